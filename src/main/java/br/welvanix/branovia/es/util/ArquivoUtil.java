/*
 * Prepares the app's BranoVia folder on storage and copies bundled asset files into it. Each
 * method makes sure the base folder exists before doing further work. Any failure is printed and
 * then rethrown as a new Exception that carries only a fixed message.
 */
package br.welvanix.branovia.es.util;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ArquivoUtil {
    /**
     * Copies the asset named nomeXml into the BranoVia folder under the same name, creating the
     * folder first if absent. Any failure is rethrown with only the localized checklist-file
     * message, so the original cause appears only in the printed stack trace.
     */
    public static void criar(ApplicationContext applicationContext, String nomeXml) throws Exception {
        try {
            String sdCard = GetPath.getBranoViaPath(applicationContext);
            File pasta = new File(sdCard);
            // mkdir creates only the last level of the path, so the parent of the BranoVia path
            // must already exist.
            if (!pasta.exists()) {
                pasta.mkdir();
            }

            // No separator is inserted between the folder path and the asset name, so the file
            // lands inside the folder only if that path ends with one.
            File arquivo = new File(GetPath.getBranoViaPath(applicationContext) + nomeXml);

            try (InputStream in = applicationContext.getAssets().open(nomeXml);
                 OutputStream out = new FileOutputStream(arquivo)) {
                byte[] buffer = new byte[64 * 1024];

                int read = 0;

                // Copies in 64 KiB chunks; read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }

                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(applicationContext.getString(R.string.msg_erro_criar_arquivo_checklist));
        }
    }

    public static void criarPasta(ApplicationContext applicationContext) throws Exception {
        try {
            String sdCard = GetPath.getBranoViaPath(applicationContext);

            File pasta = new File(sdCard);
            if (!pasta.exists()) {
                pasta.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Não foi possível criar a pasta do BranoVia.");
        }
    }

    /**
     * Makes sure the BranoVia folder exists first, so a single-level mkdir can create a vistoria
     * folder directly below it. A failure in that first step propagates with its own message.
     */
    public static void criarPastaVistoria(ApplicationContext applicationContext, String caminhoPasta) throws Exception {
        criarPasta(applicationContext);

        try {
            File pasta = new File(caminhoPasta);
            if (!pasta.exists()) {
                pasta.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Não foi possível criar a pasta da Vistoria.");
        }
    }
}
