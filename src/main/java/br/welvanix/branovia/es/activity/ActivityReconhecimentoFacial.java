/*
 * Runs a camera face-recognition screen. onCreate binds the preview and overlay views, keeps the
 * screen awake, reads the login and codigoVistoria extras from the launching Intent, and picks a
 * service mode from a stored preference. It then hands all of these to a new FaceRecognization,
 * which does the recognition work. The activity itself only builds that object and, when paused,
 * dismisses the dialog it exposes.
 */
package br.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.TipoServicoReconhecimentoFacialEnum;
import br.welvanix.branovia.es.util.FaceRecognization;
import br.welvanix.branovia.es.vision.CameraSourcePreview;
import br.welvanix.branovia.es.vision.GraphicOverlay;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class ActivityReconhecimentoFacial extends BaseActivity {

    @BindView(R.id.fd_activity_surface_view)
    public CameraSourcePreview mCameraPreview;
    @BindView(R.id.faceOverlay)
    public GraphicOverlay mGraphicOverlay;

    @Inject
    public SharedPreferences sharedPreferences;

    private String loginUsuario;
    private FaceRecognization faceRecognization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.face_detect_surface_view);

        ButterKnife.bind(this);

        // Stops the display from sleeping while the camera preview is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // If no "login" extra is present, loginUsuario stays null and null is passed on to
        // FaceRecognization.
        if ((intent.getExtras() != null && intent.getExtras().containsKey("login"))) {
            this.loginUsuario = intent.getStringExtra("login");
        }

        // Stays 0 when the extra is missing; getIntExtra also yields 0 if the key holds a value
        // that is not an int.
        int codigoVistoria = 0;
        if ((intent.getExtras() != null && intent.getExtras().containsKey("codigoVistoria"))) {
            codigoVistoria = intent.getIntExtra("codigoVistoria", 0);
        }

        // Only a stored string equal to COMPLETA's toString gives true; a missing key returns null
        // and so gives false.
        String execucaoReconhecimentoFacial = sharedPreferences.getString("executaServicoReconhecimentoFacial", null);
        boolean isServicoCompleto = TipoServicoReconhecimentoFacialEnum.COMPLETA.toString().equals(execucaoReconhecimentoFacial);

        // Needs the earlier bind and inject calls, since the preview, overlay and preferences
        // passed here would otherwise be null.
        faceRecognization = new FaceRecognization(getApplicationContext(), codigoVistoria, mCameraPreview, mGraphicOverlay, loginUsuario, isServicoCompleto, sharedPreferences, this);
    }

    @Override
    public void onPause() {
        // faceRecognization is set in onCreate; a dialog still showing is dismissed so it is not
        // left open while paused.
        if(faceRecognization.getDialog() != null && faceRecognization.getDialog().isShowing())
            faceRecognization.getDialog().dismiss();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
