/*
 * Uploads one Vistoria's files to an SMB share in the background and reports progress to the
 * callback. sendFiles runs first because it creates the remote folder, and every later step writes
 * into that folder through the same NTLMAuth: two XMLs, two faces, the biometric image and the OCR
 * image. Each upload helper turns its failure into an Exception with a localized message.
 * doInBackground catches it and returns it in a RetornoWS with code 403, and success returns code
 * 200. Progress goes 16, plus 5 per non-video photo, then 50, 70, 90, and 100 in onPostExecute.
 */
package br.com.welvanix.branovia.es.service;

import android.content.Context;
import android.os.AsyncTask;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.es.model.ServiceModel.DadosAuth;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.util.DadosRede;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.NTLMAuth;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jcifs.Config;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class EnvioFTP extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private IAsyncTaskCompleted callback;
    private DadosRede dadosRede;
    /**
     * Source of the photos, local paths and byte images to send; its Foto items are marked sent
     * and saved as they upload.
     */
    private Vistoria mVistoria;

    public EnvioFTP(Vistoria vistoria, Context context, IAsyncTaskCompleted callback) {
        this.context = context;
        this.callback = callback;
        this.mVistoria = vistoria;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        dadosRede = new DadosRede(objects, true);
        RetornoWS retornoWS = new RetornoWS();
        try {
            // jcifs Config is process-wide, so this WINS setting also applies to any other jcifs
            // use in the app.
            Config.setProperty("jcifs.netbios.wins", dadosRede.getDiretorioCompartilhado());
            NTLMAuth auth = new NTLMAuth(dadosRede);

            // Must come first: it creates the remote folder that the later writes target.
            sendFiles(auth);

            // Dados da Vistoria
            sendXMLs(auth, GetPath.getVistoriaPath(mVistoria) + GetPath.getNomeArquivoDadosVistoria(mVistoria));

            // Checklist
            sendXMLs(auth, GetPath.getVistoriaPath(mVistoria) + GetPath.getNomeArquivoChecklistVistoria(mVistoria));

            // Faces
            sendFaces(auth);

            // Biometria
            sendImagem(auth, mVistoria.getBiometriaFim(), "biometria", ".wsq");

            // OCR
            sendImagem(auth, mVistoria.getImagemOCR(), "ocr", ".jpg");

            // The same fresh DadosAuth is set on success and failure, so callers tell the outcome
            // apart only by the code and message.
            retornoWS.setDadosAuth(new DadosAuth());
            retornoWS.setCodRetorno(HttpURLConnection.HTTP_OK);
            retornoWS.setMensagemRetorno("OK");

        } catch (Exception e) {
            e.printStackTrace();
            retornoWS.setDadosAuth(new DadosAuth());
            // For failures inside the helpers, the message is their localized text, not the
            // original cause.
            retornoWS.setCodRetorno(HttpURLConnection.HTTP_FORBIDDEN);
            retornoWS.setMensagemRetorno(e.getMessage());
        }

        return retornoWS;
    }

    /**
     * Copies the local XML to the share, keeping the file name and changing only the folder. Any
     * failure, including a missing local file, is reported with the generic network upload
     * message.
     */
    private void sendXMLs(NTLMAuth auth, String xmlPath) throws Exception {
        try {
            // Criar objeto
            File objFile = new File(xmlPath);

            // Criando arquivo
            SmbFile smbDestFile = new SmbFile(auth.getNetworkPathVistoria() + objFile.getName(), auth.getAuth());
            InputStream is = new ByteArrayInputStream(convertFileToByteArray(objFile));
            SmbFileOutputStream sfos = new SmbFileOutputStream(smbDestFile);
            writeFile(sfos, is);

        } catch (Exception e) {
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }

    @Override
    protected void onPostExecute(Object resultado) {
        // Runs on the UI thread after either outcome, so the callback always sees 100 before the
        // result.
        callback.onProgress(100);
        callback.onTaskCompleted(resultado);
        super.onPostExecute(resultado);
    }

    /**
     * Reads in 8 KiB chunks. On IOException, such as a missing file, it prints the trace and
     * returns null instead of throwing.
     */
    public static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byteArray = byteBuffer.toByteArray();

            inputStream.close();
            byteBuffer.close();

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

    private void sendFiles(NTLMAuth auth) throws Exception {
        // Progress starts at 16 and rises by 5 per non-video photo; for example, 6 photos reach 46
        // before the fixed 50 after the loop.
        int progress = 16;

        try {
            SmbFile sfVistoria = new SmbFile(auth.getNetworkPathVistoria(), auth.getAuth());
            // Creates the per-Vistoria remote folder when absent; the later uploads and the other
            // send methods depend on it.
            if (!sfVistoria.exists()) sfVistoria.mkdir();

            callback.onProgress(progress);
            Iterator it = mVistoria.getFotos().iterator();
            while (it.hasNext()) {
                SmbFile smbDestFile;
                Foto item = (Foto) it.next();

                // A video item has no path of its own here: the first local file whose name
                // contains ".mp4" is uploaded. The item is marked sent even when no such file
                // exists, and video items do not advance progress.
                if (item.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                    String vistoriaPath = GetPath.getVistoriaPath(mVistoria);
                    File dir = new File(vistoriaPath);
                    File[] files = dir.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        if(files[i].getName().contains(".mp4")) {
                            smbDestFile = new SmbFile(auth.getNetworkPathVistoria() + files[i].getName(), auth.getAuth());
                            writeFile(new SmbFileOutputStream(smbDestFile), new FileInputStream(files[i]));
                            break;
                        }
                    }
                    item.setEnviada(true);

                } else {
                    // An empty path means no original photo. Only the original upload sets
                    // enviada; the edited copy goes up with a "cropped_" prefix but does not
                    // affect the flag.
                    if (!item.getCaminho().equals("")) {
                        smbDestFile = new SmbFile(auth.getNetworkPathVistoria() + GetPath.getFotoFilename(mVistoria, item), auth.getAuth());
                        InputStream is = new ByteArrayInputStream(FileHelper.getByte(context, item.getCaminho()));
                        writeFile(new SmbFileOutputStream(smbDestFile), is);
                        item.setEnviada(true);
                    }

                    if (!item.getCaminhoEditada().equals("")) {
                        smbDestFile = new SmbFile(auth.getNetworkPathVistoria() + "cropped_" + GetPath.getFotoFilename(mVistoria, item), auth.getAuth());
                        InputStream is = new ByteArrayInputStream(FileHelper.getByte(context, item.getCaminhoEditada()));
                        writeFile(new SmbFileOutputStream(smbDestFile), is);
                    }

                    progress += 5;
                    callback.onProgress(progress);
                }

                // Saved per item, so the flags of items handled before a failing one stay
                // persisted.
                DAOFoto.getInstace(context).edit(item);
            }

            callback.onProgress(50);

        } catch (Exception e) {
            // Any failure, including a null file listing or a read error, is replaced by the
            // generic message and the cause is dropped.
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }

    /**
     * Copies in 64 KiB chunks and closes both streams when the copy ends, whether or not it
     * succeeds. A null output stream makes this do nothing.
     */
    private void writeFile(SmbFileOutputStream sfos, InputStream is) throws IOException {
        if (sfos != null) {
            try {
                byte[] buffer = new byte[65536];
                int ctrl = 0;
                while ((ctrl = is.read(buffer)) > 0) {
                    sfos.write(buffer, 0, ctrl);
                }
                sfos.flush();
            } finally {
                try {
                    is.close();
                } finally {
                    sfos.close();
                }
            }
        }
    }

    /**
     * Sends faceInicio as face1.jpg and faceFim as face2.jpg; sendImagem skips null or empty
     * arrays, so a missing face leaves no file.
     */
    private void sendFaces(NTLMAuth auth) throws Exception {
        List<byte[]> faces = new ArrayList<>();
        faces.add(mVistoria.getFaceInicio());
        faces.add(mVistoria.getFaceFim());

        try {
            callback.onProgress(70);
            int i = 1;
            for (byte[] face : faces) {
                sendImagem(auth, face, "face" + i, ".jpg");
                i++;
            }
            callback.onProgress(90);

        } catch (IOException e) {
            throw new Exception(context.getString(R.string.msg_erro_envio_faces));
        }
    }

    /**
     * Writes the whole array in one call to name plus format in the remote folder, replacing any
     * file with that name. An IOException becomes the generic localized message.
     */
    private void sendImagem(NTLMAuth auth, byte[] image, String name, String format) throws Exception {
        try {
            if (image != null && image.length > 0) {
                SmbFile smbDestFile = new SmbFile(auth.getNetworkPathVistoria() + name + format, auth.getAuth());
                SmbFileOutputStream sfos = new SmbFileOutputStream(smbDestFile);
                try {
                    sfos.write(image, 0, image.length);
                    sfos.flush();
                } finally {
                    sfos.close();
                }
            }

        } catch (IOException e) {
            throw new Exception(context.getString(R.string.msg_erro_envio_arquivos_vistoria_rede));
        }
    }
}
