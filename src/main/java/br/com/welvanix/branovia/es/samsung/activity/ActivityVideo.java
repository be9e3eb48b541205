/*
 * Runs one video capture for a stored inspection photo. onCreate loads the Vistoria and Foto named
 * in the intent extras, asks for storage and audio permission and puts FragmentVideo in the
 * container. videoPreview records the output URI and, through a timer, lays a playback fragment
 * over it. reenviar swaps back to capture, and finalizar stores the recorded file on the Foto,
 * refreshes the inspection's package size and closes. The getters expose that state along with the
 * description and the vehicle type.
 */
package br.com.welvanix.branovia.es.samsung.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.activity.BaseActivity;
import br.com.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.EmpresaHelper;
import br.com.welvanix.branovia.es.util.IOUtil;
import br.com.welvanix.branovia.es.util.MD5Helper;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ActivityVideo extends BaseActivity {

    /**
     * Request code for the permission request; onRequestPermissionsResult does not compare it.
     */
    private static final int PERMISSION_RQ = 84;
    private static final int CAMERA_RQ = 6969;
    private static final int VIDEO_RQ = 620165;

    private FragmentVideo fragmentVideo;

    private PlaybackVideoFragment playbackVideoFragment;
    private PlaybackVideoFragmentV2 playbackVideoFragmentV2;

    private FragmentManager fragmentManager;
    /**
     * Tick counter shared by the timer task and finalizar; both videoPreview and finalizar reset
     * it to 0.
     */
    private int time = 0;
    private Vistoria mVistoria;
    private Foto mFoto;
    String descricaoFoto;
    private TipoVeiculoConsultadoEnum tipoVeiculoConsultadoEnum;
    Timer timer;
    private String outputUrl = null;
    private boolean isDelivery = false;

    @Inject public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before isDelivery is computed, because that step reads
        // sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_samsung_camera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fragmentVideo = new FragmentVideo();
        fragmentManager = getFragmentManager();

        Intent intent = getIntent();
        // getExtras() must be non-null. A missing codVistoria reads as 0, and the lookup must find
        // a row, because mVistoria is dereferenced when isDelivery is computed.
        Long codVistoria = intent.getExtras().getLong("codVistoria");
        boolean videoMS = intent.getExtras().getBoolean("videoMS");
        descricaoFoto = intent.getExtras().getString("descricaoFoto");
        descricaoFoto = intent.getExtras().getString("descricaoFoto");
        // May be null if the extra is absent; videoMS set to true later overrides it with OUTROS.
        tipoVeiculoConsultadoEnum = (TipoVeiculoConsultadoEnum) intent.getExtras().get("tipoVeiculo");
        descricaoFoto = descricaoFoto == null ? "" : descricaoFoto;
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

        // A missing codFotoAtual reads as 0. The Foto found here is the one finalizar updates and
        // stores.
        mFoto =  DAOFoto.getInstace(this).buscarFotosPorIdFoto(intent.getLongExtra("codFotoAtual", 0));

        // Computed once here, so later preference changes do not alter it.
        isDelivery =  EmpresaHelper.validaEmpresaSP(sharedPreferences) &&  mVistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_DELIVERY.getValue();

        // Both permissions go in one request: a second request while the first is showing is
        // dropped.
        ArrayList<String> permissoes = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!permissoes.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissoes.toArray(new String[0]),
                    PERMISSION_RQ);
        }

        if(videoMS){
            tipoVeiculoConsultadoEnum = TipoVeiculoConsultadoEnum.OUTROS;
        }

        // On recreation the framework restores the fragment from saved state, so adding it again
        // would put a second FragmentVideo in the container.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragmentVideo)
                    .commit();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next videoPreview
     * builds a new one. A second call does nothing.
     */
    void fecharTimer(){
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fecharTimer();
    }

    /**
     * Resets the tick counter and reuses any running timer. The task runs at 0 ms and every 1000
     * ms; each tick is handed to the main thread, where the fields and the fragment manager are
     * used.
     */
    public void videoPreview(String outputUri) {
        try {
            this.outputUrl = outputUri;
            time = 0;
            if(timer == null){
                timer = new Timer();
            }
            // Shows the playback fragment on the second tick, then stops the timer. The screen may
            // have been left by then (a recording stopped by onPause): its state is saved already.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ++time;
                            if (time == 2) {
                                    // API 29 and above gets PlaybackVideoFragmentV2, older
                                    // versions get PlaybackVideoFragment; reenviar must take the
                                    // same branch to remove it.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                        // The null check stops a second playback fragment from
                                        // being added while one is already shown; reenviar clears
                                        // the field.
                                        if (playbackVideoFragmentV2 == null) {
                                            playbackVideoFragmentV2 = new PlaybackVideoFragmentV2();
                                            fragmentManager.beginTransaction().add(R.id.container, playbackVideoFragmentV2).commitAllowingStateLoss();
                                        }
                                    } else {
                                        if (playbackVideoFragment == null) {
                                            playbackVideoFragment = new PlaybackVideoFragment();
                                            fragmentManager.beginTransaction().add(R.id.container, playbackVideoFragment).commitAllowingStateLoss();
                                        }
                                    }
                                fecharTimer();
                            }
                        }
                    });
                }
            }, 0, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects videoPreview to have added the playback fragment for this API level, since that
     * field is removed directly. Clearing it lets the next preview add a fresh one.
     */
    public void reenviar(){
        fragmentManager.beginTransaction().replace(R.id.container, fragmentVideo).commit();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            fragmentManager.beginTransaction().remove(playbackVideoFragmentV2).commit();
            playbackVideoFragmentV2 = null;
        } else {
            fragmentManager.beginTransaction().remove(playbackVideoFragment).commit();
            playbackVideoFragment = null;
        }
    }

    public String getDescricaoFoto(){
        return descricaoFoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and results follow the order of permissoes. So storage
        // is tested when it was requested, and audio otherwise.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Videos will be saved in a cache directory instead of an external storage directory since permission was denied.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void finalizar(String caminho) {
        mFoto.setCaminho(caminho);

        time = 0;
        try {
            File file = new File(mFoto.getCaminho());
            // MINI_KIND asks for a small frame; createVideoThumbnail can return null when no frame
            // can be read.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            mFoto.setFoto(IOUtil.readBitmap(thumbnail));
            String hash = null;
            // A failed file read leaves the hash null, and the save still goes on.
            try {
                hash = MD5Helper.getHashMD5(IOUtil.readFile(mFoto.getCaminho()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFoto.setHash(hash);
            // Sets Reenvio and clears Enviada for every new recording.
            mFoto.setReenvio(true);
            mFoto.setEnviada(false);

            mFoto.setAplicavel(true);
            mFoto.setNomeArquivo(file.getName());
            DAOFoto.getInstace(this).edit(mFoto);

            // The Foto is written first. Then the package size is recomputed from mVistoria and
            // the inspection is saved before the screen closes.
            mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(this, mVistoria));
            DAOVistoria.getInstace(this).edit(mVistoria);
            finish();
        } catch (IOException e) {
            mFoto.setFoto(null);
            e.printStackTrace();
            Toast.makeText(this, "Erro ao gravar imagem editada: "+e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    public Foto getmFoto(){
        return mFoto;
    }

    public TipoVeiculoConsultadoEnum getTipoVeiculoConsultadoEnum() {
        return tipoVeiculoConsultadoEnum;
    }

    public String getOutputUri(){
        return this.outputUrl;
    }

    public Vistoria getmVistoria() {
        return mVistoria;
    }

    public boolean isDelivery() {
        return isDelivery;
    }
}
