package br.welvanix.branovia.es.vision;

import android.content.Context;
import android.util.AttributeSet;

/**
 * View drawn over the face camera preview: the OCR overlay, holding face graphics. The facing
 * constants of Play services' CameraSource have the same values as the OCR camera's.
 */
public class GraphicOverlay extends br.welvanix.branovia.es.util.OCR.GraphicOverlay<GraphicOverlay.Graphic> {

    /**
     * One item drawn on the overlay, in view coordinates (see translateX/translateY).
     */
    public abstract static class Graphic extends br.welvanix.branovia.es.util.OCR.GraphicOverlay.Graphic {
        public Graphic(GraphicOverlay overlay) {
            super(overlay);
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
