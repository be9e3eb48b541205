/*
 * Uploads each stored vistoria in a list to a remote API on an AsyncTask background thread. For
 * each one it resets progress and size, saves face, OCR and biometric images, and loads its
 * photos. It then builds a VistoriaModel and posts the data, unless a server inspection code is
 * already stored and no full resend is asked. After that it uploads each pending photo as
 * multipart and marks the upload complete. Progress steps (0, 5, 10, 25 up to 100) are written to
 * DAOVistoria as they happen. Cancellation is checked by rereading the record and matching its
 * error message, and it always yields code 407. Outcomes go per vistoria to NotificacaoStatus and
 * once at the end to the ReenvioCallback.
 */
package br.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.VistoriaApi;
import br.welvanix.branovia.es.enumerators.StatusVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.FotoModel;
import br.welvanix.branovia.es.model.ServiceModel.MovelFace;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.ServiceModel.VistoriaModel;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.ExceptionHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.NotificacaoStatus;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.util.ReenvioCallback;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.branovia.db.Vistoria;

import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Per-run state such as width, height and todasImagensEnviadas lives in instance fields, which
 * doInBackground and the two send helpers share.
 */
public class SendVistoriaListTask extends AsyncTask<java.lang.String, java.lang.Integer, String> {

    private static String TAG = "SendVistoriaTask";
    private ApplicationContext context;
    private ArrayList<Vistoria> vistoriaArrayList;
    private String hash;
    private boolean todasImagensEnviadas;

    /**
     * Filled by Dagger inside the constructor. The send code reads the "login" and "baseURL" keys
     * from it, and baseURL defaults to empty text.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    byte[] newFoto = null;
    private int width = 0;
    private int height = 0;
    private int countTry = 0;
    boolean processou;

    private ReenvioCallback reenvioCallback;

    /**
     * Injection runs first, so sharedPreferences is set before the task can execute. The list is
     * kept by reference, and its Vistoria objects are changed in place during the run.
     */
    public SendVistoriaListTask(ArrayList<Vistoria> vistoriasEnvio, ApplicationContext context, ReenvioCallback reenvioCallback) {
        ApplicationContext.getComponent().inject(this);
        this.context = context;
        this.vistoriaArrayList = vistoriasEnvio;
        todasImagensEnviadas = false;
        this.reenvioCallback = reenvioCallback;
    }

    /**
     * Rereads the record by id instead of using the in-memory copy, so a cancel stored by other
     * code during the upload is seen. Only this exact error message text counts as a cancellation.
     */
    private boolean isVistoriaCancelada(Vistoria vistoria) {
        Vistoria v = DAOVistoria.getInstace(context).buscarVistoriaPorID(vistoria.getId());
        if (v.getErroEnvioVistoriaMovel().equals("Vistoria cancelada pelo usuário")) {
            return true;
        }
        return false;
    }

    @Override
    protected String doInBackground(java.lang.String... params) {
        // Width and height are parsed before the loop. A non-numeric preference throws out of
        // doInBackground before any vistoria is handled.
        String[] resolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolution[0]);
        height = Integer.parseInt(resolution[1]);
        for (Vistoria vistoria : vistoriaArrayList) {
            // Progress goes back to 0 and the package size is recomputed and stored before
            // anything is sent, so a resend starts from a clean progress value.
            vistoria.setProgressoEnvio(0);
            vistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(context, vistoria));
            DAOVistoria.getInstace(context).edit(vistoria);
            VistoriaUtil.salvaImagensFace(context, vistoria);
            VistoriaUtil.salvarImagem(context, vistoria, vistoria.getImagemOCR(), "ocr", ".jpg");
            VistoriaUtil.salvarImagem(context, vistoria, vistoria.getBiometriaFim(), "biometria", ".wsq");
            vistoria.setLoginUsuario(sharedPreferences.getString("login", null));
            // Photos are loaded fresh from DAOFoto, so sent flags stored by an earlier run carry
            // into SendFiles, which skips photos its model reports as already sent.
            vistoria.setFotos(DAOFoto.getInstace(context).buscarFotosPorIdVistoria(vistoria.getId()));
            NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIANDO);
            // Starts as an empty RetornoWS so the catch below has an object to write code 500 into
            // when an exception comes before any send.
            RetornoWS retorno = new RetornoWS();
            VistoriaModel vistoriaModel = null;
            try {
                // A ParseException while building the model reports ERRO for this vistoria and
                // moves on to the next one without sending anything.
                vistoriaModel = new VistoriaModel(vistoria);
                vistoriaModel.Condicoes = null;
            } catch (ParseException e) {
                e.printStackTrace();
                NotificacaoStatus.notificarStatus(context, vistoria, e.getMessage(), StatusVistoriaEnum.ERRO);
                continue;
            }
            try {
                String cod_inspacao = null;
                // Data is posted only when no server inspection code is stored or a full resend is
                // requested. Example: a stored code 123 with reenvioCompleto false gives
                // cod_inspacao "123" and skips SendData, so only photos go up.
                if (vistoria.getCodInspecaoMovelUGC() == null || vistoria.getReenvioCompleto()) {
                    if (!isVistoriaCancelada(vistoria)) {
                        retorno = SendData(vistoria, vistoriaModel);
                        if (retorno != null && retorno.getData() != null) {
                            cod_inspacao = retorno.getData().toString();
                        }
                    } else {
                        // A cancellation found here is reported for this vistoria only, and later
                        // vistorias in the list are still processed in this run.
                        retorno = new RetornoWS(407, "Vistoria Cancelada");
                    }
                    // A new code is persisted at once, so if the photo upload fails, a later run
                    // skips PostES and resumes with files. Empty text and the literal text "null"
                    // both count as no code.
                    if (cod_inspacao != null && !cod_inspacao.equals("null") && !cod_inspacao.equals("")) {
                        vistoria.setCodInspecaoMovelUGC(Integer.parseInt(cod_inspacao));
                        DAOVistoria.getInstace(context).edit(vistoria);
                    }
                } else {
                    cod_inspacao = String.valueOf(vistoria.getCodInspecaoMovelUGC());
                }
                if (cod_inspacao != null && !cod_inspacao.equals("null") && !cod_inspacao.equals("")) {
                    // Files go up only when a code exists and the model has at least one photo.
                    // Otherwise retorno stays as it was before this step.
                    if (vistoriaModel.Fotos.size() > 0) {
                        vistoria.setCodInspecaoMovelUGC(Integer.parseInt(cod_inspacao));
                        retorno = SendFiles(vistoria, vistoriaModel);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown out of the sends becomes code 500 carrying the exception
                // message.
                retorno.setCodRetorno(500);
                retorno.setMensagemRetorno(e.getMessage());
                e.printStackTrace();
            }
            // Progress is set to 100 whatever the outcome, including cancellation and error.
            setVistoriaProgresso(vistoria, 100);
            // A null result, which the send helpers return after a caught exception or an empty
            // response body, is reported as a connectivity error.
            if (retorno == null) {
                NotificacaoStatus.notificarStatus(context, vistoria, context.getString(R.string.msg_erro_envio_arquivos_vistoria_internet), StatusVistoriaEnum.ERRO);
                continue;
            } else if (retorno.getCodRetorno() == 200) {
                vistoria.setStatus(StatusVistoriaEnum.ENVIADA.getValue());
                DAOVistoria.getInstace(context).edit(vistoria);
                NotificacaoStatus.notificarStatus(context, vistoria, "", StatusVistoriaEnum.ENVIADA);
                //Gravando as imagens das faces
                if (vistoria.getCodInspecaoMovelUGC() != null) {
                    // Face ids are posted only after a successful send. A failure here is only
                    // logged and does not undo ENVIADA.
                    MovelFace faceFotoModels = VistoriaUtil.gerarFaces(vistoria);
                    VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(VistoriaApi.class);
                    try {
                        vistoriaApi.GravarIdsFace(faceFotoModels).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (retorno.getCodRetorno() == 407) {
                //Nesta caso a vistoria foi cancelada pelo usuário
                NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.CANCELADA);
            } else {
                NotificacaoStatus.notificarStatus(context, vistoria, retorno.getMensagemRetorno(), StatusVistoriaEnum.ERRO);
            }
            try {
                // Runs after every vistoria, whatever its outcome, requesting garbage collection
                // and clearing Glide's bitmap pool between iterations.
                System.gc();
                GlideBitmapPool.clearMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always returns empty text, and onPostExecute hands that to the callback.
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Each progress change is written to the DAO at once, so readers of the stored record see it
     * during the upload.
     */
    private void setVistoriaProgresso(Vistoria vistoria, int value) {
        vistoria.setProgressoEnvio(value);
        DAOVistoria.getInstace(context).edit(vistoria);
    }

    /**
     * The post goes out without the photo list. Fotos is set aside, the placeholder values for
     * patio and patio type are turned into null, and the list is restored after the call.
     * Exceptions are caught and logged, which can leave the result null. A cancellation found at
     * the end replaces any result with 407.
     */
    private RetornoWS SendData(Vistoria vistoria, VistoriaModel vistoriaModel) throws Exception {
        RetornoWS result = null;
        try {
            setVistoriaProgresso(vistoria, 5);
            VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), true).create(VistoriaApi.class);
            List<FotoModel> listaFotos = new ArrayList<>();
            listaFotos.addAll(vistoriaModel.Fotos);
            vistoriaModel.Fotos = null;
            // A CodPatioVistoriaMovel of 0 and a CodTipoPatioVistoria equal to the VAZIO value are
            // both sent as null.
            if (vistoriaModel.CodPatioVistoriaMovel != null && vistoriaModel.CodPatioVistoriaMovel == 0) {
                vistoriaModel.CodPatioVistoriaMovel = null;
            }

            if (vistoriaModel.CodTipoPatioVistoria != null && vistoriaModel.CodTipoPatioVistoria == TipoPatioVistoriaEnum.VAZIO.getValue()) {
                vistoriaModel.CodTipoPatioVistoria = null;
            }
            Response<RetornoWS> post = vistoriaApi.PostES(vistoriaModel).execute();
            result = post.body();
            vistoriaModel.Fotos = listaFotos;
            setVistoriaProgresso(vistoria, 10);
            // A cancellation seen after the post wins over the server's answer.
            if (!isVistoriaCancelada(vistoria)) {
                // On an HTTP error the result becomes code 400 with a local message. On 200 the
                // returned data is parsed as the inspection code and set on the in-memory
                // vistoria, and doInBackground persists it.
                if (post.errorBody() != null || !post.isSuccessful()) {
                    ExceptionHelper.getErrorMessage(post.errorBody().string().trim());
                    result = new RetornoWS();
                    result.setData(null);
                    result.setCodRetorno(400);
                    result.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
                } else if (result.getCodRetorno() == 200 && post.isSuccessful()) {
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt((String) result.getData()));
                }
            } else {
                return new RetornoWS(407, "Vistoria Cancelada");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isVistoriaCancelada(vistoria)) {
            return result;
        } else {
            return new RetornoWS(407, "Vistoria Cancelada");
        }
    }

    /**
     * Photos move progress from 25 toward 100. Each pending photo is checked for cancellation,
     * loaded, verified by MD5 against its stored hash and posted with up to three attempts. A
     * missing file or a hash mismatch returns 400 for the whole vistoria at once. When every photo
     * counts as done, the server is told that the image upload is complete.
     */
    private RetornoWS SendFiles(Vistoria vistoria, VistoriaModel vistoriaModel) throws Exception {
        RetornoWS result = null;
        try {

            setVistoriaProgresso(vistoria, 25);
            VistoriaApi vistoriaApi = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), false).create(VistoriaApi.class);
            // Holds 25, the value just stored, and serves as the base for the per-photo progress
            // below.
            int progressoAtualUpload = vistoria.getProgressoEnvio();
            int count = 0;
            for (FotoModel fotos : vistoriaModel.Fotos) {
                if (isVistoriaCancelada(vistoria)) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }
                //Envia apenas fotos ainda não enviadas e com hash registrado
                if (!fotos.getEnviada() && !fotos.getHashImagem().equals("")) {
                    // For every description "í" becomes "i". Video descriptions also get a leading
                    // underscore and lose their spaces.
                    String descricao = (fotos.getVideo() ? "_" : "") + fotos.getDescricao().replace("í", "i");
                    if (descricao.contains(" ") && fotos.getVideo()) {
                        descricao = descricao.replace(" ", "");
                    }
                    MultipartBody.Part fileToUpload = null;
                    MultipartBody.Part imageAlteradaToUpload = null;
                    byte[] imagem = null;
                    File fileMP4 = null;
                    RequestBody CodInspecao, Posicao, IdCategoriaFoto, InformacaoAdicional, IdFonteCapturaImagem, Aplicavel, Reenvio, NumeroAmostra, NomeArquivo,
                            FotoReutilizada, DescricaoAux, Hash;
                    CodInspecao = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(vistoria.getCodInspecaoMovelUGC()));
                    DescricaoAux = RequestBody.create(MediaType.parse("multipart/form-data"), descricao);
                    Hash = RequestBody.create(MediaType.parse("multipart/form-data"), fotos.getHashImagem());
                    Posicao = RequestBody.create(MediaType.parse("multipart/form-data"), fotos.getPosicao());
                    IdCategoriaFoto = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotos.getIdCategoriaFoto()));
                    InformacaoAdicional = RequestBody.create(MediaType.parse("multipart/form-data"), fotos.getInformacaoAdicional() == null ? "" : String.valueOf(fotos.getInformacaoAdicional()));
                    IdFonteCapturaImagem = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotos.getIdFonteCapturaImagem()));
                    Aplicavel = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotos.getAplicavel()));
                    Reenvio = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(fotos.isReenvio()));
                    FotoReutilizada = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf((fotos.getReutilizada() == null ? false : fotos.getReutilizada())));
                    NumeroAmostra = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(fotos.getNumeroAmostra()));
                    // Falls back to the file path when the stored name is null or empty.
                    NomeArquivo = RequestBody.create(MediaType.parse("multipart/form-data"), fotos.getNomeArquivo() != null && !fotos.getNomeArquivo().isEmpty() ? fotos.getNomeArquivo() : fotos.getFilePath());
                    // Any path containing ".mp4" is read, hashed and uploaded as a video part. Of
                    // the other photos, only applicable ones get an image part. The rest are
                    // posted with a null file part and only the text fields.
                    if (fotos.getFilePath().contains(".mp4")) {
                        fileMP4 = new File(fotos.getFilePath());
                        imagem = FileHelper.getByte(fileMP4);
                        if (!fileMP4.exists()) {
                            return new RetornoWS(400, getErroArquivo(fotos.getDescricao(), false));
                        }
                        // This local hash shadows the field of the same name, and the field is
                        // left untouched.
                        String hash = MD5Helper.getHashMD5(imagem);
                        if (!hash.equals(fotos.getHashImagem())) {
                            return new RetornoWS(400, getErroHash(fotos.getDescricao(), false));
                        }
                        RequestBody payload = RequestBody.create(MediaType.parse("video/*"), fileMP4);
                        fileToUpload = MultipartBody.Part.createFormData("file", fileMP4.getName(), payload);
                    } else if (fotos.getAplicavel()) {
                        imagem = FileHelper.getByte(context, fotos.getFilePath());
                        if (imagem == null) {
                            return new RetornoWS(400, getErroArquivo(fotos.getDescricao(), false));
                        }
                        String hash = MD5Helper.getHashMD5(imagem);
                        if (!hash.equals(fotos.getHashImagem())) {
                            return new RetornoWS(400, getErroHash(fotos.getDescricao(), false));
                        }
                        RequestBody payload = RequestBody.create(MediaType.parse("image/*"), imagem);
                        fileToUpload = MultipartBody.Part.createFormData("file", fotos.getFilePath(), payload);
                        // When an edited image path is set, that image goes up as a second part
                        // named "fileCropped".
                        if (!fotos.getFilePathImagemEditada().equals("")) {
                            byte[] imagemAlterada = FileHelper.getByte(context, fotos.getFilePathImagemEditada());
                            if (imagemAlterada == null) {
                                return new RetornoWS(400, getErroArquivo(fotos.getDescricao(), true));
                            }

                            RequestBody payloadAlterada = RequestBody.create(MediaType.parse("image/*"), imagemAlterada);
                            imageAlteradaToUpload = MultipartBody.Part.createFormData("fileCropped", fotos.getFilePathImagemEditada(), payloadAlterada);
                        }
                    }
                    // Progress is the base plus the share of photos done, out of 75. Example: with
                    // 4 photos and count 2, 25 + (int)(0.5 × 75) = 25 + 37 = 62.
                    setVistoriaProgresso(vistoria, (progressoAtualUpload + ((int) (((double) count / vistoriaModel.Fotos.size()) * 75))));
                    int tentativas = 0;
                    // A success marks the photo sent in DAOFoto and stops. An error response marks
                    // it unsent and tries again. An exception from execute escapes to the outer
                    // catch and leaves the result null.
                    while (tentativas < 3) {
                        Response<RetornoWS> response = vistoriaApi.PostFilesMultiPart(fileToUpload, CodInspecao, DescricaoAux, Hash, Posicao, IdCategoriaFoto, InformacaoAdicional, IdFonteCapturaImagem, Aplicavel, Reenvio, NumeroAmostra, NomeArquivo, FotoReutilizada, imageAlteradaToUpload).execute();
                        if (response.errorBody() != null && !response.isSuccessful()) {
                            ExceptionHelper.showErrorMessage(response.errorBody(), context, true);
                            DAOFoto.getInstace(context).setStatusEnvio(fotos.getCodFoto(), false);
                        } else if (response.isSuccessful()) {
                            DAOFoto.getInstace(context).setStatusEnvio(fotos.getCodFoto(), true);
                            break;
                        }
                        tentativas++;
                    }
                    // Foto não enviada após todas as tentativas não entra na contagem
                    if (tentativas == 3) {
                        continue;
                    }
                }
                count++;
            }
            // Completion is reported only when every photo counted. Otherwise the result carries
            // the image-send error message.
            if (vistoriaModel.Fotos.size() == count) {
                if (isVistoriaCancelada(vistoria)) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }
                // Failure of this final call yields 400 with its message shown. Success sets
                // todasImagensEnviadas and 200.
                Response<RetornoWS> responseAtualizacaoEnvio = vistoriaApi.AtualizarEnvioImagensCompleto(vistoria.getCodInspecaoMovelUGC()).execute();
                result = new RetornoWS();
                if (responseAtualizacaoEnvio.errorBody() != null && !responseAtualizacaoEnvio.isSuccessful()) {
                    result.setCodRetorno(400);
                    result.setMensagemRetorno("Erro ao atualizar o envio de vistoria.");
                    ExceptionHelper.showErrorMessage(result.getMensagemRetorno(), context, true);
                } else {
                    todasImagensEnviadas = true;
                    result.setCodRetorno(200);
                }
            } else {
                result = new RetornoWS(400, context.getString(R.string.msg_erro_envio_imagens_vistoria));
            }
        } catch (Exception e) {
            // A caught exception leaves result null, which doInBackground reports as a
            // connectivity error unless a cancellation replaces it below.
            e.printStackTrace();
        }
        try {
            // If rereading the record for the final cancellation check throws, the error is logged
            // and null is returned.
            if (!isVistoriaCancelada(vistoria)) {
                return result;
            } else {
                return new RetornoWS(407, "Vistoria Cancelada");
            }
        } catch (Exception e) {
            Log.e("exceptionsendvistoria", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the missing-file message, shows it through ExceptionHelper and returns the same text
     * for the RetornoWS. flagEditada picks the wording for the edited image.
     */
    private String getErroArquivo(java.lang.String descricao, boolean flagEditada) {
        StringBuilder erro = new StringBuilder();
        erro.append("Arquivo de ");
        erro.append(descricao);
        erro.append(!flagEditada ? " não existe." : " editada não existe.");
        ExceptionHelper.showErrorMessage(erro.toString(), context, true);
        return erro.toString();
    }

    /**
     * Same pattern for a hash mismatch. flagEditada only inserts the word for an edited file.
     */
    private String getErroHash(java.lang.String descricao, boolean flagEditada) {
        StringBuilder erro = new StringBuilder();
        erro.append("Hash do arquivo ");
        erro.append(descricao);
        erro.append(!flagEditada ? "" : " editado");
        erro.append(" não confere com o armazenado.");
        ExceptionHelper.showErrorMessage(erro.toString(), context, true);
        return erro.toString();
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        reenvioCallback.onResponse(true, result);

    }
}
