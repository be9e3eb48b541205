/*
 * Fetches the XML files named in DadosRede, checklist first and then photo categories, from the
 * share into local storage while a progress dialog is shown. Each name becomes an SmbFile under
 * the network path, and writeBytesFile copies it locally. The first failure stops the loop, and
 * doInBackground returns null instead of true. onPostExecute dismisses the dialog and hands that
 * result to the listener.
 */
package br.com.welvanix.branovia.es.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.DadosRede;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.NTLMAuth;
import br.com.welvanix.branovia.es.util.SharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jcifs.Config;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * Copies the checklist and photo-category XML files from the share into the local BranoVia
 * folder. A file missing on the share is first recreated there from the bundled asset of the same
 * name.
 */
public class LeituraFTP extends AsyncTask<Object, Integer, Object> {
    private IAsyncTaskCompleted listener;
    private Context context;
    private DadosRede dadosRede;
    /**
     * Created and shown in onPreExecute on the UI thread, dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    public LeituraFTP(Context context, IAsyncTaskCompleted listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        SharedPreferences sharedPreferences = new SharedUtil().sharedPreferences;
        progressDialog = new DialogHelper(context, sharedPreferences)
                .showProgressDialog("", context.getResources().getString(R.string.msg_salvando_configuracoes));
        progressDialog.show();

        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            dadosRede = new DadosRede(objects, false);
            Config.setProperty("jcifs.netbios.wins", dadosRede.getDiretorioCompartilhado());
            // These jcifs settings are process-wide; the timeouts are in milliseconds, about 350 s
            // to connect and 330 s for a response.
            Config.setProperty("jcifs.smb.client.connTimeout", "350000");
            Config.setProperty("jcifs.smb.client.responseTimeout", "330000");
            System.setProperty("jcifs.util.loglevel", "10");
            NTLMAuth auth = new NTLMAuth(dadosRede);

            // Arquivos do checklist
            for (String file : dadosRede.getArquivosXMLChecklist()) {
                // Any exception here ends both loops, so later files in either list are not
                // copied.
                writeBytesFile(new SmbFile(auth.getNetworkPath() + file,
                        auth.getAuth()), auth);
            }

            // Arquivos das categorias de foto.
            for (String file : dadosRede.getArquivosXMLCategoriasFoto()) {
                writeBytesFile(new SmbFile(auth.getNetworkPath() + file,
                        auth.getAuth()), auth);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The listener receives null on failure, never false.
            return null;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object resultado) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        listener.onTaskCompleted(resultado);
        super.onPostExecute(resultado);
    }

    /**
     * The share file is created from assets if missing. The local folder is made, and any old
     * local copy is deleted and replaced, so the local file is never appended to.
     */
    private void writeBytesFile(SmbFile sFile, NTLMAuth auth) throws Exception {
        try {
            if (!sFile.exists())
                writeXMLFromAssets(sFile, auth);

            File dir = new File(GetPath.getBranoViaPath());
            if (!dir.exists())
                dir.mkdirs();

            File f = new File(GetPath.getBranoViaPath() + sFile.getName());
            if (f.exists())  f.delete();

            boolean criado = f.createNewFile();
            // exists() is checked again because the asset upload above may have just created the
            // file. The copy uses a 1000-byte buffer until read returns 0 or less.
            if (sFile.exists() && criado) {
                int len;
                FileOutputStream out = new FileOutputStream(f);
                try {
                    byte buf[] = new byte[1000];
                    SmbFileInputStream sin = new SmbFileInputStream(sFile);
                    try {
                        while ((len = sin.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        sin.close();
                    }
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            // Only the message is passed on; the exception type and stack trace are lost.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Makes sure the remote folder exists, then copies the bundled asset whose name matches the
     * share file into it in 64 KiB chunks.
     */
    private void writeXMLFromAssets(SmbFile sFile, NTLMAuth auth) throws Exception {
        try {
            String localPathArquivo = auth.getNetworkPath();
            SmbFile sfVistoria = new SmbFile(localPathArquivo, auth.getAuth());
            if (!sfVistoria.exists())
                sfVistoria.mkdir();

            String nomeDoArquivoXML = sFile.getName();
            SmbFile smbDestFile = new SmbFile(localPathArquivo + nomeDoArquivoXML, auth.getAuth());

            // The asset is opened before the SMB stream, so a missing asset throws without
            // creating an empty remote file.
            InputStream is = context.getAssets().open(nomeDoArquivoXML);
            try {
                SmbFileOutputStream sfos = new SmbFileOutputStream(smbDestFile);
                try {
                    byte[] buffer = new byte[65536];
                    int ctrl = 0;
                    while ((ctrl = is.read(buffer)) > 0) {
                        sfos.write(buffer, 0, ctrl);
                    }
                    sfos.flush();
                } finally {
                    sfos.close();
                }
            } finally {
                is.close();
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
