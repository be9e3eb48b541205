// Stand-in for pyxis.uzuki.live.mediaresizer.data.ImageResizeOption (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer.data;

import android.graphics.Bitmap;

import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public class ImageResizeOption {
    public final ImageMode mode;
    public final int width;
    public final int height;
    public final int quality;
    public final boolean filter;
    public final ScanRequest scanRequest;
    public final Bitmap.CompressFormat format;

    private ImageResizeOption(Builder b) {
        mode = b.mode;
        width = b.width;
        height = b.height;
        quality = b.quality;
        filter = b.filter;
        scanRequest = b.scanRequest;
        format = b.format;
    }

    public static class Builder {
        private ImageMode mode = ImageMode.ResizeAndCompress;
        private int width;
        private int height;
        private int quality = 100;
        private boolean filter;
        private ScanRequest scanRequest = ScanRequest.FALSE;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public Builder setImageProcessMode(ImageMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setImageResolution(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setBitmapFilter(boolean filter) {
            this.filter = filter;
            return this;
        }

        public Builder setScanRequest(ScanRequest scanRequest) {
            this.scanRequest = scanRequest;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public ImageResizeOption build() {
            return new ImageResizeOption(this);
        }
    }
}
