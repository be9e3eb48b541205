// Stand-in for org.videolan.libvlc.IVLCVout (libvlc-all, see LibVLC): where the video is drawn.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {
    void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder);

    void setWindowSize(int width, int height);

    void attachViews();
}
