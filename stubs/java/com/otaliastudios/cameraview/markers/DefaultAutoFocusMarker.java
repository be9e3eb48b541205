// Stand-in for com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.markers;

/** The marker shown where auto focus is asked for. This stand-in camera has no focus to show. */
public class DefaultAutoFocusMarker {
}
