// Stand-in for com.glidebitmappool.GlideBitmapPool (GlideBitmapPool library, not served): a
// size-bounded pool of mutable bitmaps, keyed by width, height and config, evicting the oldest.
package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedList;

public class GlideBitmapPool {
    private static final LinkedList<Bitmap> pool = new LinkedList<>();
    private static long maxSize = 4 * 1024 * 1024;
    private static long currentSize;

    public static synchronized void initialize(int maxSizeBytes) {
        maxSize = maxSizeBytes;
        trimToSize(maxSize);
    }

    /** Keeps the bitmap for reuse; callers must not use it afterwards. */
    public static synchronized void putBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || pool.contains(bitmap)) {
            return;
        }
        long size = bitmap.getAllocationByteCount();
        if (size > maxSize) {
            bitmap.recycle();
            return;
        }
        pool.addLast(bitmap);
        currentSize += size;
        trimToSize(maxSize);
    }

    /** A cleared bitmap of that size and config, from the pool when one matches. */
    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = take(width, height, config);
        if (bitmap == null) {
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    /** A pooled bitmap of that size and config, not cleared, or null. */
    static synchronized Bitmap take(int width, int height, Bitmap.Config config) {
        Bitmap.Config wanted = config != null ? config : Bitmap.Config.ARGB_8888;
        for (Iterator<Bitmap> it = pool.iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b.getWidth() == width && b.getHeight() == height && b.getConfig() == wanted) {
                it.remove();
                currentSize -= b.getAllocationByteCount();
                return b;
            }
        }
        return null;
    }

    public static synchronized void clearMemory() {
        trimToSize(0);
    }

    /** Keeps at most the given percentage of the maximum size. */
    public static synchronized void trimMemory(int percent) {
        trimToSize(maxSize * Math.max(0, Math.min(100, percent)) / 100);
    }

    private static void trimToSize(long size) {
        while (currentSize > size && !pool.isEmpty()) {
            Bitmap b = pool.removeFirst();
            currentSize -= b.getAllocationByteCount();
            b.recycle();
        }
    }
}
