// Stand-in for org.videolan.libvlc.LibVLC (libvlc-all; its native libraries are Android builds and
// its constructor ends the JVM here). Holds the context and the options given.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    final Context context;
    final ArrayList<String> options;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context.getApplicationContext();
        this.options = options != null ? options : new ArrayList<>();
    }

    /** Frees the instance; the stand-in holds nothing native. */
    public void release() {
    }
}
