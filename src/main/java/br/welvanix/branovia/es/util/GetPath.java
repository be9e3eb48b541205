/*
 * Builds the storage paths and file names used for inspection data. The base folder depends on the
 * Android version. The per-inspection folder is keyed by id, placa, chassi and OS. There are also
 * names for photos, edited photos, and the XML data and checklist files. Base paths end in a
 * slash, so the other methods append names directly.
 */
package br.welvanix.branovia.es.util;

import android.os.Environment;

import br.welvanix.branovia.es.ApplicationContext;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.text.SimpleDateFormat;

public class GetPath {
    public static String getBranoViaPath(ApplicationContext applicationContext) {
        // From API 29 the app-specific external directory is used. Older versions write to a
        // "branovia" folder at the root of shared external storage.
        if(android.os.Build.VERSION.SDK_INT>=29){
            return applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/branovia/";
        }else{
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/branovia/";
        }
    }

    /**
     * Gives the base path plus "Vistoria_" and the identification, e.g. id 12, placa ABC1234,
     * chassi CH1 and OS 55 give ".../branovia/Vistoria_12_ABC1234_CH1_55/".
     */
    public static String getVistoriaPath(Vistoria pVistoria, ApplicationContext applicationContext) {
        return getBranoViaPath(applicationContext) +
                "Vistoria_" + getIdentificacaoArquivoVistoria(pVistoria) + "/";
    }

    public static String getBranoViaImagemUsuarioMiniatura(ApplicationContext applicationContext) {
        return getBranoViaPath(applicationContext) + "imagemUsuario.jpg";
    }

    /**
     * Joins placa, the start date as dd-MM-yyyy, the photo id and the category code with
     * underscores, so each photo id yields its own name.
     */
    public static String getFotoFilename(Vistoria vist, Foto fotoAtual) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        return vist.getPlaca() +
                "_" + format.format(vist.getDataInicio()) +
                "_" + fotoAtual.getId() +
                "_" + fotoAtual.getCodCategoria()
                + ".jpg";
    }

    public static String getIdentificacaoArquivoVistoria(Vistoria vist) {
        return vist.getId() + "_" + vist.getPlaca() + "_" + vist.getChassi() + "_" + vist.getOS();
    }

    public static String getNomeArquivoDadosVistoria(Vistoria vist) {
        // The fixed name is used only when placa, chassi and OS are all empty strings. A null
        // value fails "".equals and falls to the identified name.
        if ("".equals(vist.getPlaca()) && "".equals(vist.getChassi()) && "".equals(vist.getOS()))
            return "DadosVistoria.xml";
        else
            return "DadosVistoria_" + getIdentificacaoArquivoVistoria(vist) + ".xml";
    }

    public static String getNomeArquivoChecklistVistoria(Vistoria vist) {
        return "CheckListVistoria_" + getIdentificacaoArquivoVistoria(vist) + ".xml";
    }

    public static String getFotoFilenameEditada(Vistoria mVistoria, Foto mFotoAtual) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        // When placa is null, the chassi takes its place. No photo id is included, so photos of
        // one category on one day share the edited name.
        return  mVistoria.getPlaca() == null ? mVistoria.getChassi() +
                "_" + format.format(mVistoria.getDataInicio()) +
                "_" + mFotoAtual.getCodCategoria()
                + "_croop.jpg" : mVistoria.getPlaca() +
                "_" + format.format(mVistoria.getDataInicio()) +
                "_" + mFotoAtual.getCodCategoria()
                + "_croop.jpg";
    }

}
