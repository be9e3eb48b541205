// Stand-in for com.otaliastudios.cameraview.gesture.Gesture (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.gesture;

public enum Gesture {
    PINCH, TAP, LONG_TAP
}
