/*
 * Uploads an inspection and then acts on the upload's result. enviarVistoria sets the shared
 * "sending" flag and resets progress and package size before persisting. It writes the face, OCR
 * and biometric bytes to files in the inspection's directory and hands the inspection to DAOFTP.
 * The callback persists each progress value and clears the flag. It then marks, notifies or
 * reports errors according to the return code. enviarVistoriaList only delegates a batch to DAOFTP
 * with its own callback.
 */
package br.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.VistoriaApi;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOFTP;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.util.ReenvioCallback;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.branovia.db.Vistoria;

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

public class EnviarVistoriaTask {

    public static void enviarVistoria(final ApplicationContext applicationContext, SharedPreferences sharedPreferences, final Vistoria vistoria){
        // This flag stays true until onTaskCompleted runs, so it spans the whole asynchronous
        // upload, not just this method.
        VistoriaUtil.setEnviandoVistoria(sharedPreferences,true);
        vistoria.setProgressoEnvio(0);
        vistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(applicationContext,vistoria));
        DAOVistoria.getInstace(applicationContext).edit(vistoria);
        // Files are written before the DAOFTP call so they already exist when the upload starts.
        salvaImagensFace(applicationContext,vistoria);

        salvarImagem(applicationContext,vistoria,vistoria.getImagemOCR(),"ocr",".jpg");
        salvarImagem(applicationContext,vistoria,vistoria.getBiometriaFim(),"biometria",".wsq");


        new DAOFTP(applicationContext,sharedPreferences).enviarVistoria(vistoria, new IAsyncTaskCompleted() {
            @Override
            public void onProgress(int value) {
                vistoria.setProgressoEnvio(value);
                // Each progress value is saved at once, so the stored record always shows the last
                // reported percentage.
                DAOVistoria.getInstace(applicationContext).edit(vistoria);
            }

            @Override
            public void onTaskCompleted(Object retornoWS) {
                RetornoWS retorno = (RetornoWS) retornoWS;
                // The flag is cleared before any branching, so it resets on success, on error
                // codes and on a null result alike.
                VistoriaUtil.setEnviandoVistoria(sharedPreferences,false);

                if(retorno != null){
                    // Only code 200 changes and saves the status. The 407 and other branches
                    // notify without editing the stored record here.
                    if(retorno.getCodRetorno() == 200){
                        vistoria.setStatus(StatusVistoriaEnum.ENVIADA.getValue());
                        DAOVistoria.getInstace(applicationContext).edit(vistoria);
                        NotificacaoStatus.notificarStatus(applicationContext, vistoria, "", StatusVistoriaEnum.ENVIADA);

                        //Envia os ids das faces quando ha inspecao UGC
                        if(vistoria.getCodInspecaoMovelUGC() != null){
                            MovelFace movelFace = VistoriaUtil.gerarFaces(vistoria);
                            new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(VistoriaApi.class).GravarIdsFace(movelFace).enqueue(new Callback<RetornoWS>() {
                                @Override
                                public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                                }

                                @Override
                                public void onFailure(Call<RetornoWS> call, Throwable t) {
                                }
                            });
                        }

                    }else if(retorno.getCodRetorno() == 407){
                        // Code 407 is reported as CANCELADA, with the server's message. Any other
                        // non-200 code is reported as ERRO.
                        NotificacaoStatus.notificarStatus(applicationContext, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.CANCELADA);
                    }else{
                        NotificacaoStatus.notificarStatus(applicationContext, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.ERRO);
                    }

                    try {
                        // Memory release runs only when a result arrived. Any exception from it is
                        // printed and ignored.
                        System.gc();
                        GlideBitmapPool.clearMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null result is reported as ERRO, using the internet-failure string instead
                    // of a server message.
                    NotificacaoStatus.notificarStatus(applicationContext, vistoria, applicationContext.getString(R.string.msg_erro_envio_arquivos_vistoria_internet), StatusVistoriaEnum.ERRO);
                }
            }
        });

    }

    public static void enviarVistoriaList(final ApplicationContext applicationContext, SharedPreferences sharedPreferences, final ArrayList<Vistoria> vistorias, ReenvioCallback callback){
        // Unlike enviarVistoria, this path writes no image files and does not touch the sending
        // flag itself.
        new DAOFTP(applicationContext,sharedPreferences).enviarVistoriaList(vistorias,callback);
    }

    private static void salvarImagem(ApplicationContext context, Vistoria vistoria, byte[] img, String nomeArquivo, String extensao){
        try {
            // Null or zero-length arrays are skipped, so a missing image produces no file at all.
            if(img != null && img.length > 0) {
                // The name is joined by plain concatenation onto the inspection path, e.g. path +
                // "ocr" + ".jpg".
                File arquivoImg = new File(GetPath.getVistoriaPath(vistoria, context) + nomeArquivo + extensao);

                // FileOutputStream truncates an existing file, so a resend overwrites the earlier
                // copy.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(arquivoImg));
                try {
                    bos.write(img);
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        } catch (FileNotFoundException e) {
            // Write failures are only printed, so a failed image does not stop the upload that
            // follows.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void salvaImagensFace(final ApplicationContext applicationContext, final Vistoria vistoria ){
        ArrayList<byte[]> imagensFace = new ArrayList<byte[]>();
        imagensFace.add(vistoria.getFaceInicio());
        imagensFace.add(vistoria.getFaceFim());

        // The counter starts at 1 and advances even for skipped null entries. The start image is
        // always face1.jpg and the end image face2.jpg.
        int i = 1;
        for(byte[] imagemFace: imagensFace){
            salvarImagem(applicationContext,vistoria,imagemFace,"face"+i,".jpg");
            i++;
        }


    }

}
