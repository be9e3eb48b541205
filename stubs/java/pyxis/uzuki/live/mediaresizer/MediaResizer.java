// Stand-in for pyxis.uzuki.live.mediaresizer.MediaResizer (MediaResizer library, not served):
// decodes the target image, scales it to fit the requested resolution (keeping its aspect ratio)
// unless the mode is CompressOnly, compresses it to the output path and calls the callback on the
// caller's thread before returning.
package pyxis.uzuki.live.mediaresizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public class MediaResizer {
    private static final String TAG = "MediaResizer";

    public static void process(ResizeOption option) {
        int code = -1;
        try {
            // option.mediaType is never read here, so every call takes the image path; the
            // MediaResizer library instead chooses by media type and can also resize video, which
            // this stub does not do.
            resizeImage(option.imageResizeOption, option.targetPath, option.outputPath);
            code = 0;
        } catch (Exception e) {
            Log.e(TAG, "process: " + option.targetPath, e);
        }
        if (option.callback != null) {
            option.callback.onResult(code, option.outputPath);
        }
    }

    private static void resizeImage(ImageResizeOption opt, String target, String output) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + target);
        }
        boolean resize = opt.mode == ImageMode.ResizeAndCompress && opt.width > 0 && opt.height > 0;
        float scale = resize ? Math.min((float) opt.width / bounds.outWidth, (float) opt.height / bounds.outHeight) : 1f;

        BitmapFactory.Options decode = new BitmapFactory.Options();
        int sample = 1;
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(target, decode);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode: " + target);
        }
        if (resize) {
            int w = Math.max(1, Math.round(bounds.outWidth * scale));
            int h = Math.max(1, Math.round(bounds.outHeight * scale));
            if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, opt.filter);
                if (scaled != bitmap) bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(opt.format, opt.quality, out);
        bitmap.recycle();
        try (FileOutputStream fos = new FileOutputStream(output)) {
            out.writeTo(fos);
        }
        if (opt.scanRequest == ScanRequest.TRUE && MediaResizerGlobal.getContext() != null) {
            MediaScannerConnection.scanFile(MediaResizerGlobal.getContext(), new String[]{output}, null, null);
        }
    }
}
