/*
 * Uploads a locally stored inspection (vistoria) to the remote service in two stages on an
 * AsyncTask background thread, reporting progress and the final RetornoWS to the listener.
 * doInBackground builds a VistoriaModel from the entity and moves its photo list into
 * arquivosTemp. It then posts the data first, unless a server code already exists and no full
 * resend is requested, and persists the returned code through DAOVistoria. SendFiles then posts
 * each unsent photo or video as multipart after checking its MD5 against the stored hash, resizing
 * large images first, and finally marks the image upload complete. Before and after network steps
 * the stored record is reread, and a cancellation recorded there ends the task with code 407.
 */
package br.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.VistoriaApi;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.model.ServiceModel.FotoModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.ServiceModel.VistoriaModel;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.ExceptionHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.welvanix.branovia.es.util.VistoriaUtil;
import br.branovia.db.Vistoria;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;

import retrofit2.Response;

/**
 * The String arguments given to execute are not read; progress goes through the listener rather
 * than publishProgress.
 */
public class SendVistoriaTask extends AsyncTask<String, Integer, RetornoWS> {

    private static String TAG = SendVistoriaTask.class.getSimpleName();

    /**
     * Filled by the Dagger component in the constructor; supplies the login, baseURL, camera
     * resolution and the sending flag cleared in onPostExecute.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    private IAsyncTaskCompleted listener;

    private Vistoria vistoria;
    private VistoriaModel vistoriaModel;

    /**
     * Bytes of the last resize result, written by the resizer callback and returned by resize.
     */
    byte[] newFoto = null;

    /**
     * Photos taken out of vistoriaModel before the data post; SendFiles iterates this list in
     * order.
     */
    private ArrayList<FotoModel> arquivosTemp = new ArrayList<>();
    /**
     * Size of arquivosTemp including photos already sent; SendFiles compares its counter to this
     * to decide whether every file went through.
     */
    private int totalArquivos = 0;
    private Context context;
    /**
     * Set true only after the service accepts the completion call for the images.
     */
    private boolean todasImagensEnviadas;

    /**
     * Target resolution, parsed from the camera preferences in doInBackground; resize also uses it
     * to choose compress-only mode.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Both are volatile because the resizer callback writes them on another thread while resize
     * polls processou.
     */
    private volatile String hash;
    private volatile boolean processou = false;


    /**
     * Injection must run before the login lookup, since sharedPreferences stays null until then; a
     * missing login is taken from the "login" preference.
     */
    public SendVistoriaTask(Vistoria vistoria, IAsyncTaskCompleted listener, Context context) {
        ApplicationContext.getComponent().inject(this);
        if (vistoria.getLoginUsuario() == null) {
            vistoria.setLoginUsuario(sharedPreferences.getString("login", null));
        }
        this.context = context;
        this.listener = listener;
        this.vistoria = vistoria;
        this.todasImagensEnviadas = false;
        ApplicationContext.getComponent().inject(SendVistoriaTask.this);
    }

    /**
     * Runs both stages in order and returns the last stage's result; any exception after the model
     * is built becomes code 500 with its message.
     */
    @Override
    protected RetornoWS doInBackground(String... obj) {
        String idSendData = null;
        RetornoWS retorno = new RetornoWS();
        // configs[0] is the width and configs[1] the height.
        String[] configs = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);

        this.width = Integer.parseInt(configs[0]);
        this.height = Integer.parseInt(configs[1]);
        // A ParseException while building the model ends the task at once with code 500.
        try {
            this.vistoriaModel = new VistoriaModel(this.vistoria);
        } catch (ParseException e) {
            e.printStackTrace();
            return new RetornoWS(500, e.getMessage());
        }
        try {
            // The model is cleared of photos so the data post carries none; SendData puts
            // arquivosTemp back after the post.
            if (vistoriaModel.Fotos != null) {
                arquivosTemp.addAll(vistoriaModel.Fotos);
            }
            this.totalArquivos = arquivosTemp.size();
            vistoriaModel.Fotos = null;

            //caso a primeira etapa (envio dos dados) já tenha sido
            //executada, não repete
            if (vistoria.getCodInspecaoMovelUGC() == null || vistoria.getReenvioCompleto()) {
                // Cancellation is checked before the first network call so a cancelled inspection
                // sends nothing.
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407,"Vistoria Cancelada");
                }
                //Envia dados para o serviço
                retorno = SendData();
                // On success the data field holds the new server code, e.g. "1234".
                if (retorno.getData()!=null) {
                    idSendData = retorno.getData().toString();
                }
                // The code is saved only when non-empty and not the text "null"; it is persisted
                // so a later run skips stage one.
                if (idSendData != null && !idSendData.equals("null") && !idSendData.equals("")) {
                    //atualiza cod retorno e erro da vistoria
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt(idSendData));
                    DAOVistoria.getInstace(context).edit(vistoria);
                }
            } else {
                // Stage one already done: the stored code, e.g. 1234, becomes "1234" and is reused
                // for the files.
                idSendData = String.valueOf(vistoria.getCodInspecaoMovelUGC());
            }

            //Caso tenha sucesso no envio dos dados, envia os arquivos
            if (idSendData != null && !idSendData.equals("null") && !idSendData.equals("") && totalArquivos > 0) {
                // Files go only with a known code and at least one photo; otherwise the stage-one
                // result, or an empty RetornoWS when stage one was skipped, is returned.
                vistoria.setCodInspecaoMovelUGC(Integer.parseInt(idSendData));
                retorno = SendFiles(idSendData);
            }
        } catch (Exception e) {
            // Network, parsing and DAO failures all end here, overwriting the code and message of
            // the result built so far.
            retorno.setCodRetorno(500);
            retorno.setMensagemRetorno(e.getMessage());
        }

        return retorno;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /*
     * Etapa 1: Enviar inpeção movel
     * */
    private RetornoWS SendData() throws Exception {
        // Posts the model synchronously and returns the service's RetornoWS, or a 400 result when
        // the HTTP call fails; progress moves from 5 to 15.
        try {
            this.listener.onProgress(5);
            VistoriaApi client = new HeaderRetrofit()
                    .headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), false)
                    .create(VistoriaApi.class);
            VistoriaModel inspecaoMovel = this.vistoriaModel;

            // A patio code of zero is sent as null rather than 0.
            if (inspecaoMovel.CodPatioVistoriaMovel != null && inspecaoMovel.CodPatioVistoriaMovel == 0) {
                inspecaoMovel.CodPatioVistoriaMovel = null;
            }

            RetornoWS retornoWS = null;

            // The VAZIO patio type is sent as null.
            if (inspecaoMovel.CodTipoPatioVistoria != null && inspecaoMovel.CodTipoPatioVistoria == TipoPatioVistoriaEnum.VAZIO.getValue()) {
                inspecaoMovel.CodTipoPatioVistoria = null;
            }

            Response<RetornoWS> retorno = client.PostES(inspecaoMovel).execute();
            retornoWS = retorno.body();
            // The photo list is restored so the model again matches the entity after the post.
            this.vistoriaModel.Fotos = arquivosTemp;

            this.listener.onProgress(15);
            // A cancellation noticed after the post returns 407 before any code is saved, even
            // though the service already received the data.
            if (isVistoriaCancelada()) {
                return new RetornoWS(407, "Vistoria Cancelada");
            }

            // Only a service code of 200 with HTTP success carries the new id, expected as a
            // String in data.
            if (retorno.errorBody() == null && retorno.isSuccessful()) {
                if (retornoWS.getCodRetorno() == 200 && retorno.isSuccessful()) {
                    String idVistoria = (String) retornoWS.getData();
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt(idVistoria));
                }
            } else {
                // On HTTP failure a 400 result with null data is built, so doInBackground stores
                // no code and sends no files.
                ExceptionHelper.getErrorMessage(retorno.errorBody().string().trim());

                retornoWS = new RetornoWS();
                retornoWS.setData(null);
                retornoWS.setCodRetorno(400);

                retornoWS.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
            }
            return retornoWS;
        } catch (Exception ex) {
            // Any failure is rethrown as a plain Exception carrying only the message, which
            // doInBackground turns into code 500.
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Rereads the record by id so a cancellation written elsewhere during the upload is seen;
     * cancelled only when the stored error text equals that exact phrase.
     */
    private boolean isVistoriaCancelada() {
        boolean result = false;

        Vistoria vistoriaAtualizada = DAOVistoria.getInstace(context).buscarVistoriaPorID(vistoria.getId());
        if (vistoriaAtualizada.getErroEnvioVistoriaMovel().equals("Vistoria cancelada pelo usuário")) {
            result = true;
        }
        return result;
    }


    /*
     * Etapa 1: Enviar inpeção movel
     * */
    private RetornoWS SendDataES() throws Exception {
        // Variant of SendData that builds the client with true, clears Fotos only around the post
        // itself and restores the saved list, and leaves zero or VAZIO patio codes unchanged with
        // no cancellation check.
        try {
            this.listener.onProgress(5);
            VistoriaApi client = new HeaderRetrofit()
                    .headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), true)
                    .create(VistoriaApi.class);
            VistoriaModel inspecaoMovel = this.vistoriaModel;
            new GsonBuilder().
                    registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();

            RetornoWS retornoWS = null;

            List<FotoModel> fotos = inspecaoMovel.Fotos;

            inspecaoMovel.Fotos = null;

            Response<RetornoWS> retorno = client.PostES(inspecaoMovel).execute();
            retornoWS = retorno.body();
            inspecaoMovel.Fotos = fotos;

            this.listener.onProgress(15);

            if (retorno.errorBody() == null && retorno.isSuccessful()) {
                if (retornoWS.getCodRetorno() == 200 && retorno.isSuccessful()) {
                    String idVistoria = (String) retornoWS.getData();
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt(idVistoria));
                }
            } else {
                ExceptionHelper.getErrorMessage(retorno.errorBody().string().trim());

                retornoWS = new RetornoWS();
                retornoWS.setData(null);
                retornoWS.setCodRetorno(400);
                retornoWS.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
            }
            return retornoWS;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }


    /*
     * Etapa 2: Enviar lista de fotos da inspeção movel
     * */
    private RetornoWS SendFiles(String idSendData) throws Exception {
        // Sends each photo in arquivosTemp, stopping with 400 at the first missing file or hash
        // mismatch, then calls the completion endpoint once every file is counted.
        try {
            this.listener.onProgress(25);
            VistoriaApi client = new HeaderRetrofit()
                    .headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), false)
                    .create(VistoriaApi.class);
            Response<RetornoWS> retorno = null;
            RetornoWS retornoWS = null;

            // Progress continues from the stored value, e.g. stored 25 with 2 of 4 files counted
            // gives 2/4*75 = 37, reported as 62.
            int progressoInicial = vistoria.getProgressoEnvio();
            int arquivosProgresso = 0;

            for (FotoModel df : arquivosTemp) {

                //verifica se a vistoria foi cancelada
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407,"Vistoria Cancelada");
                }

                // Photos already sent, and ones with an empty hash, skip the upload but are still
                // counted, so they do not block completion.
                if (!df.getEnviada()) {
                    if (!df.getHashImagem().equals("")) {
                        processou = false;
                        // Only the accented "í" is replaced with a plain "i" in the description
                        // sent.
                        String descricao = df.getDescricao().replace("í", "i");
                        MultipartBody.Part bodyFoto = null;
                        MultipartBody.Part bodyFotoEditada = null;
                        // Each text field travels as its own multipart part alongside the file
                        // parts.
                        RequestBody idSend = RequestBody.create(
                                MediaType.parse("multipart/form-data"), idSendData);
                        RequestBody desc = RequestBody.create(
                                MediaType.parse("multipart/form-data"), descricao);
                        RequestBody hashImagem = RequestBody.create(
                                MediaType.parse("multipart/form-data"), df.getHashImagem());
                        RequestBody posicao = RequestBody.create(
                                MediaType.parse("multipart/form-data"), df.getPosicao());
                        RequestBody idCatVisual = RequestBody.create(
                                MediaType.parse("multipart/form-data"), String.valueOf(df.getIdCategoriaFoto()));
                        RequestBody informacaoAdicional = RequestBody.create(
                                MediaType.parse("multipart/form-data"), df.getInformacaoAdicional() == null ? "" : String.valueOf(df.getInformacaoAdicional()));
                        RequestBody fotoTiradaCamera = RequestBody.create(
                                MediaType.parse("multipart/form-data"), String.valueOf(df.getIdFonteCapturaImagem()));
                        RequestBody fotoAplicavel = RequestBody.create(
                                MediaType.parse("multipart/form-data"), String.valueOf(df.getAplicavel()));
                        RequestBody reenvio = RequestBody.create(
                                MediaType.parse("multipart/form-data"), String.valueOf(df.isReenvio()));
                        RequestBody reutilizada = RequestBody.create(
                                MediaType.parse("multipart/form-data"), String.valueOf(df.getReutilizada() == null ? false : df.getReutilizada()));
                        RequestBody numeroAmostra = RequestBody.create(
                                MediaType.parse("multipart/form-data"), Integer.toString(df.getNumeroAmostra()));
                        // The original name falls back to the file path when the stored name is
                        // null or empty.
                        RequestBody nomeArquivoOriginal = RequestBody.create(
                                MediaType.parse("multipart/form-data"), ((df.getNomeArquivo() == null || df.getNomeArquivo() == "" || df.getNomeArquivo().isEmpty()) ? df.getFilePath() : df.getNomeArquivo()));

                        // Videos are recognised by ".mp4" in the path; the whole file is read and
                        // its MD5 must equal the stored hash, otherwise the upload stops with 400.
                        if (df.getFilePath().contains(".mp4")) {
                            File arquivoExiste = new File(df.getFilePath());
                            byte[] video = FileHelper.getByte(arquivoExiste);
                            if (arquivoExiste.exists()) {
                                // Confere o hash do arquivo com o armazenado
                                if (MD5Helper.getHashMD5(video).equals(df.getHashImagem())) {
                                    bodyFoto = MultipartBody.Part.createFormData("file", arquivoExiste.getName(), RequestBody.create(MediaType.parse("video/*"), arquivoExiste));
                                } else {
                                    return new RetornoWS(400, getErroHash(df.getDescricao(), false));
                                }
                            } else {
                                return new RetornoWS(400, getErroArquivo(df.getDescricao(), false));
                            }
                        } else if (df.getAplicavel()) {
                            byte[] imagem = FileHelper.getByte(context, df.getFilePath());
                            if (imagem != null) {

                                // Images of 550000 bytes or more are resized; e.g. an 800000-byte
                                // photo gets its new hash stored in the model and DAOFoto so the
                                // check below compares against the resized bytes. If resize gives
                                // nothing, the original bytes and hash are kept.
                                if (imagem.length >= 550000) {
                                    byte[] imagemRedimensionada = resize(imagem, df.getFilePath());
                                    if (imagemRedimensionada != null && hash != null) {
                                        imagem = imagemRedimensionada;
                                        df.setHashImagem(hash);
                                        DAOFoto.getInstace(context).setHash(df);
                                    }
                                }

                                // Confere o hash do arquivo com o armazenado
                                if (MD5Helper.getHashMD5(imagem).equals(df.getHashImagem())) {
                                    bodyFoto = MultipartBody.Part.createFormData("file", df.getFilePath(), RequestBody.create(MediaType.parse("image/*"), imagem));

                                    // An edited image path, when non-empty, adds a "fileCropped"
                                    // part; its bytes are not hash-checked, but a missing file
                                    // stops the upload with the crop message.
                                    if (!df.getFilePathImagemEditada().equals("")) {
                                        byte[] imagemEditada = FileHelper.getByte(context, df.getFilePathImagemEditada());
                                        if (imagemEditada != null) {
                                            bodyFotoEditada = MultipartBody.Part.createFormData("fileCropped", df.getFilePathImagemEditada(), RequestBody.create(MediaType.parse("image/*"), imagemEditada));
                                        } else {
                                            return new RetornoWS(400, getErroArquivo(df.getDescricao(), true));
                                        }
                                    }
                                } else {
                                    return new RetornoWS(400, getErroHash(df.getDescricao(), false));
                                }
                            } else {
                                return new RetornoWS(400, getErroArquivo(df.getDescricao(), false));
                            }
                        }
                        // Progress before each post, e.g. 25 + (int)(1/4.0*75) = 25 + 18 = 43 with
                        // one of four files counted.
                        this.listener.onProgress((int) ((double) arquivosProgresso / (double) totalArquivos * 75
                        ) + progressoInicial);
                        boolean enviada = false;
                        // Up to three attempts: an HTTP failure marks the photo unsent in DAOFoto
                        // and tries again, success marks it sent and leaves the loop.
                        for (int i = 0; i < 3; i++) {
                            retorno = client.PostFilesMultiPart(bodyFoto, idSend, desc, hashImagem, posicao, idCatVisual, informacaoAdicional, fotoTiradaCamera, fotoAplicavel, reenvio, numeroAmostra, nomeArquivoOriginal, reutilizada, bodyFotoEditada).execute();

                            if (retorno.errorBody() != null && !retorno.isSuccessful()) {
                                ExceptionHelper.showErrorMessage(retorno.errorBody(), context, true);
                                DAOFoto.getInstace(context).setStatusEnvio(df.getCodFoto(), false);
                            } else if (retorno.isSuccessful()) {
                                DAOFoto.getInstace(context).setStatusEnvio(df.getCodFoto(), true);
                                enviada = true;
                                break;
                            }
                        }
                        // arquivo não enviado após as tentativas não é contado
                        if (!enviada) {
                            continue;
                        }
                    }
                }
                // Counts sent photos together with skipped already-sent or empty-hash ones.
                arquivosProgresso++;
            }

            // Any file that failed all three attempts leaves the count short, and the result
            // carries the image-send error message.
            if (this.totalArquivos != arquivosProgresso) {
                return new RetornoWS(400, context.getString(R.string.msg_erro_envio_imagens_vistoria));
            } else {

                // Cancellation is checked before the completion call so a cancelled inspection is
                // not marked complete.
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407,"Vistoria Cancelada");
                }

                // Tells the service that every image of this inspection code has arrived.
                retorno = client.AtualizarEnvioImagensCompleto(vistoria.getCodInspecaoMovelUGC()).execute();
                retornoWS = new RetornoWS();

                // Either no error body or HTTP success is enough to count the completion call as
                // accepted.
                if (retorno.errorBody() == null || retorno.isSuccessful()) {
                    todasImagensEnviadas = true;
                    retornoWS.setCodRetorno(200);
                } else {
                    retornoWS.setCodRetorno(400);
                    retornoWS.setMensagemRetorno("Erro ao atualizar o envio de vistoria.");
                    ExceptionHelper.showErrorMessage(retornoWS.getMensagemRetorno(), context, true);
                }

                // A cancellation recorded during the completion call replaces the 200 result with
                // 407.
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407,"Vistoria Cancelada");
                }

                return retornoWS;
            }
        } catch (Exception ex) {
            // After an exception the message is logged and the method returns null, which
            // doInBackground hands to the listener as the result.
            Log.e("exceptionsendvistoria",String.valueOf(ex.getMessage()));
        }
        return null;
    }

    /**
     * Writes the bytes to the public BranoVia path and resizes them in place. The result is
     * then saved privately under nomeArquivo and the public copy deleted. The background thread
     * blocks, polling every 250 ms, until the callback sets processou. Returns null when the file
     * is missing or an exception occurs. context must be an ApplicationContext because of the
     * cast.
     */
    private byte[] resize(final byte[] imagem, String nomeArquivo) {
        FileHelper.savePublic(GetPath.getBranoViaPath((ApplicationContext) context) + nomeArquivo, imagem);
        File arquivoImagem = new File(GetPath.getBranoViaPath((ApplicationContext) context) + nomeArquivo);

        Bitmap bitmapAtual = BitmapFactory.decodeFile(arquivoImagem.getAbsolutePath());
        // Compress-only mode applies when the decoded bitmap already has the configured width and
        // height; otherwise the image is resized and compressed.
        boolean processMode = bitmapAtual != null && bitmapAtual.getHeight() == this.height && bitmapAtual.getWidth() == this.width;
        // Shared results are reset so a previous photo's bytes or hash cannot be returned for this
        // one.
        newFoto = null;
        hash = null;
        processou = false;
        if (arquivoImagem.exists()) {
            try {
                // file does exist, resize it

                ImageResizeOption imageOption = new ImageResizeOption.Builder()
                        .setImageProcessMode(processMode ? ImageMode.CompressOnly : ImageMode.ResizeAndCompress)
                        .setBitmapFilter(false)
                        .setImageResolution(this.width, this.height)
                        .setCompressQuality(CompreensaoUtil.get(this.width, this.height) - 5)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .build();
                // Target and output are the same path, so the resizer overwrites the public copy
                // in place before the callback reads it back.
                ResizeOption options = new ResizeOption.Builder()
                        .setMediaType(pyxis.uzuki.live.mediaresizer.model.MediaType.IMAGE)
                        .setImageResizeOption(imageOption)
                        .setTargetPath(arquivoImagem.getPath())
                        .setOutputPath(arquivoImagem.getAbsolutePath())
                        .setCallback((progress, url) -> {
                            // Runs on the resizer's thread: reads the output, hashes it, keeps it
                            // privately, deletes the public file, then releases the polling loop.
                            newFoto = FileHelper.getByte(arquivoImagem);
                            hash = MD5Helper.getHashMD5(newFoto);
                            FileHelper.savePrivate(context, nomeArquivo, newFoto);
                            FileHelper.deleteFile(context, arquivoImagem.getAbsolutePath());
                            processou = true;
                        })
                        .build();
                MediaResizer.process(options);
                while (!processou) {
                    Thread.sleep(250);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFoto;
    }


    /**
     * Builds e.g. "Arquivo de Frente não existe.", or "editada" for a crop, shows it through
     * ExceptionHelper and returns the same text.
     */
    private String getErroArquivo(String descricao, boolean isCrop) {
        StringBuilder mensagem = new StringBuilder();
        mensagem.append("Arquivo de ");
        mensagem.append(descricao);
        if (!isCrop) {
            mensagem.append(" não existe.");
        } else {
            mensagem.append(" editada não existe.");
        }

        ExceptionHelper.showErrorMessage(mensagem.toString(), context, true);
        return mensagem.toString();
    }

    /**
     * isCrop true inserts " editado" before the ending; every call in this class passes false.
     */
    private String getErroHash(String descricao, boolean isCrop) {
        StringBuilder mensagem = new StringBuilder();
        mensagem.append("Hash do arquivo ");
        mensagem.append(descricao);
        mensagem.append(!isCrop ? "" : " editado");
        mensagem.append(" não confere com o armazenado.");

        ExceptionHelper.showErrorMessage(mensagem.toString(), context, true);
        return mensagem.toString();
    }


    /**
     * Runs on the UI thread: the sending flag is cleared before the listener sees the result, and
     * progress 100 is reported even for errors or cancellation.
     */
    @Override
    public void onPostExecute(RetornoWS result) {
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
        this.listener.onProgress(100);
        this.listener.onTaskCompleted(result);
        super.onPostExecute(result);
    }
}
