/*
 * Hosts the preview of a Play-services vision CameraSource in a full-size SurfaceView. start
 * stores the source and overlay and marks a start as requested, and the surface callback records
 * whether the surface exists. startIfReady runs from start, surfaceCreated and onLayout, and
 * starts the camera once both hold. It then clears the request and passes the preview size, turned
 * to the screen orientation, and the camera facing to the overlay. Unlike start, the callbacks and
 * onLayout log both IOException and RuntimeException from starting instead of passing them on.
 */
package br.welvanix.branovia.es.vision;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the preview of a Play-services CameraSource on a SurfaceView. The camera starts once both
 * start() was called and the surface exists; the overlay then gets the preview size and facing.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // A null source just clears the reference; no start is requested and no running source is
        // stopped here.
        mCameraSource = cameraSource;
        mOverlay = overlay;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    /**
     * The CAMERA permission is required of callers through start's annotation, so the lint warning
     * is suppressed for this private call.
     */
    @SuppressWarnings("MissingPermission")
    private void startIfReady() throws IOException {
        // mStartRequested is cleared only after a successful start, so a failed start is retried
        // on the next surface creation or layout.
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Size tamanho = mCameraSource.getPreviewSize();
                if (tamanho != null) {
                    // Example: a 1280x720 preview is passed as 720x1280 in portrait and as
                    // 1280x720 in landscape.
                    int menor = Math.min(tamanho.getWidth(), tamanho.getHeight());
                    int maior = Math.max(tamanho.getWidth(), tamanho.getHeight());
                    // In portrait the preview is shown turned, so its sides swap.
                    if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mOverlay.setCameraInfo(menor, maior, mCameraSource.getCameraFacing());
                    } else {
                        mOverlay.setCameraInfo(maior, menor, mCameraSource.getCameraFacing());
                    }
                }
                mOverlay.clear();
            }
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Não foi possível iniciar a câmera.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared; the camera source is not stopped here.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The only child, the SurfaceView, is stretched over the whole view, and a layout pass can
        // also trigger the start.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
        try {
            startIfReady();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Não foi possível iniciar a câmera.", e);
        }
    }
}
