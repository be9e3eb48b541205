/*
 * Two UI helpers. One tints a ProgressBar. The other estimates the storage an inspection uses, in
 * kilobytes, by adding its photo and video sizes, its checklist and data files, and its face and
 * biometric byte arrays.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import br.welvanix.branovia.es.persistence.DAOFoto;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.io.File;
import java.util.List;

public class ProgressHelper {
	
	public static void setColorOfProgressBar(ProgressBar mProgressBar, int mColor) {
	    mProgressBar.getIndeterminateDrawable().setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
	    // The progress drawable is tinted only for a determinate bar; the indeterminate drawable
	    // is tinted in either case.
	    if(!mProgressBar.isIndeterminate()) {
	    	mProgressBar.getProgressDrawable().setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
	    }
	}

	public static double getVistoriaSize(Context context, Vistoria vistoria){
		long totalByte = 0;
        List<Foto> fotos = DAOFoto.getInstace(context).buscarFotosPorIdVistoria(vistoria.getId());

		if(fotos != null){
            for (Foto foto : fotos) {
				// A path containing "mp4" anywhere is measured by file length. Other entries are
				// read through FileHelper.getByte, once for the original and once for the edited
				// copy. Both paths must be non-null, and an empty path is skipped.
				if (foto.getCaminho().contains("mp4"))
					totalByte += new File(foto.getCaminho()).length();
				else {
					if(!foto.getCaminho().equals(""))
						totalByte += FileHelper.getByte(context, foto.getCaminho()).length;

					if(!foto.getCaminhoEditada().equals(""))
						totalByte += FileHelper.getByte(context, foto.getCaminhoEditada()).length; //Byte da foto editada
				}
			}
		}

		if(GetPath.getNomeArquivoChecklistVistoria(vistoria) != null && GetPath.getNomeArquivoChecklistVistoria(vistoria) != "")
			totalByte += new File(GetPath.getNomeArquivoChecklistVistoria(vistoria)).length();

		if(GetPath.getNomeArquivoDadosVistoria(vistoria) != null && GetPath.getNomeArquivoDadosVistoria(vistoria) != "")
			totalByte += new File(GetPath.getNomeArquivoDadosVistoria(vistoria)).length();

		if(vistoria.getFaceInicio() != null)
			totalByte += vistoria.getFaceInicio().length;

		if(vistoria.getFaceFim() != null)
			totalByte += vistoria.getFaceFim().length;

		if(vistoria.getBiometriaFim() != null)
			totalByte += vistoria.getBiometriaFim().length;

		// Integer division truncates to whole kilobytes before widening: 3000 bytes gives 2.0, and
		// anything under 1024 bytes gives 0.
		double dataSize = totalByte > 0 ? totalByte / 1024 : 0;

		return dataSize;
    }

}
