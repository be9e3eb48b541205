// Stand-in for com.github.niqdev.mjpeg.MjpegSurfaceView (ipcam-view / mjpeg-view, not served):
// a plain View that reads frames from its MjpegInputStream on a background thread, keeps the
// latest one, hands each to the frame-captured listener and draws it per the display mode.
package com.github.niqdev.mjpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;

public class MjpegSurfaceView extends View implements MjpegView {
    private static final String TAG = "MjpegSurfaceView";

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dest = new Rect();
    private DisplayMode displayMode = DisplayMode.STANDARD;
    private boolean showFps;
    private OnFrameCapturedListener frameCapturedListener;
    private volatile Bitmap frame;
    private volatile Thread worker;
    private MjpegInputStream source;
    private int fps;

    public MjpegSurfaceView(Context context) {
        super(context);
    }

    public MjpegSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSource(MjpegInputStream stream) {
        stopPlayback();
        source = stream;
        Thread thread = new Thread(() -> readFrames(stream), "mjpeg-view");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    private void readFrames(MjpegInputStream stream) {
        long second = System.currentTimeMillis();
        int count = 0;
        try {
            while (worker == Thread.currentThread()) {
                Bitmap bitmap = stream.readMjpegFrame();
                if (bitmap == null || worker != Thread.currentThread()) continue;
                frame = bitmap;
                count++;
                if (System.currentTimeMillis() - second >= 1000) {
                    fps = count;
                    count = 0;
                    second = System.currentTimeMillis();
                }
                OnFrameCapturedListener l = frameCapturedListener;
                if (l != null) l.onFrameCaptured(bitmap);
                // The frame is drawn later in onDraw on the main thread; the library's SurfaceView
                // draws each frame onto its surface from the reading thread instead.
                postInvalidate();
            }
        } catch (IOException e) {
            if (worker == Thread.currentThread()) Log.e(TAG, "stream ended", e);
        } finally {
            if (worker == Thread.currentThread()) worker = null;
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        postInvalidate();
    }

    @Override
    public void showFps(boolean show) {
        showFps = show;
    }

    @Override
    public void stopPlayback() {
        worker = null;
        MjpegInputStream s = source;
        source = null;
        if (s != null) {
            // Closing unblocks a read in progress on the worker thread.
            new Thread(() -> {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }).start();
        }
    }

    @Override
    public boolean isStreaming() {
        return worker != null;
    }

    @Override
    public void setOnFrameCapturedListener(OnFrameCapturedListener listener) {
        frameCapturedListener = listener;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = frame;
        if (b == null || b.isRecycled()) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        int vw = getWidth(), vh = getHeight(), bw = b.getWidth(), bh = b.getHeight();
        if (displayMode == DisplayMode.FULLSCREEN) {
            dest.set(0, 0, vw, vh);
        } else {
            float scale = displayMode == DisplayMode.BEST_FIT ? Math.min((float) vw / bw, (float) vh / bh) : 1f;
            int w = Math.round(bw * scale), h = Math.round(bh * scale);
            dest.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(b, null, dest, paint);
        if (showFps) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(24);
            canvas.drawText(fps + " fps", dest.left + 8, dest.top + 32, paint);
        }
    }
}
