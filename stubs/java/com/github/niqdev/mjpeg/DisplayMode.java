// Stand-in for com.github.niqdev.mjpeg.DisplayMode (ipcam-view / mjpeg-view, not served).
package com.github.niqdev.mjpeg;

public enum DisplayMode {
    /** The frame at its own size, centred. */
    STANDARD,
    /** The frame scaled to fit the view, keeping its aspect ratio. */
    BEST_FIT,
    /** The frame stretched over the whole view. */
    FULLSCREEN
}
