/*
 * Reads a vehicle plate with live text recognition over the camera preview, then opens
 * ActivityNovaVistoria with the plate, tipoVistoria and, when a picture was taken, a compressed
 * copy as imagemOCR. onCreate builds mCameraSource through startOCRCamera, or requests camera
 * permission first, and onResume starts it in the preview. Detection results reach ResultadoOCR,
 * which on the main thread captures a picture, shows the text, checks it with validaPlaca and
 * offers OK or retry. OK and skip both end in gotoNovaVistoria, which releases the camera and
 * finishes this activity; mCameraSource and imageDataPictureTaken are the state these paths share.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.IOUtil;
import br.welvanix.branovia.es.util.OCR.CameraSource;
import br.welvanix.branovia.es.util.OCR.CameraSourcePreview;
import br.welvanix.branovia.es.util.OCR.GraphicOverlay;
import br.welvanix.branovia.es.util.OCR.OcrDetectorProcessor;
import br.welvanix.branovia.es.util.OCR.OcrGraphic;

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

    /**
     * Started in startCameraSource and stopped on pause, on retry and when a picture is captured
     * in ResultadoOCR.
     */
    @BindView(R.id.preview)
    public CameraSourcePreview mPreview;
    /**
     * Handed both to OcrDetectorProcessor and to the preview start; requestCameraPermission also
     * uses it as the view argument for its listener.
     */
    @BindView(R.id.graphicOverlay)
    public GraphicOverlay<OcrGraphic> mGraphicOverlay;

    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Matched in onRequestPermissionsResult to build the camera source after a grant.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    @BindView(R.id.btnVoltarFoto)
    public Button btnVoltarFoto;
    @BindView(R.id.btnOkFoto)
    public Button btnOkFoto;
    @BindView(R.id.btnPularOCR)
    public Button btnPularOCR;
    @BindView(R.id.txtResultado)
    TextView txtResultado;

    /**
     * Shared by every button and callback; null until camera permission is granted, and set back
     * to null when the preview fails to start.
     */
    private CameraSource mCameraSource;
    @BindView(R.id.txtPlaca)
    TextView txtPlaca;
    @BindView(R.id.txtReconhecimentoEmAndamento)
    TextView txtReconhecimentoEmAndamento;
    @Inject
    SharedPreferences sharedPreferences;
    private static final String TAG = "OCR";
    /**
     * Raw bytes of the last captured picture; null until takePicture delivers one, and only a
     * non-null value adds the imagemOCR extra.
     */
    private byte[] imageDataPictureTaken;
    /**
     * Fixed defaults for createCameraSource: continuous picture focus on, torch off.
     */
    private boolean autoFocus = true;
    private boolean useFlash = false;
    /**
     * Stays 0 when the starting intent has no such extra, and is forwarded unchanged to
     * ActivityNovaVistoria.
     */
    private int tipoVistoria;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because the dark theme check and the error dialogs below read
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_ocrinicial);
        ButterKnife.bind(this);
        Intent i = getIntent();
        if (i.getExtras() != null) {
            if (i.getExtras().containsKey("tipoVistoria")) {
                tipoVistoria = i.getIntExtra("tipoVistoria", 0);
            }
        }

        txtPlaca.setText("");
        // Builds the camera source now if permission exists; the preview itself starts in
        // onResume, which runs after onCreate.
        startOCRCamera();
        btnVoltarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its scanning state; clearing txtPlaca is what lets
                // ResultadoOCR capture again on the next result.
                txtResultado.setVisibility(View.GONE);
                txtPlaca.setVisibility(View.GONE);
                txtPlaca.setText("");
                btnVoltarFoto.setVisibility(View.GONE);
                btnOkFoto.setVisibility(View.GONE);
                txtReconhecimentoEmAndamento.setVisibility(View.VISIBLE);
                btnPularOCR.setVisibility(View.VISIBLE);
                // The preview is stopped and the old source released before a new one is built, so
                // the camera is free; startCameraSource then starts it at once, since onResume
                // does not run for this click.
                mPreview.stop();
                fecharCamera();
                startOCRCamera();
                startCameraSource();

            }
        });

        btnOkFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text is used even when validaPlaca rejected it; the picture captured
                // in ResultadoOCR goes along as imagemOCR.
                String placa = txtPlaca.getText().toString();
                // Stopping first halts recognition while gotoNovaVistoria runs; that method then
                // releases the source.
                mCameraSource.stop();
                gotoNovaVistoria(placa);

            }
        });

        btnPularOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip takes a picture and continues with an empty plate; the picture still goes
                // along as "imagemOCR". Without a camera source it continues with no picture.
                if (mCameraSource == null) {
                    gotoNovaVistoria("");
                    return;
                }
                mCameraSource.takePicture(new CameraSource.ShutterCallback() {
                    @Override
                    public void onShutter() {

                    }
                }, new CameraSource.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] bytes) {
                        imageDataPictureTaken = bytes;
                        gotoNovaVistoria("");
                    }
                });
            }
        });
        // In dark mode the button text is greyed, and from API 23, where
        // setCompoundDrawableTintList exists, the button drawables too.
        if (DarkUtil.isAtivado(sharedPreferences)) {
            btnPularOCR.setTextColor(getResources().getColor(R.color.greyDark));
            btnOkFoto.setTextColor(getResources().getColor(R.color.greyDark));
            btnVoltarFoto.setTextColor(getResources().getColor(R.color.greyDark));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnVoltarFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
                btnOkFoto.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
                btnPularOCR.setCompoundDrawableTintList(ContextCompat.getColorStateList(this.getApplicationContext(), R.color.greyDark));
            }
        }
    }

    private void startOCRCamera() {
        // Permission is checked on every call, so a revoked permission leads to a new request
        // instead of a build.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFlash);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Accepts exactly seven characters: three capitals, a digit, a digit or capital, then two
     * digits; placa must not be null. For example ABC1D23 and ABC1234 pass, AB12345 fails on its
     * first three characters and ABC123 fails on length.
     */
    public boolean validaPlaca(String placa) {
        Log.i(TAG, "validaPlaca: " + placa.length());
        boolean b = false;
        if (placa.length() != 7)
            return b;

        // Each check uses a starred class, but the fixed length makes every slice non-empty, so
        // the star never accepts a missing character.
        if (placa.substring(0, 3).matches("[A-Z]*") //Letras Iniciais
                && Character.toString(placa.charAt(3)).matches("[0-9]*") //Numero Terceira Posicao
                && (Character.toString(placa.charAt(4)).matches("[0-9]*") || placa.substring(4, 5).matches("[A-Z]*")) //Numero ou letra 4 posicao
                && placa.substring(5).matches("[0-9]*")) // numeros finais
            b = true;
        return b;
    }

    private void gotoNovaVistoria(final String placa) {
        // The Handler is tied to the calling thread's looper, so navigation runs on a later pass
        // of that loop rather than inside the click or picture callback.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {

                Intent intent = new Intent(ActivityOCRInicial.this, ActivityNovaVistoria.class);
                intent.putExtra("tipoVistoria", tipoVistoria);
                intent.putExtra("placa", placa);
                try {
                    // The picture is written to ocr.png in the app folder, read back as a bitmap,
                    // JPEG-compressed at quality 50 and attached as imagemOCR; the bitmap is
                    // recycled once its bytes are copied.
                    if (imageDataPictureTaken != null) {
                        File photoFile = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "ocr.png");
                        IOUtil.writeToFile(photoFile, imageDataPictureTaken);
                        Bitmap bitmap = ImageUtil.getRotatedBitmap(photoFile.getAbsolutePath(), 640, 480);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        intent.putExtra("imagemOCR", stream.toByteArray());
                        stream.close();
                        BitmapHelper.recycle(bitmap);
                    }
                    fecharCamera();
                } catch (Exception e) {
                    fecharCamera();
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, the next screen opens and this one finishes on
                    // success and failure alike.
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Release errors are printed and swallowed so navigation and onDestroy carry on.
     */
    void fecharCamera() {
        try {
            if (mCameraSource != null)
                mCameraSource.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is needed the permission is requested at once.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        // With a rationale due, the listener below is invoked immediately on mGraphicOverlay, so
        // this path also ends in an immediate request.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };
        listener.onClick(mGraphicOverlay);
    }

    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();
        // A text recognizer is created to find text; its results are handed to ResultadoOCR.
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        // result.toString() becomes the plate text shown later, and onProgress updates are
        // ignored.
        textRecognizer.setProcessor(new OcrDetectorProcessor(mGraphicOverlay, new IAsyncTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                ResultadoOCR(result.toString());
            }

            @Override
            public void onProgress(int progress) {

            }
        }));

        // The dialog does not stop the build below, so a camera source still exists without a
        // working recognizer.
        if (!textRecognizer.isOperational()) {
            // The recognizer's native dependencies are not available yet.
            String msg = getString(R.string.msg_erro_dependencias_google);
            new DialogHelper(this, sharedPreferences).showErrorDialog(msg);
        }

        // Null is passed for flash and focus when their flags are false; with the defaults, focus
        // is FOCUS_MODE_CONTINUOUS_PICTURE and flash is null.
        mCameraSource =
                new CameraSource.Builder(this, textRecognizer)
                        .setFacing(0)
                        .setRequestedPreviewSize(640, 480)
                        .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                        .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                        .build();
    }


    private void ResultadoOCR(final String valor) {
        // The view changes run on the main looper, whatever thread delivers the detection.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                txtReconhecimentoEmAndamento.setVisibility(View.GONE);
                btnPularOCR.setVisibility(View.GONE);
                txtResultado.setVisibility(View.VISIBLE);
                txtPlaca.setVisibility(View.VISIBLE);
                // A picture is taken only while txtPlaca is empty; once the capture callback fills
                // it, later results change only visibility until retry clears it.
                if (txtPlaca.getText().toString().isEmpty()) {

                    mCameraSource.takePicture(new CameraSource.ShutterCallback() {
                        @Override
                        public void onShutter() {

                        }
                    }, new CameraSource.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] bytes) {
                            imageDataPictureTaken = bytes;
                            mPreview.stop();
                            txtPlaca.setText(valor);
                            // Text that fails validaPlaca only raises a warning; OK and retry are
                            // shown either way, so the user can still accept or try again.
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
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // Missing Play services only shows the error dialog; the camera start below is still
        // attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            // On an IOException the source is released and nulled, so later onResume calls skip
            // starting until a new source is built.
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                new DialogHelper(this, sharedPreferences).showErrorDialog(getString(R.string.msg_erro_camera));
                if (mCameraSource != null)
                    mCameraSource.release();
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
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onBackPressed() {
        // Detection stops before leaving; the source itself is released later in onDestroy through
        // fecharCamera.
        if (mCameraSource != null)
            mCameraSource.stop();
        super.onBackPressed();
    }

    /**
     * Stops the preview; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPreview.stop();
    }

    /**
     * Releases the camera source and its recognizer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fecharCamera();
    }

    /**
     * Builds the camera source once camera permission is granted; onResume then starts it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check before
        // index 0; other request codes go to the default handling.
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFlash);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
