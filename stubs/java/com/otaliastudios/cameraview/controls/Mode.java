// Stand-in for com.otaliastudios.cameraview.controls.Mode (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE, VIDEO
}
