// Stand-in for com.otaliastudios.cameraview.controls.Facing (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
