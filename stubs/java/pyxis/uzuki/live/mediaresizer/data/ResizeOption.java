// Stand-in for pyxis.uzuki.live.mediaresizer.data.ResizeOption (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer.data;

import pyxis.uzuki.live.mediaresizer.model.MediaType;

public class ResizeOption {
    /** Called once when processing ends: code 0 on success, -1 on failure; the output path. */
    public interface Callback {
        void onResult(int code, String output);
    }

    public final MediaType mediaType;
    public final ImageResizeOption imageResizeOption;
    public final String targetPath;
    public final String outputPath;
    public final Callback callback;

    private ResizeOption(Builder b) {
        mediaType = b.mediaType;
        imageResizeOption = b.imageResizeOption;
        targetPath = b.targetPath;
        outputPath = b.outputPath;
        callback = b.callback;
    }

    public static class Builder {
        private MediaType mediaType = MediaType.IMAGE;
        private ImageResizeOption imageResizeOption;
        private String targetPath;
        private String outputPath;
        private Callback callback;

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setImageResizeOption(ImageResizeOption imageResizeOption) {
            this.imageResizeOption = imageResizeOption;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ResizeOption build() {
            return new ResizeOption(this);
        }
    }
}
