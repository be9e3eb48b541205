// Stand-in for com.otaliastudios.cameraview.size.SizeSelector (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.size;

import java.util.List;

/** Picks, from the sizes a camera offers, the acceptable ones, best first. */
public interface SizeSelector {
    List<Size> select(List<Size> source);
}
