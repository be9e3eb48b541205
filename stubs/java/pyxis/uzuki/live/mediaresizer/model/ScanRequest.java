// Stand-in for pyxis.uzuki.live.mediaresizer.model.ScanRequest (MediaResizer library, not served).
package pyxis.uzuki.live.mediaresizer.model;

/** TRUE asks the media scanner to index the output file. */
public enum ScanRequest {
    TRUE, FALSE
}
