// Stand-in for com.flurgle.camerakit.CameraUtil (a customised CameraKit 0.x fork, not served).
package com.flurgle.camerakit;

import android.graphics.Color;

public class CameraUtil {

    /** The same colour with its alpha multiplied by factor. */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
