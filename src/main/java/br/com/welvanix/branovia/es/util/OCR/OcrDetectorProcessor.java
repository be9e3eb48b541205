/*
 * Receives text blocks from a vision detector and reports licence plate text to a listener. Each
 * batch clears the overlay, cleans up the text of the last block, and passes it to onTaskCompleted
 * if it fits the plate pattern.
 */
package br.com.welvanix.branovia.es.util.OCR;

import android.util.SparseArray;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {

    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    private IAsyncTaskCompleted mListener;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay, IAsyncTaskCompleted listener) {
        mGraphicOverlay = ocrGraphicOverlay;
        mListener = listener;
    }

    /**
     * Called by the detector to deliver detection results.
     * Only the last detected block is checked against the licence plate pattern.
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // The overlay is cleared on every batch, including batches with no detected items.
        mGraphicOverlay.clear();

        SparseArray<TextBlock> items = detections.getDetectedItems();

        if(items.size() > 0){

            // Starting at size-1 makes this loop run exactly once, on the block at the highest
            // index.
            for (int i = items.size()-1; i < items.size(); i++) {

                TextBlock item = items.valueAt(i);

                String placa = item.getValue() ;

                // Example: "abc-1d23" loses the dash, then becomes "ABC1D23", which is seven
                // characters long and matches, so the listener receives it.
                placa = placa.replaceAll("[^A-Za-z0-9]", "");
                placa = placa.toUpperCase();

                Pattern patternLetras = Pattern.compile("[A-Z]{3}[a-zA-Z0-9]{4}$");
                Matcher matcherLetras = patternLetras.matcher(placa);

                // With the $ anchor and the length of 7, a match means the whole string is three
                // letters followed by four letters or digits.
                if(placa.length() == 7 && matcherLetras.find()) {
                    mListener.onTaskCompleted(placa);
                }
            }
        }
    }

    private String replaceNumeros(String tmp) {
        // Maps I, S, B, Z and T to the digits they resemble; replaceLetras below applies the
        // reverse mapping.
        return tmp.replace("I", "1")
                .replace("S", "5")
                .replace("B", "8")
                .replace("Z", "2")
                .replace("T", "7");
    }

    private String replaceLetras(String tmp) {
        return tmp.replace("1", "I")
                .replace("5", "S")
                .replace("8", "B")
                .replace("2", "Z")
                .replace("7", "T");
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    @Override
    public void release() {
        mGraphicOverlay.clear();
    }

}
