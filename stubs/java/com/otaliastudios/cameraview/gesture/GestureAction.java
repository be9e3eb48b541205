// Stand-in for com.otaliastudios.cameraview.gesture.GestureAction (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.gesture;

public enum GestureAction {
    NONE, AUTO_FOCUS, TAKE_PICTURE, ZOOM
}
