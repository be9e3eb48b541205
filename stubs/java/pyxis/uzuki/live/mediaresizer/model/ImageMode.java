// Stand-in for pyxis.uzuki.live.mediaresizer.model.ImageMode (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer.model;

public enum ImageMode {
    ResizeAndCompress, CompressOnly
}
