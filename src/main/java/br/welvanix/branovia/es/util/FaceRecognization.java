/*
 * Runs a front-camera face capture and verification flow that always ends by setting a result on
 * the parent activity, finishing it, or both. The constructor builds a face detector and camera
 * source; on each face update a shared counter advances, and every fourth update after a reset
 * takes a picture, which is rotated, re-encoded and kept in a list of captured images. When the
 * recognition service is disabled, the first picture goes straight to manual authorization;
 * otherwise the capture after two stored images stops the camera. Those images are then either
 * sent Base64-encoded to a remote service, whose returned ids lead to a second call fetching the
 * recognition status, or passed to manual authorization when offline. Dialogs and toasts are
 * posted to the main looper, and every result path hands the first image on and clears the list
 * through setExtraFaceImage.
 */
package br.welvanix.branovia.es.util;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.ReconhecimentoFacialApi;
import br.welvanix.branovia.es.enumerators.StatusFaceUsuarioEnum;
import br.welvanix.branovia.es.model.ServiceModel.ReconhecimentoFacialModel;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.model.ServiceModel.StatusFaceUsuario;
import br.welvanix.branovia.es.vision.CameraSourcePreview;
import br.welvanix.branovia.es.vision.FaceGraphic;
import br.welvanix.branovia.es.vision.GraphicOverlay;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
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

public class FaceRecognization {

    /**
     * With 3, an empty upload response restarts capture after the first and second failures, and
     * the third finishes the activity.
     */
    private static final int MAX_FACE_RETRIES = 3;
    private Dialog dialog;
    /**
     * Filled from the upload response as Arrays.toString of the returned ids, for example "[12,
     * 34]", and attached to every result intent while non-null.
     */
    private String idsFaceReconhecidas;

    int learn_frames = 1;
    /**
     * Both the initial list capacity and the threshold in setImagensIdentificadas that switches
     * from storing to sending.
     */
    private int MAX_IMAGENS_IDENTIFICADAS = 2;

    private CameraSourcePreview mCameraPreview;
    private GraphicOverlay mGraphicOverlay;
    /**
     * Null when the detector is unavailable, after a failed preview start, or after a release;
     * restartCapture rebuilds the camera only in that state.
     */
    private CameraSource mCameraSource = null;

    private String loginUsuario;
    private boolean executaServicoReconhecimentoFacial;
    private SharedPreferences sharedPreferences;
    private Context context;
    private List<byte[]> imagensIdentificadas;
    private int faceRetries = 0;

    Activity parentActivity;

    /**
     * Frame counter shared by the detector thread and the picture handler, always read and written
     * while locking the outer instance.
     */
    private int tentativas = 0;

    /**
     * Builds and starts the camera inside the constructor, then allocates the image list with a
     * capacity of two.
     */
    public FaceRecognization(Context context, int codigoVistoria, CameraSourcePreview cameraPreview,
                             GraphicOverlay graphicOverlay, String login, boolean executaServicoReconhecimentoFacial,
                             SharedPreferences sharedPreferences, Activity parentActivity) {
        this.context = context;
        this.loginUsuario = login;
        this.mCameraPreview = cameraPreview;
        this.mGraphicOverlay = graphicOverlay;
        this.executaServicoReconhecimentoFacial = executaServicoReconhecimentoFacial;
        this.sharedPreferences = sharedPreferences;
        this.parentActivity = parentActivity;
        createCameraSource();
        imagensIdentificadas = new ArrayList<>(MAX_IMAGENS_IDENTIFICADAS);
    }

    private void createCameraSource() {
        // Only the most prominent face is tracked, and a minimum face size of 0.80 of the image
        // width means the face must nearly fill the frame before it is detected; classification
        // adds the eye and smile probabilities.
        FaceDetector detector = new FaceDetector.Builder(context).setProminentFaceOnly(true).
                        setMinFaceSize((float) 0.80).setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).build();


        // In this branch only a toast is shown and mCameraSource stays null, so no frames are
        // processed and no picture is ever taken.
        if (!detector.isOperational()) {
            Toast.makeText(context, "Detector de faces indisponível.", Toast.LENGTH_SHORT).show();

        } else {

            // The multiprocessor asks the factory for one GraphicFaceTracker per tracked face and
            // feeds it that face's updates.
            detector.setProcessor(new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory()).build());

            // The 640x480 preview size matches the bounds later passed to getRotatedBitmap.
            mCameraSource = new CameraSource.Builder(context, detector)
                    .setRequestedPreviewSize(640, 480)
                    .setAutoFocusEnabled(true)
                    .setFacing(CameraSource.CAMERA_FACING_FRONT)
                    .setRequestedFps(30.0f)
                    .build();
            startCameraSource();
        }
    }

    private void startCameraSource() {
        if (mCameraSource != null) {
            try {
                mCameraPreview.start(mCameraSource, mGraphicOverlay);
            } catch (Exception e) {
                mCameraSource.stop();
                mCameraSource.release();
                mCameraSource = null;

            }
        }
    }

    /**
     * Example: captures one and two are stored; capture three is discarded, and the camera is
     * released before the two stored images are sent. The list never grows past two, because that
     * third call nulls the camera.
     */
    private void setImagensIdentificadas(byte[] face) {
        if (imagensIdentificadas.size() < MAX_IMAGENS_IDENTIFICADAS) {
            imagensIdentificadas.add(face);
        } else if (imagensIdentificadas.size() == MAX_IMAGENS_IDENTIFICADAS) {
            mCameraSource.stop();
            mCameraSource.release();
            // Nulling here makes the picture handler's non-null check skip its restart.
            mCameraSource = null;
            enviaImagensIdentificadas();
        }
    }

    /**
     * Exceptions are only printed, which leaves the activity open with no result set.
     */
    private void enviaImagensIdentificadas() {
        try {
            if (executaServicoReconhecimentoFacial) {
                if (new NetworkHelper(context).isNetworkOnline()) {
                    showLoader(context.getString(R.string.msg_enviando_faces_loader));
                    enviaImagensServico();
                } else {
                    autorizaManualmente();
                }
            } else {
                autorizaManualmente();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enviaImagensServico() throws ParseException {
        try {
            // The upload goes to the host from a string resource, while the status query uses the
            // "baseURL" saved in shared preferences.
            ReconhecimentoFacialApi uploadService = new HeaderRetrofit().headerRetrofitMedia(context.getString(R.string.host_core), true)
                    .create(ReconhecimentoFacialApi.class);

            ReconhecimentoFacialModel reconhecimentoFacialModel = new ReconhecimentoFacialModel();
            reconhecimentoFacialModel.setLogin(loginUsuario);
            reconhecimentoFacialModel.setFiles(getImagensArray(imagensIdentificadas));


            Call<RetornoWS> call = uploadService.EnviarFaces(reconhecimentoFacialModel);
            // enqueue returns at once; the loader shown before this call stays up until a callback
            // dismisses it or finishes the activity.
            call.enqueue(enviarFacesCallback);
        } catch (Exception e) {
            Log.e("aqui", e.getMessage());
        }
    }

    /**
     * Base64.DEFAULT output contains line breaks, and the array keeps the list order.
     */
    private String[] getImagensArray(List<byte[]> lista) {
        String[] arrayImages = new String[lista.size()];

        for (int i = 0; i < lista.size(); i++) {
            arrayImages[i] = Base64.encodeToString(lista.get(i), Base64.DEFAULT);
        }
        return arrayImages;
    }

    private void getReconhecimentoFacialResult() {
        try {
            // Dismissing the upload loader first keeps a single tracked dialog, since showLoader
            // overwrites the field.
            if (getDialog() != null) {
                if (getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }

            showLoader(context.getString(R.string.msg_recebendo_validacao_face_loader));

            buscarResultadoServico();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buscarResultadoServico() throws ParseException {

        ReconhecimentoFacialApi buscarService = new HeaderRetrofit().headerRetrofitMedia(sharedPreferences.getString("baseURL", ""), true)
                .create(ReconhecimentoFacialApi.class);

        // The login must parse as a long; otherwise NumberFormatException reaches the catch in
        // getReconhecimentoFacialResult, where it is only printed.
        Call<RetornoWS> call = buscarService.BuscarFaces(Long.parseLong(loginUsuario));
        call.enqueue(buscarFacesCallback);
    }

    /**
     * RECONHECIDO and NAO_RECONHECIDO each become the activity's result code, and the activity
     * then finishes; any other status, a non-200 return code or a null body falls through to
     * manual authorization with AGUARDANDO.
     */
    private Callback<RetornoWS> buscarFacesCallback = new Callback<RetornoWS>() {

        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retorno = response.body();
            if (retorno != null) {
                if (retorno.getCodRetorno() == 200) {
                    // The data object is converted to a string and reparsed with Gson into
                    // StatusFaceUsuario.
                    StatusFaceUsuario statusFaceUsuario = ((new GsonBuilder()).create()).fromJson(retorno.getData().toString(), StatusFaceUsuario.class);
                    // On failure the result is left unset and the flow falls through to manual authorization
                    if (statusFaceUsuario.getId() == StatusFaceUsuarioEnum.RECONHECIDO.getValue()) {
                        try {
                            Intent intent = setExtraFaceImage();
                            if (idsFaceReconhecidas != null) {
                                intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);
                            }
                            intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.RECONHECIDO.getValue());
                            parentActivity.setResult(StatusFaceUsuarioEnum.RECONHECIDO.getValue(), intent);
                            // The return still runs the finally block, so finish is called here.
                            // If the try throws instead, finish runs and execution continues to
                            // the message check and manual authorization below.
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            parentActivity.finish();
                        }
                    } else if (statusFaceUsuario.getId() == StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue()) {
                        try {
                            Intent intent = setExtraFaceImage();
                            if (idsFaceReconhecidas != null) {
                                intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);
                            }
                            intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue());
                            parentActivity.setResult(StatusFaceUsuarioEnum.NAO_RECONHECIDO.getValue(), intent);
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            parentActivity.finish();
                        }
                    }
                }
            }

            // The one known deferred-authentication message is not shown; any other message is
            // toasted before the fallback.
            if (retorno != null && retorno.getMensagemRetorno() != null
                    && !retorno.getMensagemRetorno().contains("foto será autenticada posteriormente pela UGC.")) {
                showErrorMessage(retorno.getMensagemRetorno());
            }

            autorizaManualmente();
        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            Log.e("aqui", ExceptionHelper.StackTraceToString(t));
            autorizaManualmente();
        }
    };


    private Callback<RetornoWS> enviarFacesCallback = new Callback<RetornoWS>() {

        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
            RetornoWS retorno = response.body();

            // Any HTTP error or non-200 status goes to manual authorization before the body is
            // inspected.
            if (response.errorBody() != null || response.code() != 200) {
                autorizaManualmente();
                return;
            }

            if (retorno != null && retorno.getCodRetorno() == 200) {
                // The data is taken to be a list of strings; its ids are kept for the result
                // intents.
                ArrayList<String> listIdentificadoresReconhecidos = (ArrayList<String>) retorno.getData();
                idsFaceReconhecidas = Arrays.toString(listIdentificadoresReconhecidos.toArray(new String[0]));
                getReconhecimentoFacialResult();
            } else if (retorno != null && retorno.getCodRetorno() != 200) {
                showErrorMessage(retorno.getMensagemRetorno());
                parentActivity.finish();
            } else {
                // Reached only with HTTP 200 and a null body; each occurrence counts toward
                // MAX_FACE_RETRIES.
                faceRetries++;
                if (faceRetries < MAX_FACE_RETRIES) {
                    restartCapture();
                } else {
                    parentActivity.finish();
                }
            }

        }

        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            t.printStackTrace();
            autorizaManualmente();
        }
    };


    /**
     * Fallback shared by the offline, service-disabled and error paths: it dismisses any loader
     * and finishes with result code AGUARDANDO.
     */
    private void autorizaManualmente() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = setExtraFaceImage();
        if (idsFaceReconhecidas != null) {
            intent.putExtra("idsFaceReconhecidas", idsFaceReconhecidas);
        }
        intent.putExtra("statusReconhecimentoFacial", StatusFaceUsuarioEnum.AGUARDANDO.getValue());
        parentActivity.setResult(StatusFaceUsuarioEnum.AGUARDANDO.getValue(), intent);
        parentActivity.finish();

    }

    /**
     * Needs at least one captured image; with an empty list get(0) throws, and the method returns
     * null. It also deletes the login's face files and empties the list.
     */
    private Intent setExtraFaceImage() {
        try {
            Intent intent = new Intent();
            RespostaReconhecimentoFacial.setFaceFim(imagensIdentificadas.get(0));
            removeFaceFiles();
            imagensIdentificadas.clear();
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showErrorMessage(String mensagemRetorno) {
        final String msg = mensagemRetorno;

        // Posting to the main looper lets callers on any thread show the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, msg,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoader(final String msg) {
        // The dialog is created and stored only when the runnable runs, so getDialog may still
        // return the previous dialog or null right after this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    setDialog((new DialogHelper(parentActivity, ""))
                            .showProgressDialogActivity("", msg));
                    getDialog().show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the main looper. It rebuilds the camera only if it was released, which the send step
     * always does before an upload.
     */
    private void restartCapture() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
                imagensIdentificadas.clear();
                learn_frames = 0;
                if (mCameraSource == null) {
                    createCameraSource();
                }
            }
        });
    }


    /**
     * Draws one tracked face on the overlay and drives the picture counter from its updates.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        /**
         * Start tracking the detected face instance within the face overlay.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            mFaceGraphic.setId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {

            // Re-added on every update because onMissing removes it while the face is hidden.
            mOverlay.add(mFaceGraphic);

            mFaceGraphic.updateFace(face);
            // The count is read and incremented in one step, so counts 0 to 2 pass and count 3
            // takes the picture. The count keeps rising while the picture is pending, so no second
            // shot starts until the handler resets it to 0; the lock keeps that reset from being
            // lost to an increment on the detector thread.
            int atual;
            synchronized (FaceRecognization.this) {
                atual = tentativas++;
            }
            if (atual == 3) {

                mCameraSource.takePicture(null, new CameraSource.PictureCallback() {
                    // To take pictures from camera in jpeg format
                    @Override
                    public void onPictureTaken(byte[] bytes) {

                        // A Handler built this way uses the looper of the thread delivering the
                        // picture, so processing runs later on that thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // The JPEG is written to a temporary face.jpeg so
                                    // getRotatedBitmap can read it by path and fit it within
                                    // 640x480.
                                    File file = new File(GetPath.getBranoViaPath((ApplicationContext) context), "face.jpeg");
                                    IOUtil.writeToFile(file, bytes);
                                    Bitmap bmp = ImageUtil.getRotatedBitmap(file.getAbsolutePath(), 640, 480);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                    setImagensIdentificadas(IOUtil.readBitmap(bmp));

                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    synchronized (FaceRecognization.this) {
                                        // Resetting under the same lock lets the fourth following
                                        // update trigger the next picture.
                                        tentativas = 0;
                                    }
                                    // With the service disabled, the first captured image is
                                    // enough: the camera is released and manual authorization ends
                                    // the flow.
                                    if (!executaServicoReconhecimentoFacial) {
                                        mCameraSource.stop();
                                        mCameraSource.release();
                                        mCameraSource = null;
                                        enviaImagensIdentificadas();
                                    }

                                    // A camera still present here means more images are needed, so
                                    // the preview is stopped and started again.
                                    if (mCameraSource != null) {
                                        mCameraSource.stop();
                                        startCameraSource();
                                    }

                                } catch (Exception ex) {
                                    showErrorMessage(ex.getMessage());
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * Hide the graphic when the corresponding face was not detected.  This can happen for
         * intermediate frames temporarily (e.g., if the face was momentarily blocked from
         * view).
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }
    }


    /**
     * Factory for creating a face tracker to be associated with a new face.  The multiprocessor
     * uses this factory to create face trackers as needed -- one for each individual.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            // Every tracker draws onto the same shared overlay.
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    /**
     * Returns the latest dialog stored by showLoader, or null if none has been shown.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Deletes each file in the app directory whose name contains the login followed by "_face_".
     */
    private void removeFaceFiles() {
        File dir = new File(GetPath.getBranoViaPath((ApplicationContext) context));
        File[] subFiles = dir.listFiles();
        for (File file : subFiles) {
            if (file.getName().contains(loginUsuario + "_face_")) {
                file.delete();
            }
        }
    }
}
