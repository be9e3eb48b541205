// Stand-in for com.otaliastudios.cameraview.CameraView2 (a fork of CameraView 2.x; not served).
// The camera is a device: this view has none. It is open while its lifecycle owner is resumed,
// offers a fixed list of picture sizes to the size selector, zooms on a pinch when PINCH is
// mapped to ZOOM, and takePicture() makes a picture itself (a generated scene at the picture size,
// brightened by exposure correction and flash, magnified by the zoom), compresses it to JPEG and
// hands it to the listeners on the main thread.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CameraView2 extends FrameLayout {
    private static final String TAG = "CameraView2";
    /** The picture sizes this stand-in camera offers, biggest first. */
    private static final List<Size> PICTURE_SIZES = Arrays.asList(
            new Size(4000, 3000), new Size(3840, 2160), new Size(3264, 2448), new Size(2560, 1440),
            new Size(2048, 1536), new Size(1920, 1080), new Size(1600, 1200), new Size(1280, 960),
            new Size(1280, 720), new Size(640, 480));
    private static final CameraOptions OPTIONS = new CameraOptions(2f);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Map<Gesture, GestureAction> gestures = new EnumMap<>(Gesture.class);
    private final ScaleGestureDetector scaleDetector;
    private LifecycleOwner lifecycleOwner;
    private boolean open;
    private Flash flash = Flash.OFF;
    private Facing facing = Facing.BACK;
    private Engine engine = Engine.CAMERA2;
    private Mode mode = Mode.PICTURE;
    private PictureFormat pictureFormat = PictureFormat.JPEG;
    private boolean useDeviceOrientation = true, playSounds = true;
    private DefaultAutoFocusMarker autoFocusMarker;
    private SizeSelector pictureSizeSelector;
    private float zoom, exposureCorrection;

    /**
     * On ON_DESTROY this stub only drops its owner and closes; the library's CameraView destroys
     * itself there, which also clears its camera listeners.
     */
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) open();
        else if (event == Lifecycle.Event.ON_PAUSE) close();
        else if (event == Lifecycle.Event.ON_DESTROY) setLifecycleOwner(null);
    };

    public CameraView2(Context context) {
        this(context, null);
    }

    public CameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (gestures.get(Gesture.PINCH) != GestureAction.ZOOM) return false;
                setZoom(zoom + (detector.getScaleFactor() - 1f));
                PointF[] fingers = {new PointF(detector.getFocusX(), detector.getFocusY())};
                for (CameraListener l : new ArrayList<>(listeners)) {
                    l.onZoomChanged(zoom, new float[]{0f, 1f}, fingers);
                }
                return true;
            }
        });
    }

    /** Opens the camera while the owner is resumed and closes it otherwise. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        lifecycleOwner = owner;
        if (owner != null) owner.getLifecycle().addObserver(lifecycleObserver);
        else close();
    }

    private void open() {
        open = true;
        invalidate();
    }

    private void close() {
        open = false;
        invalidate();
    }

    /**
     * Always the same options with an exposure maximum of 2; in the library this is null until the
     * camera has opened.
     */
    public CameraOptions getCameraOptions() {
        return OPTIONS;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
        invalidate();
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    /**
     * Stored and never read here, as are mode, picture format, device orientation, sounds and
     * focus marker; the library's CameraView acts on each of them.
     */
    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPictureFormat(PictureFormat pictureFormat) {
        this.pictureFormat = pictureFormat;
    }

    public void setUseDeviceOrientation(boolean use) {
        useDeviceOrientation = use;
    }

    public void setPlaySounds(boolean play) {
        playSounds = play;
    }

    public void setAutoFocusMarker(DefaultAutoFocusMarker marker) {
        autoFocusMarker = marker;
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
        gestures.put(gesture, action);
    }

    /** 0 (none) to 1 (the most). */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
    }

    /** Clamped to plus or minus the camera's maximum. */
    public void setExposureCorrection(float value) {
        float max = OPTIONS.getExposureCorrectionMaxValue();
        exposureCorrection = Math.max(-max, Math.min(max, value));
    }

    public void setPictureSize(SizeSelector selector) {
        pictureSizeSelector = selector;
    }

    /** The first size the selector keeps, or the biggest when it keeps none. */
    public Size getPictureSize() {
        if (pictureSizeSelector != null) {
            List<Size> chosen = pictureSizeSelector.select(PICTURE_SIZES);
            if (!chosen.isEmpty()) return chosen.get(0);
        }
        return PICTURE_SIZES.get(0);
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void takePicture() {
        if (!open) {
            Log.w(TAG, "takePicture: camera not open");
            return;
        }
        // The picture is made and compressed on the calling thread before takePicture returns; in
        // the library the call returns at once and capture runs in the background.
        final PictureResult result = new PictureResult(makePicture(getPictureSize()));
        main.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) {
                try {
                    l.onPictureTaken(result);
                } catch (Exception e) {
                    Log.e(TAG, "onPictureTaken", e);
                }
            }
        });
    }

    private byte[] makePicture(Size size) {
        int w = size.getWidth(), h = size.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int light = 96 + Math.round(exposureCorrection * 40) + (flash == Flash.ON || flash == Flash.TORCH ? 48 : 0);
        light = Math.max(0, Math.min(255, light));
        canvas.drawColor(facing == Facing.FRONT ? Color.rgb(light, light / 2, light / 2) : Color.rgb(light / 2, light / 2, light));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float side = Math.min(w, h) * (0.25f + 0.5f * zoom);
        canvas.drawRect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a pinch mapped to ZOOM does anything here; the library also carries out tap and
        // long-tap actions such as auto focus or taking a picture.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || gestures.get(Gesture.PINCH) == GestureAction.ZOOM;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(open ? (flash == Flash.TORCH ? Color.LTGRAY : Color.GRAY) : Color.BLACK);
    }
}
