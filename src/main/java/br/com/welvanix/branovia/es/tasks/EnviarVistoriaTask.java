/*
 * Uploads an inspection record and its image files, keeping progress and final status in the local
 * database and notifying the user. enviarVistoria raises a shared sending flag and saves the
 * record with zero progress and its computed package size. It then writes the face, OCR and
 * biometric bytes as files into the record's folder and hands the record to the FTP uploader. The
 * uploader's callback saves each progress value; on completion it clears the flag and maps the
 * return code to a status and notification. enviarVistoriaList passes a batch straight to the same
 * uploader.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.VistoriaApi;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.persistence.DAOFTP;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.NotificacaoStatus;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.welvanix.branovia.es.util.ReenvioCallback;
import br.com.welvanix.branovia.es.util.VistoriaUtil;
import br.com.branovia.db.Vistoria;

import com.glidebitmappool.GlideBitmapPool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EnviarVistoriaTask {

    public static void enviarVistoria(final Context context, final SharedPreferences sharedPreferences, final Vistoria vistoria) {
        // The flag is cleared only in onTaskCompleted, so it stays set if the uploader never calls
        // back.
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, true);
        vistoria.setProgressoEnvio(0);
        vistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(context, vistoria));
        // The record is saved with progress 0 and the new size before any file is written or any
        // callback fires.
        DAOVistoria.getInstace(context).edit(vistoria);

        // Salva as faces antes do envio para que sejam lidas junto com a pasta da vistoria
        salvaImagensFace(vistoria);

        // salvarImagem skips null or empty bytes, so these files exist only when the record holds
        // that data.
        salvarImagem(vistoria, vistoria.getImagemOCR(), "ocr", ".jpg");
        salvarImagem(vistoria, vistoria.getBiometriaFim(), "biometria", ".wsq");

        new DAOFTP(context, sharedPreferences)
                .enviarVistoria(vistoria, new IAsyncTaskCompleted() {
                    @Override
                    public void onProgress(int percent) {
                        // Each progress callback writes the whole record back through the DAO, so
                        // the stored progressoEnvio follows the upload.
                        vistoria.setProgressoEnvio(percent);
                        DAOVistoria.getInstace(context).edit(vistoria);
                    }

                    @Override
                    public void onTaskCompleted(Object returnBD) {
                        RetornoWS retorno = (RetornoWS) returnBD;
                        // The flag is cleared first, for every outcome, including a null return.
                        VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
                        if (retorno != null) {
                            // Only code 200 changes the stored status, to ENVIADA. Code 407 and
                            // all other codes notify with the server's message but leave the
                            // stored status unchanged.
                            if (retorno.getCodRetorno() == 200) {
                                vistoria.setStatus(StatusVistoriaEnum.ENVIADA.getValue());
                                DAOVistoria.getInstace(context).edit(vistoria);
                                NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIADA);
                                // Face ids are sent only for records with codInspecaoMovelUGC. The
                                // call is asynchronous and both its callbacks are empty, so its
                                // failure does not affect the ENVIADA status already saved.
                                if (vistoria.getCodInspecaoMovelUGC() != null) {
                                    MovelFace movelFace = VistoriaUtil.gerarFaces(vistoria);
                                    HeaderRetrofit headerRetrofit = new HeaderRetrofit();
                                    // The base URL comes from the "baseURL" preference, with an
                                    // empty default.
                                    Retrofit retrofit = headerRetrofit.headerRetrofit(sharedPreferences.getString("baseURL", ""));
                                    VistoriaApi gravarIdsFaces = retrofit.create(VistoriaApi.class);
                                    gravarIdsFaces.GravarIdsFace(movelFace).enqueue(new Callback<RetornoWS>() {
                                        @Override
                                        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                                        }

                                        @Override
                                        public void onFailure(Call<RetornoWS> call, Throwable t) {
                                        }
                                    });
                                }
                            } else if (retorno.getCodRetorno() == 407) {
                                NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.CANCELADA);
                            } else {
                                NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.ERRO);
                            }
                            // Memory release runs after any non-null return, but not in the null
                            // case below.
                            System.gc();
                            GlideBitmapPool.clearMemory();
                        } else {
                            // A null return is reported as a connection failure, using the
                            // internet error string.
                            NotificacaoStatus.notificarStatus(context, vistoria, context.getString(R.string.msg_erro_envio_arquivos_vistoria_internet), StatusVistoriaEnum.ERRO);
                        }
                    }
                });
    }


    public static void enviarVistoriaList(final Context context,
                                          final SharedPreferences sharedPreferences,
                                          ArrayList<Vistoria> vistorias,
                                          ReenvioCallback reenvioCallback) {
        // No flag, size or image files are prepared here; the batch goes directly to the uploader,
        // and results reach reenvioCallback.
        new DAOFTP(context, sharedPreferences)
                .enviarVistoriaList(vistorias, reenvioCallback
                );
    }

    private static void salvarImagem(Vistoria vistoria, byte[] foto, String nomeImagem, String extensao) {
        String nomeFoto;
        try {
            if (foto != null && foto.length > 0) {
                // The name is built by plain concatenation, so "face1" plus ".jpg" gives face1.jpg
                // in the record folder. FileOutputStream replaces any existing file with that
                // name.
                nomeFoto = GetPath.getVistoriaPath(vistoria) + nomeImagem + extensao;
                File file = new File(nomeFoto);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bos.write(foto);
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void salvaImagensFace(Vistoria vistoria) {
        ArrayList<byte[]> faces = new ArrayList<>();
        faces.add(vistoria.getFaceInicio());
        faces.add(vistoria.getFaceFim());
        // The counter starts at 1, so the start face becomes face1.jpg and the end face becomes
        // face2.jpg.
        int i = 1;
        for (byte[] foto : faces) {
            salvarImagem(vistoria, foto, "face" + i, ".jpg");
            i += 1;
        }
    }
}
