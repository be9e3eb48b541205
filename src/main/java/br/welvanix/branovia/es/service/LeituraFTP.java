/*
 * Fetches the checklist and photo-category XML files from a network share over SMB into the app's
 * local folder. If a file is missing on the share, the copy bundled in the app assets is uploaded
 * first. A progress dialog is shown in onPreExecute and dismissed in onPostExecute, which then
 * gives the listener true on success or null if any file failed.
 */
package br.welvanix.branovia.es.service;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.DadosRede;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.NTLMAuth;
import br.welvanix.branovia.es.util.SharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.Config;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class LeituraFTP extends AsyncTask<Object, Integer, Object> {

    private ApplicationContext context;
    private DadosRede dadosRede;
    private IAsyncTaskCompleted listener;
    /**
     * Created in onPreExecute and read in onPostExecute, so the task must be started through
     * execute() for both to run.
     */
    private ProgressDialog dialog;

    public LeituraFTP(ApplicationContext context, IAsyncTaskCompleted listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        DialogHelper dialogHelper = new DialogHelper(context, new SharedUtil().sharedPreferences);
        dialog = dialogHelper.showProgressDialog("", context.getResources().getString(R.string.msg_salvando_configuracoes));
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Any exception ends the loop at once, so files fetched before it stay on disk while the
        // listener gets null.
        try {
            dadosRede = new DadosRede(params, false);
            Config.setProperty("jcifs.netbios.wins", dadosRede.getDiretorioCompartilhado());
            // Connection and response timeouts, which jcifs reads in milliseconds: about 350 and
            // 330 seconds.
            Config.setProperty("jcifs.smb.client.connTimeout", "350000");
            Config.setProperty("jcifs.smb.client.responseTimeout", "330000");
            System.setProperty("jcifs.util.loglevel", "10");
            NTLMAuth ntlmAuth = new NTLMAuth(dadosRede);

            // Checklist files are fetched before the photo-category files. Both lists come from
            // the task parameters via DadosRede.
            for (String filename : dadosRede.getArquivosXMLChecklist()) {
                SmbFile smbFile = new SmbFile(ntlmAuth.getNetworkPath() + filename, ntlmAuth.getAuth());
                writeBytesFile(smbFile, ntlmAuth);
            }
            for (String filename : dadosRede.getArquivosXMLCategoriasFoto()) {
                SmbFile smbFile = new SmbFile(ntlmAuth.getNetworkPath() + filename, ntlmAuth.getAuth());
                writeBytesFile(smbFile, ntlmAuth);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        listener.onTaskCompleted(result);
        super.onPostExecute(result);
    }

    /**
     * Replaces the local copy of one remote file. The share is seeded from assets first, then the
     * local folder is ensured, the old file deleted, and the bytes copied in 1000-byte chunks.
     */
    private void writeBytesFile(SmbFile smbFile, NTLMAuth ntlmAuth) throws Exception {
        try {
            if (!smbFile.exists()) {
                writeXMLFromAssets(smbFile, ntlmAuth);
            }

            File dir = new File(GetPath.getBranoViaPath(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(GetPath.getBranoViaPath(context) + smbFile.getName());
            if (file.exists()) {
                file.delete();
            }

            boolean created = file.createNewFile();
            // Copies only when the remote file exists and the new empty local file was created.
            // Otherwise an empty local file may remain without error.
            boolean flag = smbFile.exists() && created;
            if (flag) {
                OutputStream out = new FileOutputStream(file);
                try {
                    InputStream in = new SmbFileInputStream(smbFile);
                    try {
                        byte[] buffer = new byte[1000];

                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            // Rethrows with only the message, so the stack trace of the original cause is lost.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Creates the network folder if missing, then uploads the asset whose name matches the remote
     * file name. If no such asset exists, open throws and the error propagates through
     * writeBytesFile.
     */
    private void writeXMLFromAssets(SmbFile smbFile, NTLMAuth ntlmAuth) throws Exception {
        try {
            String networkPathName = ntlmAuth.getNetworkPath();
            SmbFile homologacao = new SmbFile(networkPathName, ntlmAuth.getAuth());
            if (!homologacao.exists()) {
                homologacao.mkdir();
            }

            String fileName = smbFile.getName();

            SmbFile smbFile2 = new SmbFile(networkPathName + fileName, ntlmAuth.getAuth());
            InputStream is2 = context.getAssets().open(fileName);
            try {
                SmbFileOutputStream out2 = new SmbFileOutputStream(smbFile2);
                try {
                    byte[] buffer = new byte[0x10000];
                    int nread;
                    while ((nread = is2.read(buffer)) > 0) {
                        out2.write(buffer, 0, nread);
                    }

                    out2.flush();
                } finally {
                    out2.close();
                }
            } finally {
                is2.close();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
