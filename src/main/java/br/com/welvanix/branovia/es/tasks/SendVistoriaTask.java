/*
 * Uploads one stored inspection (Vistoria) to a server in the background. doInBackground turns it
 * into a VistoriaModel and posts the inspection data without its photos through SendData to get a
 * server inspection code. It then sends each pending file through SendFiles and finally reports
 * the upload as complete. Photos are moved into arquivosTemp before the data post, and SendFiles
 * reads them from there. Between network steps the task re-reads the database row to detect a user
 * cancellation, which returns code 407. Progress goes to the listener as a percentage, and
 * onPostExecute clears the sending flag and passes the final RetornoWS to the listener.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.VistoriaApi;
import br.com.welvanix.branovia.es.model.ServiceModel.FotoModel;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.model.ServiceModel.VistoriaModel;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.EmpresaHelper;
import br.com.welvanix.branovia.es.util.ExceptionHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.MD5Helper;
import br.com.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.es.util.VistoriaUtil;
import br.com.branovia.db.Vistoria;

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
 * doInBackground never reads its String parameters, and progress is reported through the listener
 * rather than through publishProgress.
 */
public class SendVistoriaTask extends AsyncTask<String, Integer, RetornoWS> {

    private static String TAG = "SendVistoriaTask";
    /**
     * Filled by the Dagger component in the constructor; the task reads the login, base URL,
     * company and camera-resolution settings from it.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    /**
     * Photos taken off the model before the data post; SendFiles walks this list in order.
     */
    private ArrayList<FotoModel> arquivosTemp = new ArrayList<>();
    private VistoriaModel vistoriaModel;
    /**
     * Photo count taken before the upload starts; SendFiles compares it with the number of sent or
     * skipped files to decide whether to report completion.
     */
    private int totalArquivos = 0;
    private Vistoria vistoria;
    /**
     * Resized bytes written by the resize callback; this is a field because the lambda cannot
     * assign a local variable.
     */
    byte[] newFoto = null;

    private Context context;
    /**
     * Target resolution parsed from preferences in doInBackground and used by resize both to
     * choose the mode and to set the output size.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Set to true by the resize callback; resize polls it to wait for the asynchronous resizer.
     */
    private boolean processou = false;
    private IAsyncTaskCompleted listener;
    /**
     * Becomes true only after the server accepts the completion call in SendFiles.
     */
    private boolean todasImagensEnviadas;
    /**
     * MD5 of the resized image, set by the resize callback; it stays null when resizing did not
     * finish.
     */
    private String hash;


    public SendVistoriaTask(Vistoria vistoria, IAsyncTaskCompleted listener, Context context) {
        // Injection must run before the login fallback below, because that fallback reads
        // sharedPreferences to fill in a missing user login on the entity.
        ApplicationContext.getComponent().inject(this);

        if (vistoria.getLoginUsuario() == null) {
            vistoria.setLoginUsuario(sharedPreferences.getString("login", null));
        }
        this.context = context;

        this.listener = listener;
        this.vistoria = vistoria;
        this.todasImagensEnviadas = false;

        ApplicationContext.getComponent().inject(this);
    }

    /**
     * Returns the result of the last step that ran. A ParseException while building the model
     * returns 500 at once, and any other exception is folded into ret as 500 with its message.
     */
    @Override
    protected RetornoWS doInBackground(String... params) {
        RetornoWS ret = new RetornoWS();
        String codVistoria = null;
        boolean isEmpresaES = EmpresaHelper.validaEmpresaSP(sharedPreferences);
        boolean isEmpresaBA = EmpresaHelper.validaEmpresaBA(sharedPreferences);
        // The resolution is stored as two numeric strings, width first and height second.
        String[] resolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolution[0]);
        height = Integer.parseInt(resolution[1]);

        try {
            vistoriaModel = new VistoriaModel(vistoria);
            // When either EmpresaHelper check passes, the Condicoes section is left out of the
            // payload.
            if (isEmpresaES || isEmpresaBA) {
                vistoriaModel.Condicoes = null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new RetornoWS(500, e.getMessage());
        }

        try {
            if (vistoriaModel.Fotos != null)
                arquivosTemp.addAll(vistoriaModel.Fotos);

            // Fotos is set to null so the data post carries no photos; SendData puts arquivosTemp
            // back on the model after posting.
            totalArquivos = arquivosTemp.size();
            vistoriaModel.Fotos = null;

            // A new inspection (no server code yet) or a full resend posts the data first;
            // otherwise the stored code is reused and only files are sent.
            if (vistoria.getCodInspecaoMovelUGC() == null || vistoria.getReenvioCompleto()) {
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }
                ret = SendData();
                if (ret.getData() != null) {
                    codVistoria = ret.getData().toString();
                }
                // The code arrives in Data; the string "null" and the empty string both count as
                // no code, so nothing is saved.
                if ((codVistoria != null) && (!codVistoria.equals("null")) && (!codVistoria.equals(""))) {
                    vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codVistoria));
                    // Saving the code lets a later run skip the data post and go straight to
                    // sending files.
                    DAOVistoria.getInstace(context).edit(this.vistoria);
                }
            } else {
                codVistoria = String.valueOf(vistoria.getCodInspecaoMovelUGC());
            }

            // Files are sent only when there is a valid code and at least one photo; otherwise the
            // reply from the data post is returned unchanged.
            if ((codVistoria != null) && (!codVistoria.equals("null")) && (!codVistoria.equals("")) && (totalArquivos > 0)) {
                //Envia Imagens
                vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codVistoria));
                ret = SendFiles(codVistoria);
            }


        } catch (Exception ex) {
            ret.setCodRetorno(500);
            ret.setMensagemRetorno(ex.getMessage());
        }
        return ret;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Posts the photo-less model and returns the server reply. An HTTP error becomes 400 with a
     * localized message, and any exception is rethrown with only its message, which doInBackground
     * turns into 500.
     */
    private RetornoWS SendData() throws Exception {
        RetornoWS ret = null;

        try {
            listener.onProgress(5);

            // The true flag selects the header variant used for the data post; SendFiles passes
            // false.
            VistoriaApi api = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), true).create(VistoriaApi.class);

            // Zero is sent as null for the two optional patio codes: CodPatioVistoriaMovel 0 is
            // left out of the payload, while 12 stays 12.
            if (vistoriaModel.CodPatioVistoriaMovel != null && vistoriaModel.CodPatioVistoriaMovel == 0)
                vistoriaModel.CodPatioVistoriaMovel = null;

            if (vistoriaModel.CodTipoPatioVistoria != null && vistoriaModel.CodTipoPatioVistoria == 0)
                vistoriaModel.CodTipoPatioVistoria = null;

            Response<RetornoWS> result = api.PostES(vistoriaModel).execute();
            ret = result.body();
            // Photos are put back on the model right after the post.
            vistoriaModel.Fotos = arquivosTemp;
            listener.onProgress(15);

            // A cancellation made while the post was in flight replaces its result with 407.
            if (isVistoriaCancelada()) {
                return new RetornoWS(407, "Vistoria Cancelada");
            }

            if (result.errorBody() != null || !result.isSuccessful()) {
                String err = ExceptionHelper.getErrorMessage(result.errorBody().string().trim());
                ret = new RetornoWS();
                ret.setData(null);
                ret.setCodRetorno(400);
                ret.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
                new FirebaseLog().enviar("api/Vistoria/Post", err, context);

            } else if (ret.getCodRetorno() != 200 || !result.isSuccessful()) {
                new FirebaseLog().enviar("api/Vistoria/Post", ret.getMensagemRetorno(), context);
            } else {

                // Data must be the numeric code as a String: "4821" sets CodInspecaoMovelUGC to
                // 4821.
                String codigoInspecao = (String) ret.getData();
                vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codigoInspecao));
            }

        } catch (Exception ex) {

            throw new Exception(ex.getMessage());
        }

        return ret;
    }

    /**
     * Reads the row fresh from the database by id, so a cancellation stored in the row while the
     * task runs is seen here; only that exact message counts as a cancellation.
     */
    private boolean isVistoriaCancelada() {
        Vistoria vistoria = DAOVistoria.getInstace(context).buscarVistoriaPorID(this.vistoria.getId());
        return vistoria.getErroEnvioVistoriaMovel().equals("Vistoria cancelada pelo usuário") ? true : false;
    }

    /**
     * Follows the same flow as SendData but logs under a different endpoint name. It detaches and
     * restores Fotos itself, and it neither checks for cancellation nor clears zero patio codes.
     */
    private RetornoWS SendDataES() throws Exception {
        RetornoWS ret = null;

        try {
            listener.onProgress(5);

            VistoriaApi api = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), true).create(VistoriaApi.class);

            new GsonBuilder()
                    .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                    .create();

            // Photos are held locally while the model is posted without them, then put back.
            List<FotoModel> fotos = vistoriaModel.Fotos;
            vistoriaModel.Fotos = null;

            Response<RetornoWS> result = api.PostES(vistoriaModel).execute();
            ret = result.body();
            vistoriaModel.Fotos = fotos;

            listener.onProgress(15);

            if (result.errorBody() != null || !result.isSuccessful()) {
                String err = ExceptionHelper.getErrorMessage(result.errorBody().string().trim());
                ret = new RetornoWS();
                ret.setData(null);
                ret.setCodRetorno(400);
                ret.setMensagemRetorno(context.getString(R.string.msg_erro_envio_vistoria));
                new FirebaseLog().enviar("api/VistoriaES/EnviarVistoria", err, context);

            } else if (ret.getCodRetorno() != 200 || !result.isSuccessful()) {
                new FirebaseLog().enviar("api/VistoriaES/EnviarVistoria", ret.getMensagemRetorno(), context);
            } else {

                String codigoInspecao = (String) ret.getData();
                vistoria.setCodInspecaoMovelUGC(Integer.parseInt(codigoInspecao));
            }

        } catch (Exception ex) {

            throw new Exception(ex.getMessage());
        }

        return ret;
    }

    /**
     * Uploads every pending file with up to 3 attempts each, then marks the upload complete on the
     * server. Any exception inside is logged and returned as code 500 with its message, so
     * doInBackground and the listener then receive that result.
     */
    private RetornoWS SendFiles(String codVistoria) throws Exception {
        RetornoWS retorno = null;

        try {
            listener.onProgress(25);

            VistoriaApi api = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), false).create(VistoriaApi.class);

            int countArquivo = 0;
            boolean enviadoComSucesso;
            String descricao;
            // The progress already stored on the entity is the base, and file uploads add up to 75
            // points on top of it.
            int progress = vistoria.getProgressoEnvio();


            for (FotoModel arquivo : arquivosTemp) {
                if (isVistoriaCancelada()) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }
                // Files that were already sent, or that have no hash, count as done without an
                // upload, so they do not block the completion call.
                if (arquivo.getEnviada() || arquivo.getHashImagem().equals("")) {
                    countArquivo = countArquivo + 1;
                    continue;
                }
                enviadoComSucesso = false;

                processou = false;
                descricao = arquivo.getDescricao().replace("í", "i");


                MultipartBody.Part requestFileOriginal;
                MultipartBody.Part requestFileCropped = null;
                // Each metadata field is sent as a text part of one multipart request. Nulls
                // become "" or false, and an empty file name falls back to the file path.
                RequestBody codInspecao = RequestBody.create(MediaType.parse("multipart/form-data"), codVistoria);
                RequestBody descricaoNew = RequestBody.create(MediaType.parse("multipart/form-data"), descricao);
                RequestBody hashImagem = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getHashImagem());
                RequestBody posicao = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getPosicao());
                RequestBody categoria = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getIdCategoriaFoto()));
                RequestBody informacaoAdicional = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getInformacaoAdicional() == null ? "" : String.valueOf(arquivo.getInformacaoAdicional()));
                RequestBody idFonteCapturaImagem = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getIdFonteCapturaImagem()));
                RequestBody aplicavel = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getAplicavel()));
                RequestBody reenvio = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.isReenvio()));
                RequestBody reutilizada = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(arquivo.getReutilizada() == null ? false : arquivo.getReutilizada()));
                RequestBody numeroDaAmostra = RequestBody.create(MediaType.parse("multipart/form-data"), Integer.toString(arquivo.getNumeroAmostra()));
                RequestBody nomeArquivo = RequestBody.create(MediaType.parse("multipart/form-data"), arquivo.getNomeArquivo() == null || arquivo.getNomeArquivo().isEmpty() ? arquivo.getFilePath() : arquivo.getNomeArquivo());

                // A path containing ".mp4" anywhere is treated as a video. Videos are sent
                // straight from disk without resizing, after their MD5 is checked against the
                // stored hash.
                if (arquivo.getFilePath().contains(".mp4")) {

                    File file = new File(arquivo.getFilePath());

                    byte[] data = FileHelper.getByte(file);

                    if (!file.exists()) {
                        ExceptionHelper.showErrorMessage("Arquivo de " + arquivo.getDescricao() + " não existe.", context, true);
                        return new RetornoWS(400, "Arquivo de " + arquivo.getDescricao() + " não existe.");
                    }

                    String dados = MD5Helper.getHashMD5(data);

                    if (!dados.equals(arquivo.getHashImagem())) {
                        ExceptionHelper.showErrorMessage("Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.", context, true);
                        return new RetornoWS(400, "Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.");
                    }

                    RequestBody requestBody2 = RequestBody.create(MediaType.parse("video/*"), file);
                    requestFileOriginal = MultipartBody.Part.createFormData("file", file.getName(), requestBody2);

                } else if (arquivo.getAplicavel()) {

                    // Applicable photos are read from app storage; a missing file stops the whole
                    // upload with 400.
                    byte[] data = FileHelper.getByte(context, arquivo.getFilePath());


                    if (data == null) {
                        ExceptionHelper.showErrorMessage("Arquivo de " + arquivo.getDescricao() + " não existe.", context, true);
                        return new RetornoWS(400, "Arquivo de " + arquivo.getDescricao() + " não existe.");
                    }
                    // A file of 550000 bytes or more is checked against the stored hash, then
                    // resized, and the new hash replaces the stored one in memory and in the
                    // database. A 400000-byte photo skips this block and is sent unchanged.
                    if (data.length >= 550000)
                    {
                        if (!MD5Helper.getHashMD5(data).equals(arquivo.getHashImagem())) {
                            ExceptionHelper.showErrorMessage("Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.", context, true);
                            return new RetornoWS(400, "Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.");
                        }

                        data = resize(data, arquivo.getFilePath());

                        if (data == null || hash == null) {
                            return new RetornoWS(400, context.getString(R.string.msg_erro_envio_imagens_vistoria));
                        }

                        // recalcular o hash da imagem do arquivo com o tamanho modificado
                        arquivo.setHashImagem(hash);
                        DAOFoto.getInstace(context).setHash(arquivo);

                    }

                    // Both paths must match the stored hash here; after a resize, this compares
                    // against the hash the resize callback has just computed.
                    String dados = MD5Helper.getHashMD5(data);

                    if (!dados.equals(arquivo.getHashImagem())) {
                        ExceptionHelper.showErrorMessage("Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.", context, true);
                        return new RetornoWS(400, "Hash do arquivo " + arquivo.getDescricao() + " não confere com o armazenado.");
                    }


                    RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/*"), data);
                    requestFileOriginal = MultipartBody.Part.createFormData("file", arquivo.getFilePath(), requestBody2);

                    // A non-empty edited path adds the edited image as a second file part named
                    // fileCropped.
                    if (!arquivo.getFilePathImagemEditada().equals("")) {

                        byte[] arquivoEditado = FileHelper.getByte(context, arquivo.getFilePathImagemEditada());

                        if (arquivoEditado == null) {
                            ExceptionHelper.showErrorMessage("Arquivo de " + arquivo.getDescricao() + " editada não existe.", context, true);
                            return new RetornoWS(400, "Arquivo de " + arquivo.getDescricao() + " editada não existe.");
                        }

                        RequestBody requestBody2Cropped = RequestBody.create(MediaType.parse("image/*"), arquivoEditado);
                        requestFileCropped = MultipartBody.Part.createFormData("fileCropped", arquivo.getFilePathImagemEditada(), requestBody2Cropped);
                    }

                } else {
                    // A non-applicable photo sends only its metadata, with no file part.
                    requestFileOriginal = null;

                }
                // For example, with 2 of 4 files done and base progress 20: (2/4)*75 = 37.5,
                // truncated to 37, plus 20 gives 57.
                listener.onProgress((int) (((double) countArquivo / (double) totalArquivos) * 75) + progress);


                // Each file gets up to three attempts. A success marks the photo as sent in the
                // database and stops retrying; each error reply is logged, shown to the user and
                // marks the photo unsent.
                int numeroDeEnvio = 0;
                while (numeroDeEnvio < 3) {

                    Response<RetornoWS> result = api.PostFilesMultiPart(requestFileOriginal,
                            codInspecao,
                            descricaoNew,
                            hashImagem,
                            posicao,
                            categoria,
                            informacaoAdicional,
                            idFonteCapturaImagem,
                            aplicavel,
                            reenvio,
                            numeroDaAmostra,
                            nomeArquivo,
                            reutilizada,
                            requestFileCropped).execute();

                    if (result.errorBody() != null && !result.isSuccessful()) {
                        String err = ExceptionHelper.getErrorMessage(result.errorBody().string().trim());
                        new FirebaseLog().enviar("api/Vistoria/PostFiles", err, context);
                        ExceptionHelper.showErrorMessage(result.errorBody(), context, true);
                        DAOFoto.getInstace(context).setStatusEnvio(arquivo.getCodFoto(), false);
                    } else if (result.isSuccessful()) {
                        enviadoComSucesso = true;
                        DAOFoto.getInstace(context).setStatusEnvio(arquivo.getCodFoto(), true);
                        break;
                    }
                    numeroDeEnvio++;
                }

                // A file that fails all three attempts is not counted, so the totals below no
                // longer match.
                if (enviadoComSucesso)
                    countArquivo = countArquivo + 1;

            }

            // Completion is reported only when every file was sent or skipped; otherwise the
            // exception thrown here is caught below and returned as 500.
            if (totalArquivos == countArquivo) {


                if (isVistoriaCancelada()) {
                    return new RetornoWS(407, "Vistoria Cancelada");
                }

                Response<RetornoWS> result = api.AtualizarEnvioImagensCompleto(vistoria.getCodInspecaoMovelUGC()).execute();
                retorno = new RetornoWS();
                // An error reply becomes 400 and is logged and shown; any other reply counts as
                // success and sets todasImagensEnviadas.
                if (result.errorBody() != null && !result.isSuccessful()) {
                    retorno.setCodRetorno(400);
                    retorno.setMensagemRetorno("Erro ao atualizar o envio de vistoria.");
                    String err = ExceptionHelper.getErrorMessage(result.errorBody().string().trim());
                    new FirebaseLog().enviar("api/Vistoria/AtualizarEnvioImagensCompleto", err, context);
                    ExceptionHelper.showErrorMessage(retorno.getMensagemRetorno(), context, true);
                } else {
                    todasImagensEnviadas = true;
                    retorno.setCodRetorno(200);
                }


            } else throw new Exception(context.getString(R.string.msg_erro_envio_imagens_vistoria));

            // A cancellation made during the completion call still turns the result into 407.
            if (isVistoriaCancelada()) {
                return new RetornoWS(407, "Vistoria Cancelada");
            }
            return retorno;

        } catch (Exception ex) {

            // The message is wrapped in String.valueOf because an exception message may be null.
            Log.e("exceptionsendvistoria", String.valueOf(ex.getMessage()), ex);
            retorno = new RetornoWS(500, ex.getMessage());
        }

        return retorno;
    }

    /**
     * Writes the bytes to a public copy under GetPath.getBranoViaPath(), lets MediaResizer rewrite
     * that copy in place, and blocks until the callback sets newFoto and hash. Returns null if the
     * copy is missing or the resizer throws.
     */
    private byte[] resize(byte[] data, String filePath) {
        FileHelper.savePublic(GetPath.getBranoViaPath()+filePath , data);

        final File file = new File(GetPath.getBranoViaPath()+filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // When the decoded size differs from the configured resolution, the image is resized and
        // compressed; when it already matches, it is only recompressed. A 4000x3000 photo with a
        // 1280x960 setting is resized.
        final int sampleSize = bitmap.getHeight() != height || bitmap.getWidth() != width ? 1 : 2;




        // Cleared so that a result from an earlier file cannot be returned if this resize fails.
        newFoto = null;
        hash = null;

        processou = false;

        if (file.exists()) {
            try {


                // JPEG quality is set five points below the value CompreensaoUtil gives for the
                // target resolution.
                ImageResizeOption imageResizeOption = new ImageResizeOption.Builder()
                        .setImageProcessMode(sampleSize == 1 ? ImageMode.ResizeAndCompress : ImageMode.CompressOnly)
                        .setBitmapFilter(false)
                        .setImageResolution(width, height)
                        .setCompressQuality(CompreensaoUtil.get(width, height) - 5)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .build();



                ResizeOption resizeOption = new ResizeOption.Builder()
                        .setMediaType(pyxis.uzuki.live.mediaresizer.model.MediaType.IMAGE)
                        .setImageResizeOption(imageResizeOption)
                        .setTargetPath(file.getPath())
                        .setOutputPath(file.getAbsolutePath())
                        .setCallback((integer, s) -> {
                            // The callback reads the rewritten file, hashes it, saves it to
                            // private storage under the original path and deletes the public copy.
                            // processou is set last, so the waiting loop finds newFoto and hash
                            // already filled.
                            newFoto = FileHelper.getByte(file);

                            hash = MD5Helper.getHashMD5(newFoto);

                            FileHelper.savePrivate(context, filePath, newFoto);
                            FileHelper.deleteFile(context, file.getAbsolutePath());

                            processou = true;
                        })
                        .build();
                // process returns before the output is ready; the loop after it polls every 250 ms
                // on the background thread, with no time limit.
                MediaResizer.process(resizeOption);

                // aguarda o callback do redimensionamento
                while (!processou) Thread.sleep(250);

            } catch (Exception e) {
                // The exception is only printed, and newFoto is returned as it stands; SendFiles
                // answers a null with 400.
                e.printStackTrace();
            }
        }

        return newFoto;
    }

    /**
     * Runs on the main thread after doInBackground. It clears the sending flag in preferences,
     * sets progress to 100 even when the upload failed, then passes the result to the listener.
     */
    @Override
    public void onPostExecute(RetornoWS ret) {
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, false);
        listener.onProgress(100);
        listener.onTaskCompleted(ret);
        super.onPostExecute(ret);
    }
}
