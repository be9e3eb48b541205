/*
 * Static helpers for inspection records. Two boolean flags in SharedPreferences track whether a
 * list or a single inspection is being sent, image bytes are written to files under the
 * inspection's path, and stored facial-recognition IDs are reshaped into a MovelFace.
 */
package br.com.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.com.branovia.db.Vistoria;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VistoriaUtil {

    private static String TAG = "VistoriaUtil";
    /**
     * Preference keys: shared backs the single-inspection flag and sharedList the list flag, and
     * both read as false until set.
     */
    private static String shared = "isEnviandoVistoria";
    private static String sharedList = "isEnviandoVistoriaList";

    public static boolean isEnviando(SharedPreferences pref) {
        // Only the list flag is consulted; the single-inspection flag does not affect this result.
        return isEnviandoList(pref);
    }

    // Envio de uma lista de vistorias
    public static void setEnviandoList(SharedPreferences pref, boolean isEnviando) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        pref.edit().putBoolean(sharedList, isEnviando).apply();
    }

    public static boolean isEnviandoList(SharedPreferences pref) {
        return pref.getBoolean(sharedList, false);
    }

    // Envio de apenas uma vistoria
    public static boolean isEnviandoVistoria(SharedPreferences pref) {
        return pref.getBoolean(shared, false);
    }

    public static void setEnviandoVistoria(SharedPreferences pref, boolean isEnviando) {
        pref.edit().putBoolean(shared, isEnviando).apply();
    }

    public static void salvarImagem(Vistoria v, byte[] image, String nome, String extensao) {
        try {
            // A null or empty array writes no file; I/O errors are printed and swallowed, so
            // callers get no signal of failure.
            if (image != null && image.length > 0) {
                String pathImage = GetPath.getVistoriaPath(v)+ nome +extensao;

                File fileOutputStream = new File(pathImage);
                BufferedOutputStream bufferFileOutputStream = new BufferedOutputStream(new FileOutputStream(fileOutputStream));
                try {
                    bufferFileOutputStream.write(image);
                    bufferFileOutputStream.flush();
                } finally {
                    bufferFileOutputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void salvaImagensFace(Vistoria vistoria) {
        ArrayList<byte[]> listFaces = new ArrayList();
        listFaces.add(vistoria.getFaceInicio());
        listFaces.add(vistoria.getFaceFim());

        // The start face goes to face1.jpg and the end face to face2.jpg; the index advances even
        // for a null face, so the names stay fixed.
        int index = 1;

        for (byte[] face : listFaces) {
            salvarImagem(vistoria, face, "face" + index, ".jpg");
            index++;
        }
    }

    public static MovelFace gerarFaces(Vistoria vistoria) {
        MovelFace movelFace = null;
        String faces = vistoria.getIdsReconhecimentoFacial();

        if (faces != null) {

            // Example: "[12,34]" becomes "12;34", turning a bracketed comma list into a
            // semicolon-separated string.
            faces = faces.replaceAll("\\[", "");
            faces = faces.replaceAll("]", "");
            faces = faces.replaceAll(",", ";");

            movelFace = new MovelFace(faces,
                    Integer.toString(vistoria.getCodInspecaoMovelUGC().intValue()),
                    vistoria.getLoginUsuario(),
                    vistoria.getStatusReconhecimentoFacial());
        }

        // Null when the inspection has no recognition IDs.
        return movelFace;
    }
}
