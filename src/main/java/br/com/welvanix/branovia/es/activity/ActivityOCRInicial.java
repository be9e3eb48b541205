/*
 * Reads a licence plate from the camera with text recognition, then opens ActivityNovaVistoria
 * with the plate and a picture. onCreate builds a CameraSource, or asks for the camera permission
 * first, and onResume starts the preview. Each result from the recognizer goes to ResultadoOCR on
 * the main thread. The first one takes a picture, shows the text, checks it with validaPlaca and
 * offers confirm or retry; the skip button takes a picture with no plate. gotoNovaVistoria reads
 * the captured bytes kept in imageDataPictureTaken, scales and compresses them, sends them on with
 * the inspection type and plate, and finishes this screen. mCameraSource is shared by the button
 * handlers, the camera callbacks and the lifecycle methods.
 */
package br.com.welvanix.branovia.es.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.IOUtil;
import br.com.welvanix.branovia.es.util.OCR.CameraSource;
import br.com.welvanix.branovia.es.util.OCR.CameraSourcePreview;
import br.com.welvanix.branovia.es.util.OCR.GraphicOverlay;
import br.com.welvanix.branovia.es.util.OCR.OcrDetectorProcessor;
import br.com.welvanix.branovia.es.util.OCR.OcrGraphic;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextRecognizer;
import com.otaliastudios.cameraview.material.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class ActivityOCRInicial extends Activity {

    private static final String TAG = "OCR";

    /**
     * Built by createCameraSource and replaced on each retry; null until the permission is
     * granted, and set back to null when starting the preview fails.
     */
    private CameraSource mCameraSource;

    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.preview)
    public CameraSourcePreview mPreview;

    @BindView(R.id.graphicOverlay)
    public GraphicOverlay<OcrGraphic> mGraphicOverlay;

    /**
     * Request code handed to the Play services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    // permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    @BindView(R.id.btnVoltarFoto)
    public Button btnVoltarFoto;

    @BindView(R.id.btnOkFoto)
    public Button btnOkFoto;

    @BindView(R.id.btnPularOCR)
    public Button btnPularOCR;

    @BindView(R.id.txtResultado)
    TextView txtResultado;

    @BindView(R.id.txtPlaca)
    TextView txtPlaca;

    @BindView(R.id.txtReconhecimentoEmAndamento)
    TextView txtReconhecimentoEmAndamento;


    /**
     * Passed unchanged to ActivityNovaVistoria; it stays 0 when the intent has no "tipoVistoria"
     * extra.
     */
    private int tipoVistoria;
    /**
     * Fixed defaults passed to createCameraSource: continuous-picture focus on, torch off.
     */
    private boolean autoFocus = true;
    private boolean useFlash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first because sharedPreferences is read further down, by DarkUtil and by
        // every DialogHelper.
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.activity_ocrinicial);

        // Must follow setContentView, since the binding looks up views in the layout set just
        // above.
        ButterKnife.bind(this);

        Intent i = getIntent();
        if (i.getExtras() != null && i.getExtras().containsKey("tipoVistoria")) {
            tipoVistoria = i.getIntExtra("tipoVistoria", 0);
        }

        // An empty plate text is what lets ResultadoOCR accept a result and take a picture; once
        // it holds text, later results do not trigger a capture.
        txtPlaca.setText("");
        // Only builds the source; the preview is started by startCameraSource from onResume.
        startOCRCamera();

        btnVoltarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts back the "recognizing" layout, and clearing txtPlaca lets the next
                // recognition result be captured again.
                txtResultado.setVisibility(View.GONE);
                txtPlaca.setVisibility(View.GONE);
                txtPlaca.setText("");
                btnVoltarFoto.setVisibility(View.GONE);
                btnOkFoto.setVisibility(View.GONE);
                txtReconhecimentoEmAndamento.setVisibility(View.VISIBLE);
                btnPularOCR.setVisibility(View.VISIBLE);

                // The preview is stopped and the source released before a new source is built, so
                // detection resumes with a fresh recognizer.
                mPreview.stop();
                mCameraSource.release();

                startOCRCamera();
                // The retry starts the preview itself because onResume does not run again here.
                startCameraSource();
            }
        });

        btnOkFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes whatever text is shown, even if validaPlaca rejected it; the error dialog
                // does not stop confirmation.
                String placa = txtPlaca.getText().toString();
                // Only stops the camera; gotoNovaVistoria releases it through fecharCamera before
                // leaving.
                mCameraSource.stop();
                gotoNovaVistoria(placa);
            }
        });

        btnPularOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no source (no permission, or the preview failed to start), the screen moves
                // on with no plate and no image.
                if (mCameraSource == null) {
                    gotoNovaVistoria("");
                    return;
                }
                // A picture is still captured, so the next screen gets an image even when no plate
                // was read.
                mCameraSource.takePicture(new CameraSource.ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                }, new CameraSource.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] imageData) {
                        imageDataPictureTaken = imageData;

                        gotoNovaVistoria("");
                    }
                });
            }
        });

        // In dark mode the button text is drawn in greyDark, and on API 23 or later the button
        // icons are tinted too, since setCompoundDrawableTintList exists only from that level.
        if (DarkUtil.isAtivado(sharedPreferences)) {
            btnPularOCR.setTextColor(getResources().getColor(R.color.greyDark));
            btnOkFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnVoltarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnOkFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
                btnPularOCR.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
            }
        }
    }

    /**
     * When the permission is missing, the source is built later in onRequestPermissionsResult,
     * once the user grants it.
     */
    private void startOCRCamera() {
        // check for camera permission
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFlash);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Accepts exactly seven characters: three letters A-Z, a digit, a digit or letter, then two
     * digits. For example "ABC1D23" gives p1 "ABC", p2 '1', p3 'D' and p4 "23", so it returns
     * true; "ABC-1234" has length 8 and returns false. Lowercase letters fail. srt must not be
     * null.
     */
    public boolean validaPlaca(String srt) {

        boolean b = false;

        Log.i(TAG, "validaPlaca: " + srt.length());
        if (7 != srt.length()) {
            return b;
        }

        boolean p1 = srt.substring(0, 3).matches("[A-Z]*");
        boolean p2 = Character.toString(srt.charAt(3)).matches("[0-9]*");
        // Either form is allowed at index 4, so both "ABC1234" and "ABC1D23" pass.
        boolean p3 = Character.toString(srt.charAt(4)).matches("[0-9]*") ||
                srt.substring(4, 5).matches("[A-Z]*");
        // After the length check, substring(5) is always the last two characters.
        boolean p4 = srt.substring(5).matches("[0-9]*");

        if (p1 && p2 && p3 && p4) {
            b = true;
        }
        return b;
    }

    private void gotoNovaVistoria(String placa) {

        // new Handler() binds to the calling thread's Looper, so the caller's thread must have
        // one.
        Handler handle = new Handler();
        handle.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(ActivityOCRInicial.this, ActivityNovaVistoria.class);
                i.putExtra("tipoVistoria", tipoVistoria);
                i.putExtra("placa", placa);

                // Because of the finally block, the next screen is started and this one finished
                // even if saving or scaling the picture fails; the intent then lacks "imagemOCR".
                try {
                    // verifica se foi tirada foto
                    if (imageDataPictureTaken != null) {
                        // The raw capture is written to the same fixed file every time because
                        // getRotatedBitmap reads from a path.
                        File fileRandom = new File(GetPath.getBranoViaPath(), "ocr.png");
                        IOUtil.writeToFile(fileRandom, imageDataPictureTaken);

                        // transforma para o tamanho correspondente
                        Bitmap bitmap = ImageUtil.getRotatedBitmap(fileRandom.getAbsolutePath(), 640, 480);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 50 keeps the byte array carried in the intent small.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        i.putExtra("imagemOCR", stream.toByteArray());
                        stream.close();

                        // The bitmap can be freed once its bytes have been copied into the extra.
                        BitmapHelper.recycle(bitmap);
                    }

                    // The camera is released on both the success path and the failure path before
                    // leaving.
                    fecharCamera();
                } catch (Exception ex) {
                    fecharCamera();
                    ex.printStackTrace();
                } finally {
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    /**
     * Bytes from the last takePicture callback; while null, no "imagemOCR" extra is sent.
     */
    private byte[] imageDataPictureTaken;

    /**
     * Releases the source if there is one, but leaves the field set.
     */
    void fecharCamera() {
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    /**
     * Handles the requesting of the camera permission.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is needed, the system prompt is shown at once, and its answer comes
        // back to onRequestPermissionsResult under RC_HANDLE_CAMERA_PERM.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first requested permission under this code builds the source; on a
        // denial mCameraSource stays null, so the skip button moves on without an image.
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFlash);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // A text recognizer is created to find text.  An associated processor instance
        // is set to receive the text recognition results and display graphics for each text block
        // on screen.
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        // The processor draws detected text on mGraphicOverlay and reports a result whose
        // toString() becomes the plate candidate.
        textRecognizer.setProcessor(new OcrDetectorProcessor(mGraphicOverlay, new IAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                // ResultadoOCR posts its work to the main looper, so calling it from any thread is
                // fine.
                ResultadoOCR(result.toString());
            }

            @Override
            public void onProgress(int progress) {
            }
        }));

        // The error dialog does not stop the code; the camera source below is still built with
        // this recognizer.
        if (!textRecognizer.isOperational()) {
            new DialogHelper(this, sharedPreferences).showErrorDialog(getString(R.string.msg_erro_dependencias_google));
        }

        // Creates the camera source with the back camera and a 640x480 preview.
        mCameraSource =
                new CameraSource.Builder(this, textRecognizer)
                        .setFacing(0)
                        .setRequestedPreviewSize(640, 480)
                        .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                        .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                        .build();
    }

    private void ResultadoOCR(final String valor) {
        // Views may only be changed on the main thread, and this result may arrive on another one.
        final Handler handle = new Handler(Looper.getMainLooper());

        handle.post(new Runnable() {
            @Override
            public void run() {

                txtReconhecimentoEmAndamento.setVisibility(View.GONE);
                btnPularOCR.setVisibility(View.GONE);

                txtResultado.setVisibility(View.VISIBLE);
                txtPlaca.setVisibility(View.VISIBLE);

                // The text is written only inside the picture callback, so until a capture
                // completes, results keep reaching this check.
                if (txtPlaca.getText().toString().equals("")) {

                    mCameraSource.takePicture(new CameraSource.ShutterCallback() {
                        @Override
                        public void onShutter() {
                        }
                    }, new CameraSource.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] imageData) {
                            imageDataPictureTaken = imageData;
                            // Stopping the preview freezes the screen while the user confirms or
                            // retries; the retry button starts it again.
                            mPreview.stop();

                            txtPlaca.setText(valor);

                            // A text that fails the pattern only shows an error; the confirm and
                            // retry buttons still appear.
                            if (!validaPlaca(txtPlaca.getText().toString())) {
                                new DialogHelper(ActivityOCRInicial.this, sharedPreferences).showErrorDialog(getString(R.string.placaOcrSemPadrao));
                            }
                            btnOkFoto.setVisibility(View.VISIBLE);
                            btnVoltarFoto.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // When Play services are missing or need an update, the resolution dialog is shown, but
        // the preview start is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        // Nothing starts while there is no source, for example before the permission is granted.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                new DialogHelper(this, sharedPreferences).showErrorDialog(getString(R.string.msg_erro_camera));
                // Releasing the source and setting it to null makes the skip button, fecharCamera
                // and onBackPressed treat it as absent.
                if (mCameraSource != null) {
                    mCameraSource.release();
                }
                mCameraSource = null;
            }
        }
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and pairs with the stop in onPause.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            // Only the preview stops; the source is kept so onResume can restart it.
            mPreview.stop();
        }
    }

    @Override
    public void onBackPressed() {
        if (mCameraSource != null) {
            // Stops the camera before the default back handling closes the activity.
            mCameraSource.stop();
        }
        super.onBackPressed();
    }
}
