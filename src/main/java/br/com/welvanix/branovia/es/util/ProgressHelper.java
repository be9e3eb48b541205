/*
 * Tints a progress bar and estimates the storage an inspection occupies. The estimate adds the
 * sizes of the inspection's photos, videos and generated files plus its face and biometric byte
 * arrays, then converts the total to kilobytes.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.widget.ProgressBar;

import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import java.io.File;
import java.util.List;

public class ProgressHelper {

    public static void setColorOfProgressBar(ProgressBar progressBar, int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The determinate drawable is tinted only when the bar shows real progress; the
        // indeterminate one is always tinted.
        if (!progressBar.isIndeterminate()) {
            progressBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static double getVistoriaSize(Context context, Vistoria vistoria){
        double kiloBytes = 0;
        long tamanhoEstimado = 0;
        List<Foto> fotosDaVistoria = DAOFoto.getInstace(context).buscarFotosPorIdVistoria(vistoria.getId());
        if(fotosDaVistoria != null){
            for (Foto foto : fotosDaVistoria){
                // Videos are measured with File.length without being read. Other images are read
                // fully into memory through FileHelper.getByte, and their edited copy is added
                // when its path is not empty.
                if(foto.getCaminho().contains("mp4")){
                    File video = new File(foto.getCaminho());
                    tamanhoEstimado += video.length();
                } else {
                    if(!foto.getCaminho().equals(""))
                        tamanhoEstimado += (FileHelper.getByte(context, foto.getCaminho()).length);
                    if(foto.getCaminhoEditada().equals("")) continue;
                    tamanhoEstimado += FileHelper.getByte(context, foto.getCaminhoEditada()).length;
                }
            }
        }

        if (GetPath.getNomeArquivoChecklistVistoria(vistoria) != null && GetPath.getNomeArquivoChecklistVistoria(vistoria) != "") {
            File file = new File(GetPath.getNomeArquivoChecklistVistoria(vistoria));
            tamanhoEstimado += file.length();
        }

        if (GetPath.getNomeArquivoDadosVistoria(vistoria) != null && GetPath.getNomeArquivoDadosVistoria(vistoria) != "") {
            File file = new File(GetPath.getNomeArquivoDadosVistoria(vistoria));
            tamanhoEstimado += file.length();
        }

        if(vistoria.getFaceInicio() != null)
            tamanhoEstimado += vistoria.getFaceInicio().length;

        if(vistoria.getFaceFim() != null)
            tamanhoEstimado += vistoria.getFaceFim().length;

        if(vistoria.getBiometriaFim() != null)
            tamanhoEstimado += vistoria.getBiometriaFim().length;

        if(tamanhoEstimado > 0){
            // Long division truncates before the conversion to double: 1500 bytes gives 1.0, and
            // any total under 1024 gives 0.
            kiloBytes = tamanhoEstimado / 1024;
        }

        return kiloBytes;
    }
}
