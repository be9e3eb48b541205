// Stand-in for pyxis.uzuki.live.mediaresizer.model.MediaType (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer.model;

public enum MediaType {
    IMAGE
}
