// Stand-in for com.glidebitmappool.GlideBitmapFactory (GlideBitmapPool library, not served):
// decodes into a pooled bitmap of the same size when one is free, else into a new mutable one.
package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GlideBitmapFactory {

    public static Bitmap decodeFile(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        options.inBitmap = GlideBitmapPool.take(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
            if (bitmap != null) return bitmap;
        } catch (IllegalArgumentException e) {
            // The pooled bitmap could not be reused: decode into a new one below.
        }
        if (options.inBitmap != null) options.inBitmap.recycle();
        options.inBitmap = null;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
