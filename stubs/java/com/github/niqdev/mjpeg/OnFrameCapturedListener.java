// Stand-in for com.github.niqdev.mjpeg.OnFrameCapturedListener (ipcam-view / mjpeg-view, not served).
package com.github.niqdev.mjpeg;

import android.graphics.Bitmap;

public interface OnFrameCapturedListener {
    /** Called on the stream's reading thread with each new decoded frame. */
    void onFrameCaptured(Bitmap bitmap);
}
