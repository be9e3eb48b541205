// Stand-in for com.otaliastudios.cameraview.CameraListener (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview;

import android.graphics.PointF;

/** Callbacks of CameraView2, all on the main thread. */
public abstract class CameraListener {

    public void onPictureTaken(PictureResult result) throws Exception {
    }

    public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
    }
}
