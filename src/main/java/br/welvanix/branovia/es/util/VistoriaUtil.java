/*
 * Keeps two separate boolean sending flags in the SharedPreferences passed in. It also saves the
 * start and end face photos of a Vistoria as JPEG files in the folder that GetPath gives for it,
 * and turns the stored facial recognition ids into a MovelFace. Flags are stored with apply(), so
 * later reads through the same SharedPreferences see the new value at once, while the disk write
 * happens in the background.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.branovia.db.Vistoria;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Classe Responsavel por conter metodos auxiliares para lidar com Vistoria.
 *
 */
public class VistoriaUtil {

    private static String TAG = "VistoriaUtil";
    private static final String CHAVE_ENVIANDO_VISTORIA = "isEnviandoVistoria";

    private static final String CHAVE_ENVIANDO_LIST = "isEnviandoVistoriaList";

    /**
     * Reports the list flag only; setEnviandoVistoria has no effect on what this returns.
     */
    public static boolean isEnviando(SharedPreferences shared){
        return isEnviandoList(shared);
    }

    public static void setEnviandoList(SharedPreferences shared, boolean valor) {
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(CHAVE_ENVIANDO_LIST, valor).apply();
    }

    public static boolean isEnviandoList(SharedPreferences shared) {
        return shared.getBoolean(CHAVE_ENVIANDO_LIST, false);
    }

    public static boolean isEnviandoVistoria(SharedPreferences shared) {
        return shared.getBoolean(CHAVE_ENVIANDO_VISTORIA, false);
    }

    public static void setEnviandoVistoria(SharedPreferences shared, boolean valor) {
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(CHAVE_ENVIANDO_VISTORIA, valor).apply();
    }

    public static void salvarImagem(ApplicationContext application, Vistoria vistoria, byte[] foto, String nomeFoto, String extension) {

        try {
            // Null or empty photo data writes nothing, so no empty file is left behind.
            if (foto == null || foto.length <= 0) {
                return;
            }

            // The folder is not created here; if it is missing, FileOutputStream throws
            // FileNotFoundException, which is only printed. Example: "face1" and ".jpg" give
            // <folder>face1.jpg.
            File imageFile = new File(GetPath.getVistoriaPath(vistoria, application) + nomeFoto + extension);

            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile));
            try {
                out.write(foto);
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Salva as imagens de face do inicio e do fim da vistoria.
     */
    public static void salvaImagensFace(ApplicationContext applicationContext, Vistoria vistoria){
        ArrayList<byte[]> faces = new ArrayList<>();
        faces.add(vistoria.getFaceInicio());
        faces.add(vistoria.getFaceFim());

        int i = 1;
        // The start face is saved as face1.jpg and the end face as face2.jpg; a null face is
        // skipped, but the counter still advances.
        for (byte[] face : faces){
            salvarImagem(applicationContext, vistoria, face, "face" + i, ".jpg");
            i += 1;
        }
    }

    public static MovelFace gerarFaces(Vistoria vistoria) {
        String ids = vistoria.getIdsReconhecimentoFacial();
        if(ids != null) {
            // A stored "[12,34]" becomes "12;34"; without stored ids the method returns null.
            ids = ids.replaceAll("\\[", "").replaceAll("]", "").replaceAll(",", ";");
            return new MovelFace(ids, Integer.toString(vistoria.getCodInspecaoMovelUGC().intValue()), vistoria.getLoginUsuario(), vistoria.getStatusReconhecimentoFacial());
        }
        return null;
    }
}
