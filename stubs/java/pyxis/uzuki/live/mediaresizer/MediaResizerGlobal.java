// Stand-in for pyxis.uzuki.live.mediaresizer.MediaResizerGlobal (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer;

import android.content.Context;

public class MediaResizerGlobal {
    private static Context context;

    public static void initializeApplication(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
