// Stand-in for com.github.niqdev.mjpeg.MjpegView (ipcam-view / mjpeg-view, not served).
package com.github.niqdev.mjpeg;

import android.view.View;

public interface MjpegView {
    void setSource(MjpegInputStream stream);

    void setDisplayMode(DisplayMode mode);

    void showFps(boolean show);

    void stopPlayback();

    boolean isStreaming();

    void setOnFrameCapturedListener(OnFrameCapturedListener listener);

    /**
     * Typed View in this stub; the library's MjpegView returns a SurfaceView here.
     */
    View getSurfaceView();
}
