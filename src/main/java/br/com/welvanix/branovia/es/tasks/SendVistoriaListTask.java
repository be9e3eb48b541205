/*
 * Uploads a list of inspection records (vistorias) to the server in the background, one after
 * another. For each record it resets progress and stores the package size, then saves the face,
 * OCR and biometric images. If the record has no server code yet, or a full resend is requested,
 * it posts the record data first and keeps the code that comes back. With a code and at least one
 * photo, SendFiles uploads each photo or video as a multipart request and then reports that the
 * image upload is complete. The result code decides the notification shown: 200 also posts face
 * ids, 407 means cancelled, and anything else is an error. Cancellation is detected between steps
 * by re-reading the stored error reason, and resize shares newFoto, hash and processou with its
 * resizer callback.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.VistoriaApi;
import br.com.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.es.model.ServiceModel.FotoModel;
import br.com.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.model.ServiceModel.VistoriaModel;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.ExceptionHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.MD5Helper;
import br.com.welvanix.branovia.es.util.NotificacaoStatus;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.welvanix.branovia.es.util.ReenvioCallback;
import br.com.welvanix.branovia.es.util.VistoriaUtil;
import br.com.branovia.db.Vistoria;

import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The String arguments are not read, and doInBackground always returns an empty string, so the
 * callback only learns that the whole list finished.
 */
public class SendVistoriaListTask extends AsyncTask<String, Integer, String> {

    /**
     * Set to true only after a vistoria's completion call succeeds, and it is not reset for the
     * next vistoria in the list.
     */
    private boolean todasImagensEnviadas;
    private ReenvioCallback reenvioCallback;

    private static String TAG = "SendVistoriaTask";
    /**
     * Target resolution read from the camera preferences at the start of doInBackground; resize
     * uses it as the output size and to choose the compression quality.
     */
    private int width = 0;
    private int height = 0;
    private int countTry = 0;

    /**
     * MD5 of the bytes produced by the last resize call, set inside the resizer callback or its
     * fallback; SendFiles reads it right after resize returns.
     */
    private String hash;
    /**
     * Filled by the inject call in the constructor; the "login" and "baseURL" keys are read from
     * it.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    private Context context;
    private ArrayList<Vistoria> vistoriaArrayList;

    public SendVistoriaListTask(ArrayList<Vistoria> vistoriaArrayList, Context context, ReenvioCallback reenvioCallback) {
        // Injection has to run here, before doInBackground touches sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        this.context = context;
        this.vistoriaArrayList = vistoriaArrayList;
        todasImagensEnviadas = false;
        this.reenvioCallback = reenvioCallback;
    }


    /**
     * Reloads the row by id instead of trusting the in-memory object, so a cancellation saved to
     * the database after the task started is still seen. Only an exact match with the cancel
     * message counts as cancelled.
     */
    private boolean isVistoriaCancelada(Vistoria vistoria) {
        String motivo = DAOVistoria.getInstace(context)
                                .buscarVistoriaPorID(vistoria.getId())
                                .getErroEnvioVistoriaMovel();
        if (motivo.equals("Vistoria cancelada pelo usuário"))
            return true;

        return false;
    }

    @Override
    protected String doInBackground(String... arg0) {

        RetornoWS retorno = null;
        String imagemEnviada = "";

        // Element 0 is the width and element 1 the height, both as text; a non-numeric value makes
        // parseInt throw before any record is processed.
        String[] result = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(result[0]);
        height = Integer.parseInt(result[1]);

        for (Vistoria vistoria : vistoriaArrayList) {
            // Progress restarts at 0 for each record and is saved together with the newly computed
            // package size.
            vistoria.setProgressoEnvio(0);
            vistoria.setTamanhoPacote(br.com.welvanix.branovia.es.util.ProgressHelper.getVistoriaSize(context, vistoria));
            DAOVistoria.getInstace(context).edit(vistoria);
            VistoriaUtil.salvaImagensFace(vistoria);
            VistoriaUtil.salvarImagem(vistoria, vistoria.getImagemOCR(), "ocr", ".jpg");
            VistoriaUtil.salvarImagem(vistoria, vistoria.getBiometriaFim(), "biometria", ".wsq");

            vistoria.setLoginUsuario(sharedPreferences.getString("login", null));
            // The photo rows are loaded here so that the VistoriaModel built below is created from
            // a record that includes them.
            vistoria.setFotos(DAOFoto.getInstace(context).buscarFotosPorIdVistoria(vistoria.getId()));
            NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIANDO);

            String CodInspecaoMovelUGC = null;
            retorno = new RetornoWS();
            VistoriaModel vistoriaModel = null;
            // If the constructor throws ParseException, vistoriaModel stays null. The first use of
            // it, in SendData or in the Fotos size check, then throws inside the try below and the
            // record ends with code 500.
            try {
                vistoriaModel = new VistoriaModel(vistoria);
                vistoriaModel.Condicoes = null;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {

                // sem cod inspecao movel ou reenvio completo: envia os dados da vistoria
                if (vistoria.getCodInspecaoMovelUGC() == null || vistoria.getReenvioCompleto()) {
                    // A cancelled vistoria is skipped here and the loop moves on to the next one
                    // in the list.
                    if (isVistoriaCancelada(vistoria)) {
                        continue;
                    }

                    // SendData either returns a non-null RetornoWS (400, 407, or the server body)
                    // or throws, so getData is safe to call next.
                    retorno = SendData(vistoria, vistoriaModel);

                    if (retorno.getData() != null) {
                        CodInspecaoMovelUGC = retorno.getData().toString();
                    }

                    // A code is accepted only when it is not null, not the text "null" and not
                    // empty. For example, data 123 gives "123" and is stored as 123, while
                    // non-numeric text makes parseInt throw and becomes a 500.
                    if (CodInspecaoMovelUGC != null && !CodInspecaoMovelUGC.equals("null") && !CodInspecaoMovelUGC.equals("")) {
                        vistoria.setCodInspecaoMovelUGC(Integer.parseInt(CodInspecaoMovelUGC));
                        DAOVistoria.getInstace(context).edit(vistoria);
                    }

                } else {
                    // A record that already has a code and is not a full resend skips the data
                    // post; only its files are sent.
                    CodInspecaoMovelUGC = String.valueOf(vistoria.getCodInspecaoMovelUGC());
                }

                // Files are sent only with a valid code and at least one photo. SendFiles returns
                // null on any internal exception, which leads to the internet-error branch below.
                if (CodInspecaoMovelUGC != null && !CodInspecaoMovelUGC.equals("null") && !CodInspecaoMovelUGC.equals("") && vistoriaModel.Fotos.size() > 0) {
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt(CodInspecaoMovelUGC));
                    retorno = SendFiles(vistoria, vistoriaModel);
                }

            } catch (Exception e) {
                retorno.setCodRetorno(500);
                retorno.setMensagemRetorno(e.getMessage());
            }

            // Progress is set to 100 whatever the outcome, so the stored progress alone does not
            // tell success from failure.
            setVistoriaProgresso(vistoria, 100);
            if (retorno != null) {
                // On 200 the record is marked ENVIADA before the face ids are posted. A failure of
                // that post is only printed and does not change the status.
                if (retorno.getCodRetorno() == 200) {
                    vistoria.setStatus(StatusVistoriaEnum.ENVIADA.getValue());
                    DAOVistoria.getInstace(context).edit(vistoria);
                    NotificacaoStatus.notificarStatus(context, vistoria, imagemEnviada, StatusVistoriaEnum.ENVIADA);
                    if (vistoria.getCodInspecaoMovelUGC() != null) {
                        MovelFace movelFace = VistoriaUtil.gerarFaces(vistoria);
                        String baseURL = sharedPreferences.getString("baseURL", "");
                        VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofit(baseURL).create(VistoriaApi.class);
                        try {
                            vistoriaApi.GravarIdsFace(movelFace).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 407 is the code that SendData and SendFiles build when a cancellation is
                    // detected; any other code is shown as an error with the server or exception
                    // message.
                    if (retorno.getCodRetorno() == 407) {
                        NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.CANCELADA);
                    } else {
                        NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.ERRO);
                    }
                }

                // After each record, garbage collection is requested and the Glide bitmap pool is
                // cleared to release image memory from decoding and resizing.
                System.gc();
                GlideBitmapPool.clearMemory();

            } else {
                // retorno is null only when SendFiles hit an exception, so that case is reported
                // with the generic internet-error message.
                NotificacaoStatus.notificarStatus(context, vistoria, context.getString(R.string.msg_erro_envio_arquivos_vistoria_internet), StatusVistoriaEnum.ERRO);
            }

        }

        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Every progress change is written through the DAO at once rather than kept only in memory.
     */
    private void setVistoriaProgresso(Vistoria vistoria, int progresso) {
        vistoria.setProgressoEnvio(progresso);
        DAOVistoria.getInstace(context).edit(vistoria);
    }

    /**
     * Posts the record data without its photos, moving progress from 5 to 10. On success it
     * returns the server body and stores the parsed code on the vistoria; on an HTTP error it
     * returns 400 with a fixed message; on cancellation it returns 407. Any exception is rethrown
     * carrying only its message.
     */
    private RetornoWS SendData(Vistoria vistoria, VistoriaModel vistoriaModel) throws Exception {
        Call<RetornoWS> call;
        RetornoWS retorno;
        Response response;

        try {
            setVistoriaProgresso(vistoria, 5);

            String baseURL = sharedPreferences.getString("baseURL", "");
            VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofitMedia(baseURL, true).create(VistoriaApi.class);

            // The photo list is set aside and removed from the payload so that this post carries
            // only record data; it is put back after the call.
            List<FotoModel> bkp = new ArrayList<>();
            bkp.addAll(vistoriaModel.Fotos);
            vistoriaModel.Fotos = null;

            // A patio code of 0 is sent as null, in the same way as an absent one.
            if (vistoriaModel.CodPatioVistoriaMovel != null && vistoriaModel.CodPatioVistoriaMovel == 0) {
                vistoriaModel.CodPatioVistoriaMovel = null;
            }

            if (vistoriaModel.CodTipoPatioVistoria != null && vistoriaModel.CodTipoPatioVistoria == 0) {
                vistoriaModel.CodTipoPatioVistoria = null;
            }

            call = vistoriaApi.PostES(vistoriaModel);
            response = call.execute();
            retorno = (RetornoWS) response.body();

            vistoriaModel.Fotos = bkp;
            setVistoriaProgresso(vistoria, 10);

            if (isVistoriaCancelada(vistoria)) {
                RetornoWS vistoriaCancelada = new RetornoWS(407, "Vistoria Cancelada");
                return vistoriaCancelada;
            }

            // An error body or a non-success status returns 400 with the fixed localized message;
            // the server's own error text goes only to FirebaseLog.
            if (!(response.errorBody() == null) || !response.isSuccessful()) {
                String errorMessage = response.errorBody().string().trim();
                errorMessage = ExceptionHelper.getErrorMessage(errorMessage);
                retorno = new RetornoWS();
                retorno.setData(null);
                retorno.setCodRetorno(400);
                retorno.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
                new FirebaseLog().enviar("api/Vistoria/Post", errorMessage, context);
            } else if (retorno.getCodRetorno() == 200 && response.isSuccessful()) {
                // On success the data is cast to String and parsed as the server code; a success
                // with no code leaves the vistoria without one, as the caller expects.
                if (retorno.getData() != null) {
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt((String) retorno.getData()));
                }
            } else {
                // An HTTP success whose body code is not 200 is logged and returned unchanged, so
                // the caller treats it as an error with the server's message.
                new FirebaseLog().enviar("api/Vistoria/Post", retorno.getMensagemRetorno(), context);
            }
        } catch (Exception ex) {
            // Only the message survives this rethrow; the caller's catch turns it into code 500.
            throw new Exception(ex.getMessage());
        }

        // Checked again after the call, so a cancellation made while the post was running
        // overrides a successful result.
        if (isVistoriaCancelada(vistoria)) {
            RetornoWS vistoriaCancelada = new RetornoWS(407, "Vistoria Cancelada");
            retorno = vistoriaCancelada;
        }

        return retorno;
    }

    /**
     * Uploads the record's photos one at a time, then calls the image-upload completion endpoint.
     * Progress starts at 25 and rises by up to 75 in proportion to the photos already done. A
     * missing file or a hash mismatch returns 400 at once, cancellation returns 407, and success
     * returns 200. If any photo fails all three attempts, or any exception occurs, it returns
     * null.
     */
    private RetornoWS SendFiles(Vistoria vistoria, VistoriaModel vistoriaModel) throws Exception {
        Call<RetornoWS> call;
        Response response;
        RetornoWS prod = null;

        try {
            setVistoriaProgresso(vistoria, 25);
            String baseURL = sharedPreferences.getString("baseURL", "");
            VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofitMedia(baseURL, false).create(VistoriaApi.class);
            int i = 0, j;
            // Always 25 here, because progress was set just above; it is the base for the
            // per-photo increments.
            int progressoInicial = vistoria.getProgressoEnvio();

            for (FotoModel fotoModel : vistoriaModel.Fotos) {
                if (isVistoriaCancelada(vistoria)) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }
                // Photos already marked as sent, or with an empty hash, count as done without an
                // upload, so a resend uploads only the rest.
                if (fotoModel.getEnviada() || fotoModel.getHashImagem().equals("")) {
                    i += 1;
                    continue;
                }
                // Videos get a "_" prefix, and "í" becomes "i"; spaces are removed only for
                // videos, so "Vídeo frente" becomes "_Videofrente" while a photo keeps its spaces.
                String nomeMulti = (fotoModel.getVideo() ? "_" : "") + fotoModel.getDescricao().replace("í", "i");
                if (nomeMulti.contains(" ")) {
                    if (fotoModel.getVideo()) {
                        nomeMulti = nomeMulti.replace(" ", "");
                    }
                }
                // Every metadata field is sent as its own text part; null additional info and null
                // reutilizada are sent as "" and "false".
                RequestBody rbody = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(vistoria.getCodInspecaoMovelUGC()));
                RequestBody rName = RequestBody.create(MediaType.parse("multipart/form-data"), nomeMulti);
                RequestBody rHashImagem = RequestBody.create(MediaType.parse("multipart/form-data"), fotoModel.getHashImagem());
                RequestBody rPosicao = RequestBody.create(MediaType.parse("multipart/form-data"), fotoModel.getPosicao());
                RequestBody rIdCategoriaFoto = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotoModel.getIdCategoriaFoto()));
                RequestBody rInformacaoAdicional = RequestBody.create(MediaType.parse("multipart/form-data"), fotoModel.getInformacaoAdicional() == null ? "" : String.valueOf(fotoModel.getInformacaoAdicional()));
                RequestBody rIdFonteCapturaImagem = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotoModel.getIdFonteCapturaImagem()));
                RequestBody rIspectorPhoto = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotoModel.getAplicavel()));
                RequestBody rIsReenvio = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotoModel.isReenvio()));
                String reutilizada = String.valueOf((fotoModel.getReutilizada() == null) ? false : fotoModel.getReutilizada());
                RequestBody rIsReutilizada = RequestBody.create(MediaType.parse("multipart/form-data"), reutilizada);
                RequestBody rNumeroAmostra = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(fotoModel.getNumeroAmostra()));
                // The file-name part uses NomeArquivo when it is set and non-empty, and falls back
                // to the file path otherwise.
                RequestBody rNomeMulti = RequestBody.create(MediaType.parse("multipart/form-data"), fotoModel.getNomeArquivo() != null && !fotoModel.getNomeArquivo().isEmpty() ? fotoModel.getNomeArquivo() : fotoModel.getFilePath());

                MultipartBody.Part bodyImage = null;
                MultipartBody.Part bodyImageCropped = null;


                // Any path containing ".mp4" is treated as a video and sent as the file itself,
                // but only if its MD5 equals the hash stored for it.
                if (fotoModel.getFilePath().contains(".mp4")) {
                    File video = new File(fotoModel.getFilePath());
                    byte[] data = FileHelper.getByte(video);

                    if (!video.exists()) {
                        return new RetornoWS(400, getErroArquivo(fotoModel.getDescricao(), false));
                    }

                    String hashVideo = MD5Helper.getHashMD5(data);
                    String hashbanco = fotoModel.getHashImagem();
                    if (!hashVideo.equals(hashbanco)) {
                        return new RetornoWS(400, getErroHash(fotoModel.getDescricao(), false));
                    }

                    RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), video);
                    bodyImage = MultipartBody.Part.createFormData("file", video.getName(), requestFile);

                } else if (fotoModel.getAplicavel()) {

                    byte[] foto = FileHelper.getByte(context, fotoModel.getFilePath());
                    if (foto == null) {
                        return new RetornoWS(400, getErroArquivo(fotoModel.getDescricao(), false));
                    } else if (foto.length >= 550000) {
                        foto = resize(foto, fotoModel.getFilePath());
                        fotoModel.setHashImagem(hash);
                        DAOFoto.getInstace(context).setHash(fotoModel);
                    }

                    // The MD5 check detects a file whose content no longer matches the hash
                    // recorded for it.
                    String hashImagem = MD5Helper.getHashMD5(foto);
                    String hashbanco = fotoModel.getHashImagem();
                    if (!hashImagem.equals(hashbanco)) {
                        return new RetornoWS(400, getErroHash(fotoModel.getDescricao(), false));
                    }
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), foto);
                    bodyImage = MultipartBody.Part.createFormData("file", fotoModel.getFilePath(), requestFile);

                    // An edited version, when its path is non-empty, is added as a second part
                    // named "fileCropped"; if its file cannot be read, the error message uses the
                    // "editada" wording.
                    if (!fotoModel.getFilePathImagemEditada().equals("")) {
                        byte[] fotoEditada = FileHelper.getByte(context, fotoModel.getFilePathImagemEditada());
                        if (fotoEditada == null) {
                            return new RetornoWS(400, getErroArquivo(fotoModel.getDescricao(), true));
                        }

                        RequestBody requestFileCropped = RequestBody.create(MediaType.parse("image/*"), fotoEditada);
                        bodyImageCropped = MultipartBody.Part.createFormData("fileCropped", fotoModel.getFilePathImagemEditada(), requestFileCropped);
                    }

                }
                // Progress uses the count of photos finished before this one. For example, with 4
                // photos and 2 done, 25 + 0.5 * 75 gives 62.
                double dp = ((double) i / vistoriaModel.Fotos.size()) * 75;
                setVistoriaProgresso(vistoria, progressoInicial + (int) dp);

                // ate 3 tentativas de envio do arquivo
                boolean arquivoEnviado = false;
                // Each failed attempt is logged, shown and stored as not sent, and the loop stops
                // at the first success. An unsuccessful response with no error body is simply
                // retried. An IOException from execute leaves the method through the outer catch,
                // with no retry.
                for (j = 0; j < 3; j++) {
                    call = vistoriaApi.PostFilesMultiPart(bodyImage, rbody, rName, rHashImagem, rPosicao, rIdCategoriaFoto,
                            rInformacaoAdicional, rIdFonteCapturaImagem, rIspectorPhoto, rIsReenvio, rNumeroAmostra, rNomeMulti, rIsReutilizada, bodyImageCropped);

                    response = call.execute();
                    if (!(response.errorBody() == null) && !response.isSuccessful()) {
                        String erroFimail = response.errorBody().string().trim();
                        erroFimail = ExceptionHelper.getErrorMessage(erroFimail);
                        new FirebaseLog().enviar("api/Vistoria/PostFiles", erroFimail, context);
                        ExceptionHelper.showErrorMessage(response.errorBody(), context, true);
                        DAOFoto.getInstace(context).setStatusEnvio(fotoModel.getCodFoto(), false);
                    } else if (response.isSuccessful()) {
                        DAOFoto.getInstace(context).setStatusEnvio(fotoModel.getCodFoto(), true);
                        arquivoEnviado = true;
                        break;
                    }
                }
                // arquivo nao enviado nao entra na contagem
                if (!arquivoEnviado) {
                    continue;
                }
                i += 1;
            }

            // The completion call is made only when every photo was counted; otherwise the thrown
            // exception is caught below and the method returns null.
            if (vistoriaModel.Fotos.size() != i) {
                throw new Exception(context.getString(R.string.msg_erro_envio_imagens_vistoria));
            } else {
                if (isVistoriaCancelada(vistoria)) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }

                call = vistoriaApi.AtualizarEnvioImagensCompleto(vistoria.getCodInspecaoMovelUGC());

                response = call.execute();
                prod = new RetornoWS();

                // Only a response that is unsuccessful and also carries an error body counts as
                // failure here; anything else is treated as success with code 200.
                if (!(response.errorBody() == null) && !response.isSuccessful()) {
                    prod.setCodRetorno(400);
                    prod.setMensagemRetorno("Erro ao atualizar o envio de vistoria.");
                    String erroFimail = response.errorBody().string().trim();
                    erroFimail = ExceptionHelper.getErrorMessage(erroFimail);
                    new FirebaseLog().enviar("api/Vistoria/AtualizarEnvioImagensCompleto", erroFimail, context);
                    ExceptionHelper.showErrorMessage(prod.getMensagemRetorno(), context, true);
                } else {
                    todasImagensEnviadas = true;
                    prod.setCodRetorno(200);
                }
            }
        } catch (Exception ex) {
            // The exception is logged and null is returned, and the caller turns null into the
            // internet-error notification.
            try {
                throw new Exception(ex.getMessage());
            } catch (Exception e) {
                Log.e("exceptionsendvistoria", e.getMessage());
                return null;
            }
        }

        // A final cancellation check makes 407 win over a 200 or 400 result already built.
        try {
            if (isVistoriaCancelada(vistoria)) {
                RetornoWS vistoriaCancelada = new RetornoWS(407, "Vistoria Cancelada");
                return vistoriaCancelada;
            }
            return prod;
        } catch (Exception ex) {
            Log.e("exceptionsendvistoria", ex.getMessage());
            return null;
        }
    }

    /**
     * Shared between resize and its callback: the callback writes the result bytes and sets
     * processou last. processou is volatile so that the polling loop sees that write even when the
     * callback runs on another thread.
     */
    byte[] newFoto = null;
    volatile boolean processou;

    /**
     * Writes the photo to a public path and resizes or only compresses it there to the configured
     * resolution. The result is saved back to the private path and the public copy deleted.
     * Returns the new bytes, with hash holding their MD5, or the original bytes and their MD5 if
     * processing throws.
     */
    private byte[] resize(byte[] foto, String filePath) {
        boolean isResolutionEqual;

        // The resizer works on a file, so the bytes are first written to a public path that serves
        // as both its input and its output.
        FileHelper.savePublic(GetPath.getBranoViaPath() + filePath, foto);
        File fotoReduzida = new File(GetPath.getBranoViaPath() + filePath);

        // If the image already has exactly the configured width and height, it is only compressed,
        // not resized. A file that fails to decode leaves bitmap null, and the exception leaves
        // this method.
        Bitmap bitmap = BitmapFactory.decodeFile(fotoReduzida.getAbsolutePath());
        isResolutionEqual = bitmap.getHeight() == height && bitmap.getWidth() == width;

        // The shared results are cleared before each run, so values from an earlier photo cannot
        // be returned.
        newFoto = null;
        hash = null;
        processou = false;

        // If the public copy does not exist, nothing is processed and both null bytes and a null
        // hash are returned.
        if (fotoReduzida.exists()) {
            try {
                // JPEG output at the configured resolution, with quality set 5 below the value
                // CompreensaoUtil gives for that resolution.
                ImageResizeOption option = new ImageResizeOption.Builder()
                        .setImageProcessMode(isResolutionEqual ? ImageMode.CompressOnly : ImageMode.ResizeAndCompress)
                        .setBitmapFilter(false)
                        .setImageResolution(width, height)
                        .setCompressQuality(CompreensaoUtil.get(width, height) - 5)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .build();

                ResizeOption resizeOption = new ResizeOption.Builder()
                        .setMediaType(pyxis.uzuki.live.mediaresizer.model.MediaType.IMAGE)
                        .setImageResizeOption(option)
                        .setTargetPath(fotoReduzida.getPath())
                        .setOutputPath(fotoReduzida.getAbsolutePath())
                        .setCallback((integer, s) -> {
                            // The callback reads the output file, hashes it, saves it under the
                            // original private path and deletes the public copy. processou is set
                            // last, so the polling loop exits only after hash is ready.
                            newFoto = FileHelper.getByte(fotoReduzida);
                            hash = MD5Helper.getHashMD5(newFoto);
                            FileHelper.savePrivate(context, filePath, newFoto);
                            FileHelper.deleteFile(context, fotoReduzida.getAbsolutePath());
                            processou = true;
                        }).build();
                MediaResizer.process(resizeOption);

                // Polls every 250 ms with no time limit, so the task waits for as long as the
                // callback has not run.
                while (!processou) {
                    Thread.sleep(250);
                }

            } catch (Exception e) {
                e.printStackTrace();
                newFoto = foto;
                hash = MD5Helper.getHashMD5(foto);
            }

        }

        return newFoto;
    }

    /**
     * Shows the message and also returns it for the RetornoWS. For example, description "Frente"
     * gives "Arquivo de Frente não existe.", or "Arquivo de Frente editada não existe." for the
     * edited file.
     */
    private String getErroArquivo(String fotoDescricao, boolean isEditada) {
        String mensagem = "Arquivo de " + fotoDescricao + (!isEditada ? " não existe." : " editada não existe.");
        ExceptionHelper.showErrorMessage(mensagem, context, true);
        return mensagem;

    }

    /**
     * Shows the message and also returns it; the edited form inserts " editado" after the
     * description.
     */
    private String getErroHash(String fotoDescricao, boolean isEditada) {
        String mensagem = "Hash do arquivo " + fotoDescricao + (!isEditada ? "" : " editado") + " não confere com o armazenado.";
        ExceptionHelper.showErrorMessage(mensagem, context, true);
        return mensagem;
    }

    /**
     * Runs once the whole list has been processed and always reports true with the empty result,
     * whatever happened to each record.
     */
    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        reenvioCallback.onResponse(true, result);
    }
}
