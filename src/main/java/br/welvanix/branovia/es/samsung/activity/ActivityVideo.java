/*
 * Hosts a video capture screen for one Foto row of a Vistoria: it loads both rows named by the
 * intent extras, asks for storage and audio permission, and shows a recording fragment in the
 * container. After a recording, videoPreview runs a timer that adds a playback fragment over it,
 * and reenviar swaps back to recording for a new take. finalizar stores the video path, thumbnail
 * and hash in the Foto row, updates the Vistoria package size and closes the screen. The getters
 * expose the loaded rows, description, vehicle type and output path, and the timer is cancelled on
 * destroy.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.BaseActivity;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.IOUtil;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ActivityVideo extends BaseActivity {
    /**
     * Request code sent with the permission request; onRequestPermissionsResult does not compare
     * against it.
     */
    private static final int PERMISSION_RQ = 84;
    /**
     * Tick count of the preview timer, reset to 0 by videoPreview and by finalizar.
     */
    private int time = 0;
    private String outputUrl = null;
    String descricaoFoto;

     /**
      * Preview timer; it is null whenever no preview is pending, which both videoPreview and
      * fecharTimer test.
      */
     Timer timer;

    private TipoVeiculoConsultadoEnum tipoVeiculoConsultadoEnum;
    @Inject
    public SharedPreferences sharedPreferences;
    private FragmentVideo fragmentVideo;
    private PlaybackVideoFragmentV2 playbackVideoFragmentV2;
    private FragmentManager fragmentManager;
    private Vistoria mVistoria;
    private Foto mFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_samsung_camera);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragmentVideo = new FragmentVideo();
        fragmentManager = getFragmentManager();
        Intent intent = getIntent();
        // getExtras() must be non-null here; a missing key gives 0 for the long and false for the
        // boolean.
        Long codVistoria = intent.getExtras().getLong("codVistoria");
        boolean videoMS = intent.getExtras().getBoolean("videoMS");
        descricaoFoto = intent.getExtras().getString("descricaoFoto");
        tipoVeiculoConsultadoEnum = (TipoVeiculoConsultadoEnum) intent.getExtras().get("tipoVeiculo");
        // Normalised to an empty string, so getDescricaoFoto never returns null.
        descricaoFoto = descricaoFoto == null ? "" : descricaoFoto;
        mVistoria = DAOVistoria.getInstace(this.getApplicationContext()).buscarVistoriaPorID(codVistoria);
        // Without the codFotoAtual extra, id 0 is looked up.
        mFoto = DAOFoto.getInstace(this).buscarFotosPorIdFoto(intent.getLongExtra("codFotoAtual", 0));
        // Both are asked in one request: a second request while the first is showing is dropped.
        ArrayList<String> permissoes = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissoes.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissoes.toArray(new String[0]), PERMISSION_RQ);
        }

        // videoMS forces the vehicle type to OUTROS, overriding the tipoVeiculo extra read above.
        if (videoMS) {
            tipoVeiculoConsultadoEnum = TipoVeiculoConsultadoEnum.OUTROS;
        }


        // Added only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second recording fragment.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragmentVideo)
                    .commit();

        }
    }


    /**
     * Cancels and drops the timer so the next videoPreview builds a new one; purge clears
     * cancelled tasks from its queue. Called with no timer, it does nothing.
     */
    void fecharTimer() {
        if (timer != null) {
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
     * The task fires at once and then every 1000 ms. The first tick sets time to 1 and the second
     * sets it to 2, so playback appears about one second after the call. Each tick runs on the
     * main thread, as the fields and the fragment manager are used there.
     */
    public void videoPreview(String outputUrl) {
        try {
            this.outputUrl = outputUrl;
            time = 0;
            if (timer == null) {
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
                            time++;
                            if (time == 2) {
                                // The null check keeps a second playback fragment from being added
                                // while one is already in place.
                                if (playbackVideoFragmentV2 == null) {
                                    playbackVideoFragmentV2 = new PlaybackVideoFragmentV2();
                                    fragmentManager.beginTransaction()
                                            .add(R.id.container, playbackVideoFragmentV2)
                                            .commitAllowingStateLoss();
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
     * Puts the recording fragment back in the container for a new take, then drops the playback
     * fragment and clears its field so the next videoPreview adds a fresh one.
     */
    public void reenviar() {
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragmentVideo)
                .commit();
        fragmentManager.beginTransaction().remove(playbackVideoFragmentV2).commit();
        playbackVideoFragmentV2 = null;
    }

    public String getDescricaoFoto() {
        return descricaoFoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: storage's, when it was asked for.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Videos will be saved in a cache directory instead of " +
                    "an external storage directory since permission was denied.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving; the Foto row is written only by finalizar.
        finish();

    }


    /**
     * Saves a finished recording in the Foto row: its path, thumbnail bytes when a thumbnail can
     * be made, the file's MD5 hash and the sent flags. If the file cannot be read for hashing, the
     * hash is stored as null and saving goes on. If setGPSPosition returns false, nothing is saved
     * and the screen stays open. An IOException from the thumbnail step clears the thumbnail and
     * shows a toast, also leaving the screen open.
     */
    public void finalizar(String file) {
        mFoto.setCaminho(file);
        String hash = null;
        time = 0;
        try {
            File nome = new File(mFoto.getCaminho());
            Bitmap b = ThumbnailUtils.createVideoThumbnail(nome.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (b != null) {
                mFoto.setFoto(IOUtil.readBitmap(b));
            }
            try {
                hash = MD5Helper.getHashMD5(IOUtil.readFile(mFoto.getCaminho()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFoto.setHash(hash);
            // A video that was already sent is marked for resending: enviada true becomes reenvio
            // true and then enviada false, so it is queued again.
            if (mFoto.getEnviada()) {
                mFoto.setReenvio(true);
            }
            mFoto.setEnviada(false);
            mFoto.setAplicavel(true);
            mFoto.setNomeArquivo(nome.getName());
            if (!BitmapHelper.setGPSPosition(mFoto, (ApplicationContext) getApplicationContext())) {
                return;
            }
            DAOFoto.getInstace(this).edit(mFoto);
            // The package size is recomputed after the Foto row is saved, then stored on the
            // Vistoria row.
            mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(this, mVistoria));
            DAOVistoria.getInstace(this).edit(mVistoria);
            finish();

        } catch (IOException e) {
            mFoto.setFoto(null);
            e.printStackTrace();
            Toast.makeText(this, "Erro ao gravar imagem editada: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public Foto getmFoto() {
        return mFoto;
    }

    public TipoVeiculoConsultadoEnum getTipoVeiculoConsultadoEnum() {
        return tipoVeiculoConsultadoEnum;
    }

    /**
     * Returns the path last passed to videoPreview, or null before any preview.
     */
    public String getOutputUri() {
        return outputUrl;
    }

    public Vistoria getmVistoria() {
        return mVistoria;
    }
}
