// Stand-in for com.otaliastudios.cameraview.PictureResult (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview;

public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /** The picture as JPEG bytes. */
    public byte[] getData() {
        return data;
    }
}
