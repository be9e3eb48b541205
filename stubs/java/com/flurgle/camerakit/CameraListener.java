// Stand-in for com.flurgle.camerakit.CameraListener (a customised CameraKit 0.x fork, not served).
package com.flurgle.camerakit;

public abstract class CameraListener {
    /** Called on the main thread with the JPEG bytes of the picture taken. */
    public void onPictureTaken(byte[] jpeg) throws Exception {
    }
}
