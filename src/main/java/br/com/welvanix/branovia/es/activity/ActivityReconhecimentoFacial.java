/*
 * Full-screen camera screen that runs face recognition through FaceRecognization. onCreate injects
 * the preferences, binds the camera preview and overlay views, keeps the screen on, and reads the
 * optional login and codigoVistoria extras from the launching intent. It then reads a stored
 * preference to choose between the complete and the reduced service, and hands all of these values
 * to a new FaceRecognization. onPause closes any dialog that FaceRecognization is showing.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.TipoServicoReconhecimentoFacialEnum;
import br.com.welvanix.branovia.es.util.FaceRecognization;
import br.com.welvanix.branovia.es.vision.CameraSourcePreview;
import br.com.welvanix.branovia.es.vision.GraphicOverlay;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class ActivityReconhecimentoFacial extends BaseActivity {

    @Inject
    public SharedPreferences sharedPreferences;

    @BindView(R.id.fd_activity_surface_view)
    public CameraSourcePreview mCameraPreview;

    @BindView(R.id.faceOverlay)
    public GraphicOverlay mGraphicOverlay;

    private String loginUsuario;

    private FaceRecognization faceRecognization;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.face_detect_surface_view);

        ButterKnife.bind(this);

        // Stops the display from sleeping while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent extras = getIntent();
        if (extras.getExtras() != null && extras.getExtras().containsKey("login")) {
            loginUsuario = extras.getStringExtra("login");
        }

        // Stays 0 when the extra is absent; getIntExtra also returns the 0 default if the key
        // holds a value that is not an int.
        int codigoVistoria = 0;
        if (extras.getExtras() != null && extras.getExtras().containsKey("codigoVistoria"))
            codigoVistoria = extras.getIntExtra("codigoVistoria", 0);

        // True only when the stored text equals the string form of
        // TipoServicoReconhecimentoFacialEnum.COMPLETA; any other stored text selects the
        // non-complete mode.
        boolean executaServicoCompleto = sharedPreferences.getString("executaServicoReconhecimentoFacial", null).equals(TipoServicoReconhecimentoFacialEnum.COMPLETA.toString());


        //START FACE RECOGNIZE
        faceRecognization = new FaceRecognization(
                getApplicationContext(),
                codigoVistoria,
                mCameraPreview,
                mGraphicOverlay,
                loginUsuario,
                executaServicoCompleto, sharedPreferences, this);

    }

    @Override
    public void onPause() {

        // getDialog can be null before any dialog exists, so it is checked before isShowing;
        // dismissing here stops a dialog from staying open on a paused window.
        if (faceRecognization.getDialog() != null && faceRecognization.getDialog().isShowing()) {
            faceRecognization.getDialog().dismiss();
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }
}
