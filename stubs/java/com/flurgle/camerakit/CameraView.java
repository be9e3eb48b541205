// Stand-in for com.flurgle.camerakit.CameraView (a customised CameraKit 0.x fork, not served).
// The camera is a device: this view has none. Between start() and stop() it shows a grey preview,
// and captureImage() makes a picture itself (a generated scene at the picture size, brightened by
// the exposure and the flash, magnified by the zoom), compresses it to JPEG at the set quality and
// hands it to the listener on the main thread.
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;

public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";
    /** The exposure steps this stand-in camera offers: 0..MAX_EXPOSURE, neutral in the middle. */
    private static final int MAX_EXPOSURE = 20;
    private static final int MAX_ZOOM = 50;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraListener cameraListener;
    private SeekBar zoomBar;
    private boolean started;
    private int facing, flash, focus, videoQuality, zoom;
    private int exposure = MAX_EXPOSURE / 2;
    private boolean flashlight;
    private int pictureWidth = 1280, pictureHeight = 720, jpegQuality = 90;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Links the zoom bar: its range becomes the zoom range. */
    public void Inicializar(Context context, SeekBar seekZoom) {
        zoomBar = seekZoom;
        if (zoomBar != null) zoomBar.setMax(MAX_ZOOM);
    }

    public void setLongClick(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public Size getPreviewSize() {
        return started ? new Size(getWidth(), getHeight()) : null;
    }

    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void setExposure(int exposure) {
        this.exposure = Math.max(0, Math.min(MAX_EXPOSURE, exposure));
    }

    /** The highest exposure step. */
    public int getExposure() {
        return MAX_EXPOSURE;
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
    }

    public void setFlashlight(boolean on) {
        flashlight = on;
        invalidate();
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setPictureSize(int width, int height) {
        if (width > 0 && height > 0) {
            pictureWidth = width;
            pictureHeight = height;
        }
    }

    public void setJpegQuality(int quality) {
        jpegQuality = Math.max(0, Math.min(100, quality));
    }

    public void captureImage() {
        if (!started) {
            Log.w(TAG, "captureImage: camera not started");
            return;
        }
        final CameraListener listener = cameraListener;
        final byte[] jpeg = makePicture();
        main.post(() -> {
            if (listener == null) return;
            try {
                listener.onPictureTaken(jpeg);
            } catch (Exception e) {
                Log.e(TAG, "onPictureTaken", e);
            }
        });
    }

    private byte[] makePicture() {
        int w = pictureWidth, h = pictureHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int light = 96 + (exposure - MAX_EXPOSURE / 2) * 6 + (flash == 1 || flashlight ? 48 : 0);
        light = Math.max(0, Math.min(255, light));
        canvas.drawColor(facing == 1 ? Color.rgb(light, light / 2, light / 2) : Color.rgb(light / 2, light / 2, light));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float side = Math.min(w, h) * (0.25f + 0.5f * zoom / MAX_ZOOM);
        canvas.drawRect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(started ? (flashlight ? Color.LTGRAY : Color.GRAY) : Color.BLACK);
    }
}
