package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.util.Log;

import br.com.welvanix.branovia.es.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ArquivoUtil {

    /**
     * Copies the asset nomeArq into the BranoVia folder under the same name. Any failure is
     * logged and rethrown as a generic localized message, so the original cause reaches only the
     * log.
     */
    public static void criar(Context context, String nomeArq) throws Exception {
        try {
            //Verifica de diretório existe, senão, cria o diretório caso não exista
            String branoviaDir = GetPath.getBranoViaPath();
            File savePath = new File(branoviaDir);
            if (!savePath.exists()) {
                // mkdir creates only the last level, so the parent directory must already exist.
                savePath.mkdir();
            }

            // The path is joined by plain concatenation, so the base path or nomeArq must supply
            // the separator.
            File checkList = new File(GetPath.getBranoViaPath() + nomeArq);

            try (InputStream in = context.getAssets().open(nomeArq);
                 OutputStream out = new FileOutputStream(checkList)) {

                int read;
                byte[] bufferRead = new byte[1024 * 64];
                while ((read = in.read(bufferRead)) > 0) {
                    out.write(bufferRead, 0, read);
                }
                out.flush();
            }
        } catch (Exception e) {
            Log.e("BRANOVIA CHECKLISTS", e.getMessage());
            throw new Exception(context.getString(R.string.msg_erro_criar_arquivo_checklist));
        }
    }

    public static void criarPasta() throws Exception {
        try {
            //Verifica de diretório existe, senão, cria o diretório caso não exista
            String branoviaDir = GetPath.getBranoViaPath();
            File savePath = new File(branoviaDir);
            if (!savePath.exists()) {
                savePath.mkdir();
            }
        } catch (Exception e) {
            throw new Exception("Não foi possível criar a pasta do BranoVia.");
        }
    }

    /**
     * nomePasta is used as a full path, not relative to the base folder; the base folder is
     * created first.
     */
    public static void criarPastaVistoria(String nomePasta) throws Exception {
        criarPasta();
        try {
            File savePath = new File(nomePasta);
            if (!savePath.exists()) {
                savePath.mkdir();
            }
        } catch (Exception e) {
            throw new Exception("Não foi possível criar a pasta da Vistoria.");
        }
    }
}
