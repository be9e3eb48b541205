// Stand-in for com.otaliastudios.cameraview.CameraOptions (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview;

/** What the camera supports. */
public class CameraOptions {
    private final float exposureCorrectionMax;

    CameraOptions(float exposureCorrectionMax) {
        this.exposureCorrectionMax = exposureCorrectionMax;
    }

    public float getExposureCorrectionMaxValue() {
        return exposureCorrectionMax;
    }
}
