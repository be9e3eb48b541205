/*
 * Reads the text blocks that the Mobile Vision text detector reports and checks whether the last
 * one is a vehicle plate. It keeps only ASCII letters and digits, uppercases the result and passes
 * it to the listener when it is exactly seven characters: three letters followed by four letters
 * or digits. The overlay is cleared on each batch and again on release. Two private helpers swap
 * look-alike letters and digits in opposite directions.
 */
package br.welvanix.branovia.es.util.OCR;

import android.util.SparseArray;

import br.welvanix.branovia.es.IAsyncTaskCompleted;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    private IAsyncTaskCompleted mListener;
    private GraphicOverlay<OcrGraphic> mGraphicOverlay;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay, IAsyncTaskCompleted listener) {
        mGraphicOverlay = ocrGraphicOverlay;
        mListener = listener;
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        mGraphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        String placa;
        if(items.size() > 0) {
            // Only the last detected block is checked
            for (int i = items.size()-1; i < items.size(); ++i) {
                TextBlock item = items.valueAt(i);
                // Stripping punctuation and spaces first makes a read like "abc-1234" become
                // "abc1234", which is seven characters and can pass the checks below after
                // uppercasing.
                placa = item.getValue().replaceAll("[^A-Za-z0-9]","");
                placa = placa.toUpperCase();
                // The pattern is anchored only at the end, but with the exact length of 7 checked
                // below, find() succeeds only when the whole string matches, e.g. "ABC1D23" passes
                // and "AB12345" does not.
                Pattern p = Pattern.compile("[A-Z]{3}[a-zA-Z0-9]{4}$");
                Matcher m = p.matcher(placa);
                if(placa.length() == 7) {
                    if(m.find()) {
                        // This fires on every matching frame, so a plate that stays in view is
                        // reported again with each batch.
                        mListener.onTaskCompleted(placa);
                    }
                }
            }
        }
    }

    /**
     * Replaces I, S, B, Z and T with 1, 5, 8, 2 and 7; replaceLetras applies the exact reverse
     * mapping.
     */
    private String replaceNumeros(String s){
        s = s.replace("I","1");
        s = s.replace("S","5");
        s = s.replace("B","8");
        s = s.replace("Z","2");
        s = s.replace("T","7");
        return s;
    }

    private String replaceLetras(String s){
        s = s.replace("1","I");
        s = s.replace("5","S");
        s = s.replace("8","B");
        s = s.replace("2","Z");
        s = s.replace("7","T");
        return s;
    }

    @Override
    public void release() {
        mGraphicOverlay.clear();
    }
}
