/*
 * Uploads one vistoria to a network share over SMB from a background thread. doInBackground sets
 * up NTLM credentials and then runs the uploads in a fixed order: photos and video, the data XML,
 * the checklist XML, the two face images, and the biometria and OCR images. It reports progress to
 * the callback as it goes. Every helper wraps its failures in a localized Exception.
 * doInBackground catches these and turns them into a RetornoWS code, which onPostExecute hands to
 * the callback on the UI thread.
 */
package br.welvanix.branovia.es.service;

import android.os.AsyncTask;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.model.ServiceModel.DadosAuth;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.util.DadosRede;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.NTLMAuth;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.Config;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class EnvioFTP extends AsyncTask<Object, Integer, Object> {

    private Vistoria mVistoria;
    private ApplicationContext context;
    /**
     * Set only in doInBackground from the task parameters, so it is null until execute() runs.
     */
    private DadosRede dadosRede;
    private IAsyncTaskCompleted callback;

    public EnvioFTP(Vistoria vistoria, ApplicationContext context, IAsyncTaskCompleted callback) {
        this.context = context;
        this.callback = callback;
        mVistoria = vistoria;

    }

    /**
     * Reads the whole file into memory in 8 KB chunks. On any IOException, such as a missing file,
     * it prints the trace and returns null instead of throwing.
     */
    public static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int i;
            // read returns -1 only at end of stream, so every chunk, including a short last one,
            // is written with its real length i.
            while ((i = inputStream.read(b)) != -1) {
                bos.write(b, 0, i);
            }
            byteArray = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return byteArray;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The result is always a RetornoWS, never null: code 200 "OK" on success, or 403 carrying
        // the first failure's message.
        RetornoWS retorno = new RetornoWS();
        dadosRede = new DadosRede(params, true);

        try {
            // The WINS property is global jcifs configuration, so it must be set before any
            // SmbFile is created below.
            Config.setProperty("jcifs.netbios.wins", dadosRede.getDiretorioCompartilhado());
            NTLMAuth ntlmAuth = new NTLMAuth(dadosRede);

            // sendFiles must run first because it creates the remote vistoria folder that every
            // later upload writes into.
            sendFiles(ntlmAuth);

            String filenameDados = GetPath.getVistoriaPath(mVistoria, context) + GetPath.getNomeArquivoDadosVistoria(mVistoria);
            sendXMLs(ntlmAuth, filenameDados);

            String filenameChecklist = GetPath.getVistoriaPath(mVistoria, context) + GetPath.getNomeArquivoChecklistVistoria(mVistoria);
            sendXMLs(ntlmAuth, filenameChecklist);

            sendFaces(ntlmAuth);

            sendImagem(ntlmAuth, mVistoria.getBiometriaFim(), "biometria", ".wsq");
            sendImagem(ntlmAuth, mVistoria.getImagemOCR(), "ocr", ".jpg");

            retorno.setDadosAuth(new DadosAuth());
            retorno.setCodRetorno(200);
            retorno.setMensagemRetorno("OK");
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure stops the whole sequence, so files already written to the share stay
            // there.
            retorno.setDadosAuth(new DadosAuth());
            retorno.setCodRetorno(403);
            retorno.setMensagemRetorno(e.getMessage());
        }

        return retorno;
    }

    /**
     * Uploads a local file under its own name into the vistoria folder, overwriting any copy
     * there. Any failure, including a missing or unreadable local file, is replaced by the
     * localized network-send message.
     */
    private void sendXMLs(NTLMAuth ntlmAuth, String pathName) throws Exception {
        try {
            File file = new File(pathName);
            SmbFile smbFile = new SmbFile(ntlmAuth.getNetworkPathVistoria() + file.getName(), ntlmAuth.getAuth());
            // Because convertFileToByteArray returns null on a read error, a missing local XML
            // makes the stream constructor throw. The catch below then replaces that error with
            // the localized message.
            InputStream input = new ByteArrayInputStream(convertFileToByteArray(file));

            SmbFileOutputStream fileOutputStream = new SmbFileOutputStream(smbFile);
            writeFile(fileOutputStream, input);

        } catch (Exception e) {
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Forces the bar to 100 before completion, after the 16 to 90 steps reported during
        // upload.
        callback.onProgress(100);
        callback.onTaskCompleted(result);
        super.onPostExecute(result);
    }

    /**
     * Creates the remote folder if needed and uploads each photo of the vistoria. Each Foto is
     * saved back through DAOFoto after its upload, so its enviada flag persists even if a later
     * photo fails.
     */
    private void sendFiles(NTLMAuth ntlmAuth) throws Exception {
        SmbFile smbFile;
        SmbFileOutputStream smbFileOutputStream;
        InputStream is;
        try {
            String pathVistoria = ntlmAuth.getNetworkPathVistoria();
            smbFile = new SmbFile(pathVistoria, ntlmAuth.getAuth());
            if (!smbFile.exists())
                smbFile.mkdir();
            DAOFoto daoFoto = DAOFoto.getInstace(context);
            // Progress starts at 16 and rises by 5 for each non-video photo. For example, three
            // photos report 21, 26 and 31, then 50 at the end, whatever the count.
            int progressStatus = 16;
            callback.onProgress(progressStatus);
            for (Foto foto : mVistoria.getFotos()) {
                if(foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                    // só um vídeo
                    String path = GetPath.getVistoriaPath(mVistoria, context);
                    // Video entries carry no path of their own. The first .mp4 found in the local
                    // vistoria folder is uploaded under its local name.
                    File listFile[] = new File(path).listFiles();

                    for (int i = 0; i < listFile.length; i++) {
                        if (listFile[i].getName().contains(".mp4")) {
                            is = new FileInputStream(listFile[i]);
                            SmbFile smbFile2 = new SmbFile(ntlmAuth.getNetworkPathVistoria() + listFile[i].getName(), ntlmAuth.getAuth());
                            smbFileOutputStream = new SmbFileOutputStream(smbFile2);

                            writeFile(smbFileOutputStream, is);
                            break;
                        }
                    }
                    // The video entry is marked sent even when no .mp4 was found in the folder.
                    foto.setEnviada(true);

                } else {

                    // An empty path means no original image exists. That photo is then neither
                    // uploaded nor marked sent, though it is still saved below.
                    if (!foto.getCaminho().equals("")) {
                        SmbFile smbFile2 = new SmbFile(ntlmAuth.getNetworkPathVistoria() + GetPath.getFotoFilename(mVistoria, foto), ntlmAuth.getAuth());
                        is = new ByteArrayInputStream(FileHelper.getByte(context, foto.getCaminho()));
                        smbFileOutputStream = new SmbFileOutputStream(smbFile2);

                        writeFile(smbFileOutputStream, is);
                        foto.setEnviada(true);
                    }

                    if (!foto.getCaminhoEditada().equals("")) {
                        // The edited image goes beside the original with the same name plus a
                        // "cropped_" prefix. It does not change the enviada flag.
                        SmbFile smbFile2 = new SmbFile(ntlmAuth.getNetworkPathVistoria() + "cropped_" + GetPath.getFotoFilename(mVistoria, foto), ntlmAuth.getAuth());
                        is = new ByteArrayInputStream(FileHelper.getByte(context, foto.getCaminhoEditada()));
                        smbFileOutputStream = new SmbFileOutputStream(smbFile2);

                        writeFile(smbFileOutputStream, is);
                    }
                    progressStatus += 5;
                    callback.onProgress(progressStatus);
                }
                daoFoto.edit(foto);
            }
            // Fixed checkpoint after the photo loop, independent of how far the per-photo
            // increments reached.
            callback.onProgress(50);
        } catch (Exception e) {
            // Any failure while sending a photo surfaces only as the generic network-send message,
            // and the original cause is dropped.
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }

    /**
     * Copies the input to the SMB file in 64 KB chunks and closes both streams. A null output
     * stream is skipped silently, leaving the input open.
     */
    private void writeFile(SmbFileOutputStream fileOutputStream, InputStream myInputStream) throws IOException {
        if (fileOutputStream != null) {
            try {
                byte[] buffer = new byte[0x10000];
                int nread;
                // Stops on a read result of -1 and also on 0.
                while ((nread = myInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, nread);
                }
                fileOutputStream.flush();
            } finally {
                // Nested finally blocks close the output even if closing the input throws.
                try {
                    myInputStream.close();
                } finally {
                    fileOutputStream.close();
                }
            }
        }
    }

    /**
     * Uploads the start face as face1.jpg and the end face as face2.jpg, reporting 70 before and
     * 90 after.
     */
    private void sendFaces(NTLMAuth ntlmAuth) throws Exception {
        int idx = 1;
        List<byte[]> faces = new ArrayList<>();
        faces.add(mVistoria.getFaceInicio());
        faces.add(mVistoria.getFaceFim());
        try {
            callback.onProgress(70);
            for (byte[] foto : faces) {
                sendImagem(ntlmAuth, foto, "face" + (idx++), ".jpg");
            }
            callback.onProgress(90);
        } catch (IOException e) {
            throw new Exception(context.getString(R.string.msg_erro_envio_faces));
        }
    }

    /**
     * Writes a byte array in one call as filename plus extension, for example "ocr" and ".jpg"
     * give ocr.jpg, overwriting any remote copy.
     */
    private void sendImagem(NTLMAuth ntlmAuth, byte[] fotoItemVistoria, String filename, String extension) throws Exception {
        try {
            // A null or empty array is skipped without error, so an absent biometria or face does
            // not fail the upload.
            if (fotoItemVistoria != null) {
                if (fotoItemVistoria.length > 0) {
                    SmbFile smbFile = new SmbFile(ntlmAuth.getNetworkPathVistoria() + filename + extension, ntlmAuth.getAuth());
                    SmbFileOutputStream smbFileOutputStream = new SmbFileOutputStream(smbFile);
                    try {
                        smbFileOutputStream.write(fotoItemVistoria, 0, fotoItemVistoria.length);
                        smbFileOutputStream.flush();
                    } finally {
                        smbFileOutputStream.close();
                    }
                }
            }
        } catch (IOException ex) {
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }
}
