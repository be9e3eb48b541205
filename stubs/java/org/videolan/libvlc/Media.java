// Stand-in for org.videolan.libvlc.Media (libvlc-all, see LibVLC): where the media is read from.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Media {
    final Uri uri;
    final List<String> options = new ArrayList<>();
    boolean hwDecoder;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /** A local path; a string with a scheme ("file://", "http://", ...) is taken as a Uri. */
    public Media(LibVLC libVLC, String path) {
        this.uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoder = enabled;
    }

    /** Drops the caller's reference; the player keeps its own from setMedia. Nothing native is held. */
    public void release() {
    }
}
