/*
 * Runs a front-camera face capture and decides the result the parent activity finishes with. A
 * face detector feeds per-face trackers, and every fourth tracked update of a face takes a still
 * picture whose bytes are stored. Once enough pictures are stored, or after the first one when the
 * service is disabled, the images are posted Base64-encoded with the login. The recognition status
 * is then fetched from a second endpoint. Every outcome sets a result code and intent extras on
 * parentActivity and finishes it; shared state is the capture counter (guarded by the instance
 * lock), the image list, the dialog and mCameraSource, which is nulled whenever released.
 */
package br.com.welvanix.branovia.es.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.ReconhecimentoFacialApi;
import br.com.welvanix.branovia.es.enumerators.StatusFaceUsuarioEnum;
import br.com.welvanix.branovia.es.model.ServiceModel.ReconhecimentoFacialModel;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.model.ServiceModel.StatusFaceUsuario;
import br.com.welvanix.branovia.es.vision.CameraSourcePreview;
import br.com.welvanix.branovia.es.vision.FaceGraphic;
import br.com.welvanix.branovia.es.vision.GraphicOverlay;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.otaliastudios.cameraview.material.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceRecognization
{
    /**
     * Counts null-body replies from the send call: the first and second restart capture, and the
     * third finishes the activity.
     */
    private static final int MAX_FACE_RETRIES = 3;

    private String loginUsuario;

    /**
     * Captures stored before sending. The list never grows beyond this size; the capture after it
     * is full triggers the send instead.
     */
    private int MAX_IMAGENS_IDENTIFICADAS = 2;

    /**
     * Bytes of each captured picture; they are sent Base64-encoded, and the first is handed to
     * RespostaReconhecimentoFacial when a result is built.
     */
    private List<byte[]> imagensIdentificadas;

    private CameraSourcePreview mOpenCvCameraView;

    private Context context;

    private GraphicOverlay mGraphicOverlay;

    /**
     * When false, the first capture skips the service entirely and ends in autorizaManualmente.
     */
    private boolean executaServicoReconhecimentoFacial;

    private SharedPreferences sharedPreferences;

    Activity parentActivity;

    private Dialog dialog;

    /**
     * Text form of the ids returned by the send call, such as "[7, 9]", attached to the result
     * intent only when non-null.
     */
    private String idsFaceReconhecidas;

    int learn_frames = 1;

    /**
     * Null before creation and after every release; the null checks in the capture and restart
     * paths depend on this.
     */
    private CameraSource mCameraSource = null;

    private int faceRetries = 0;

    /**
     * Counts face updates since the last capture, shared between tracker callbacks and the picture
     * handler, so both touch it only under the instance lock.
     */
    private int tentativas = 0;

    public FaceRecognization(Context context, int learn_frames,
                             CameraSourcePreview mOpenCvCameraView, GraphicOverlay mGraphicOverlay,
                             String loginUsuario, boolean executaServicoReconhecimentoFacial,
                             SharedPreferences sharedPreferences, Activity parentActivity)
    {
        this.context = context;
        this.loginUsuario = loginUsuario;
        this.mOpenCvCameraView = mOpenCvCameraView;
        this.mGraphicOverlay = mGraphicOverlay;
        this.executaServicoReconhecimentoFacial = executaServicoReconhecimentoFacial;
        this.sharedPreferences = sharedPreferences;
        this.parentActivity = parentActivity;

        createCameraSource();

        imagensIdentificadas = new ArrayList<>(MAX_IMAGENS_IDENTIFICADAS);
    }

    private void createCameraSource()
    {
        // Only the most prominent face is tracked. The minimum face size is given as a proportion
        // of the image width.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setProminentFaceOnly(true)
                .setMinFaceSize(0.8f)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();

        // When the detector cannot run, a toast is shown and mCameraSource stays null, so no
        // preview starts and no capture ever happens.
        if (!detector.isOperational())
        {
            Toast.makeText(context, "Detector de faces indisponível.", Toast.LENGTH_SHORT)
                    .show();
        }
        else
        {
            // The MultiProcessor asks this factory for one tracker per detected face id.
            MultiProcessor.Factory<Face> factory = new GraphicFaceTrackerFactory();
            Detector.Processor<Face> processor = new MultiProcessor.Builder<>(factory)
                    .build();

            detector.setProcessor(processor);

            mCameraSource = new CameraSource.Builder(context, detector)
                    .setRequestedPreviewSize(640, 480)
                    .setAutoFocusEnabled(true)
                    .setFacing(CameraSource.CAMERA_FACING_FRONT)
                    .setRequestedFps(30f)
                    .build();

            startCameraSource();
        }
    }

    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face>
    {
        @Override
        public Tracker<Face> create(Face face)
        {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    private class GraphicFaceTracker extends Tracker<Face>
    {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay)
        {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        @Override
        public void onNewItem(int faceId, Face item)
        {
            mFaceGraphic.setId(faceId);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face)
        {
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);

            int atual;
            synchronized (FaceRecognization.this)
            {
                // Post-increment under the lock: updates reading 0, 1 and 2 do nothing, and the
                // fourth reads 3 and captures. The counter keeps rising past 3 until the picture
                // handler resets it, so no second capture starts while one is being processed.
                atual = tentativas++;
            }

            // Captura uma foto a cada quatro atualizações da face detectada
            if (atual == 3)
            {
                mCameraSource.takePicture(null, new CameraSource.PictureCallback() {

                    @Override
                    public void onPictureTaken(final byte[] bytes) {
                        // Handler() binds to the looper of the thread delivering the picture, so
                        // processing runs there after the callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // The raw picture is written to a temporary file so it can be
                                    // decoded rotated within 640x480, and the file is deleted
                                    // afterwards.
                                    File file = new File(GetPath.getBranoViaPath(), "face.jpeg");
                                    IOUtil.writeToFile(file, bytes);
                                    Bitmap rotatedBitmap = ImageUtil.getRotatedBitmap(file.getAbsolutePath(), 640, 480);

                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

                                    setImagensIdentificadas(IOUtil.readBitmap(rotatedBitmap));

                                    if(file.exists())
                                        file.delete();

                                    synchronized (FaceRecognization.this)
                                    {
                                        tentativas = 0;
                                    }

                                    // With the service disabled, the camera is released and the
                                    // single stored image goes straight to
                                    // enviaImagensIdentificadas.
                                    if (! executaServicoReconhecimentoFacial)
                                    {
                                        mCameraSource.stop();
                                        mCameraSource.release();
                                        mCameraSource = null;

                                        enviaImagensIdentificadas();
                                    }

                                    // Skipped when the source was released above or by
                                    // setImagensIdentificadas; otherwise the preview is restarted
                                    // for the next capture.
                                    if(mCameraSource != null) {
                                        mCameraSource.stop();
                                        startCameraSource();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    showErrorMessage(ex.getMessage());
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }

        }

        @Override
        public void onMissing(Detector.Detections<Face> detectionResults)
        {
            mOverlay.remove(mFaceGraphic);
        }

        @Override
        public void onDone()
        {
            mOverlay.remove(mFaceGraphic);
        }
    }

    /**
     * Any start failure releases the source and nulls it, so later restarts are skipped.
     */
    private void startCameraSource()
    {
        if (mCameraSource != null)
        {
            try
            {
                mOpenCvCameraView.start(mCameraSource, mGraphicOverlay);
            }
            catch (Exception e)
            {
                mCameraSource.stop();
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    private void setImagensIdentificadas(byte[] imgRGB)
    {
        // Example with a maximum of 2: the first and second captures are stored (size 1, then 2).
        // The third finds size 2, releases the camera and sends the stored pair.
        if(imagensIdentificadas.size() < MAX_IMAGENS_IDENTIFICADAS)
        {
            imagensIdentificadas.add(imgRGB);
        }
        else if(imagensIdentificadas.size() == MAX_IMAGENS_IDENTIFICADAS)
        {
            mCameraSource.stop();
            mCameraSource.release();
            mCameraSource = null;

            enviaImagensIdentificadas();
        }
    }

    private void enviaImagensIdentificadas()
    {
        try
        {
            // The service is called only when it is enabled and the network is online. Otherwise
            // the flow ends at once with the waiting status.
            if(executaServicoReconhecimentoFacial && new NetworkHelper(context).isNetworkOnline())
            {
                showLoader(context.getString(R.string.msg_enviando_faces_loader));

                enviaImagensServico();
            }
            else
            {
                autorizaManualmente();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void enviaImagensServico() throws ParseException
    {
        try
        {
            // Posts to the host from the host_core resource. Any exception here is only logged, so
            // no callback runs.
            ReconhecimentoFacialApi reconhecimentoFacialApi = new HeaderRetrofit().headerRetrofitMedia(context.getString(R.string.host_core), false)
                    .create(ReconhecimentoFacialApi.class);

            ReconhecimentoFacialModel reconhecimentoFacialModel = new ReconhecimentoFacialModel();
            reconhecimentoFacialModel.setLogin(loginUsuario);
            reconhecimentoFacialModel.setFiles(getImagensArray(imagensIdentificadas));

            Call<RetornoWS> result = reconhecimentoFacialApi.EnviarFaces(reconhecimentoFacialModel);

            result.enqueue(enviarFacesCallback);
        }
        catch (Exception ex)
        {
            Log.e("aqui", ex.getMessage());
        }
    }

    private String[] getImagensArray(List<byte[]> imagens)
    {
        String[] imagensRGB = new String[imagens.size()];

        for (int i = 0; i < imagens.size(); i++)
            imagensRGB[i] = Base64.encodeToString(imagens.get(i), Base64.DEFAULT);

        return imagensRGB;
    }

    private Callback<RetornoWS> enviarFacesCallback = new Callback<RetornoWS>()
    {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response)
        {
            RetornoWS retornoWS = response.body();

            if (retornoWS != null && retornoWS.getCodRetorno() == 200)
            {
                // A 200 reply is expected to carry the recognized ids as a list of strings; the
                // status request follows.
                ArrayList<String> list = (ArrayList<String>) retornoWS.getData();
                idsFaceReconhecidas = Arrays.toString(list.toArray(new String[0]));

                getReconhecimentoFacialResult();
            }
            else if (retornoWS != null && retornoWS.getCodRetorno() != 200)
            {
                showErrorMessage(retornoWS.getMensagemRetorno());
                parentActivity.finish();
            }
            else
            {
                // A missing body counts toward MAX_FACE_RETRIES: retries 1 and 2 call
                // restartCapture, and retry 3 finishes the activity without setting a result.
                faceRetries++;

                if(faceRetries < MAX_FACE_RETRIES)
                    restartCapture();
                else
                    parentActivity.finish();
            }
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t)
        {
            t.printStackTrace();
            // A transport failure is not retried and ends with the waiting status.
            autorizaManualmente();
        }
    };

    private void getReconhecimentoFacialResult()
    {
        try
        {
            // The sending loader is dismissed before the receiving loader replaces it in the
            // dialog field.
            if (getDialog() != null && getDialog().isShowing())
                getDialog().dismiss();

            showLoader(context.getString(R.string.msg_recebendo_validacao_face_loader));

            buscarResultadoServico();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buscarResultadoServico() throws ParseException
    {
        // Uses the baseURL stored in preferences, defaulting to "". Long.parseLong throws
        // NumberFormatException for a non-numeric login, which the caller's catch absorbs.
        ReconhecimentoFacialApi reconhecimentoFacialApi = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), false)
                .create(ReconhecimentoFacialApi.class);

        Call<RetornoWS> result = reconhecimentoFacialApi.BuscarFaces(Long.parseLong(loginUsuario));

        result.enqueue(buscarFacesCallback);
    }

    private Callback<RetornoWS> buscarFacesCallback = new Callback<RetornoWS>()
    {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response)
        {
            RetornoWS retornoWS = response.body();

            if (retornoWS != null && retornoWS.getCodRetorno() == 200)
            {
                Gson gson = new GsonBuilder().create();
                // The data object is turned back into text and parsed as StatusFaceUsuario, and
                // its id is compared with the enum values.
                StatusFaceUsuario status = gson.fromJson(retornoWS.getData().toString(), StatusFaceUsuario.class);

                if (status.getId() == StatusFaceUsuarioEnum.RECONHECIDO.getValue())
                {
                    try
                    {
                        Intent intent = setExtraFaceImage();

                        if(idsFaceReconhecidas != null)
                            intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);

                        intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.RECONHECIDO.getValue());
                        parentActivity.setResult(StatusFaceUsuarioEnum.RECONHECIDO.getValue(), intent);

                        // return skips the fallback below, but the finally block still finishes
                        // the activity. An exception also falls through to that finally and then
                        // to the fallback.
                        return;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        parentActivity.finish();
                    }
                }
                else if (status.getId() == StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue())
                {
                    try
                    {
                        Intent intent = setExtraFaceImage();

                        if(idsFaceReconhecidas != null)
                            intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);

                        intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue());
                        parentActivity.setResult(StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue(), intent);

                        return;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        parentActivity.finish();
                    }
                }
            }

            // Reached for any other status, a non-200 code or a null body. The message is shown
            // unless it contains the phrase tested here, and the flow then ends with the waiting
            // status.
            if(retornoWS != null && retornoWS.getMensagemRetorno() != null &&
                    ! retornoWS.getMensagemRetorno().contains("foto será autenticada posteriormente pela UGC."))
            {
                showErrorMessage(retornoWS.getMensagemRetorno());
            }

            autorizaManualmente();
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t)
        {
            Log.e("aqui", ExceptionHelper.StackTraceToString(t));
            autorizaManualmente();
        }
    };

    /**
     * Common end for an offline or disabled service, call failures and unresolved statuses:
     * dismisses any loader, then finishes with AGUARDANDO as both result code and extra.
     */
    private void autorizaManualmente()
    {
        try
        {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Intent intent = setExtraFaceImage();
        if(idsFaceReconhecidas != null)
            intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);

        intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.AGUARDANDO.getValue());
        parentActivity.setResult(StatusFaceUsuarioEnum.AGUARDANDO.getValue(), intent);
        parentActivity.finish();
    }

    /**
     * Hands the first stored image to RespostaReconhecimentoFacial, deletes this login's face
     * files and empties the list. Any exception, such as an empty list, makes it return null
     * instead of an Intent.
     */
    private Intent setExtraFaceImage()
    {
        try
        {
            Intent intent = new Intent();

            RespostaReconhecimentoFacial.setFaceFim(imagensIdentificadas.get(0));

            removeFaceFiles();

            imagensIdentificadas.clear();

            return intent;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    private void showErrorMessage(final String message)
    {
        // Posts to the main looper so the toast can be requested from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoader(final String message)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    // Each call replaces the dialog field with a new progress dialog; the previous
                    // one is not dismissed here.
                    setDialog(new DialogHelper(parentActivity, "")
                            .showProgressDialogActivity("", message));

                    getDialog().show();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void restartCapture()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                if (getDialog() != null && getDialog().isShowing())
                    getDialog().dismiss();

                // Clears the stored images so the retry starts with none; the camera is rebuilt
                // only if it was released.
                imagensIdentificadas.clear();

                learn_frames = 0;

                if (mCameraSource == null)
                    createCameraSource();
            }
        });
    }

    private void removeFaceFiles()
    {
        // Deletes every file in the app folder whose name contains the login followed by "_face_".
        File folder = new File(GetPath.getBranoViaPath());

        for (File file : folder.listFiles())
        {
            if (file
                    .getName()
                    .contains(loginUsuario + "_face_"))
            {
                file.delete();
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
