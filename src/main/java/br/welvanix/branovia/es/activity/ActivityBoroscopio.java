/*
 * Shows a live MJPEG stream from a borescope camera and lets the user freeze a frame and save it
 * as the current photo of an inspection. onCreate rejects camera resolutions below 1600x1024,
 * loads the photo and inspection named in the intent, and probes the stream URL. Only a non-401
 * answer sets verificado, which every later loadIpCam call checks before opening the stream. The
 * view reports frames into lastPreview; capture stops the stream and shows that frame, confirm
 * persists it and finishes with RESPONSE_FOR_REFRESH_LIST, and cancel restarts the stream. emPausa
 * and pararCamera keep the stream closed while the activity is paused.
 */
package br.welvanix.branovia.es.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.BoroscopioApi;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.niqdev.mjpeg.DisplayMode;
import com.github.niqdev.mjpeg.Mjpeg;
import com.github.niqdev.mjpeg.MjpegView;
import com.github.niqdev.mjpeg.OnFrameCapturedListener;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBoroscopio extends BaseActivity implements OnFrameCapturedListener {
    public static final short RESPONSE_FOR_REFRESH_LIST = 0;
    /**
     * Passed to Mjpeg.open as the connection timeout for the stream.
     */
    private static final int TIMEOUT = 5;

    @BindView(R.id.btnCapturarFoto) ImageButton btnCapturarFoto;
    @BindView(R.id.btnVoltarFoto) Button btnVoltarFoto;

    @BindView(R.id.rllPreview)
    ConstraintLayout rllPreview;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.imgFotoPreview)
    ImageView imgFotoPreview;

    @BindView(R.id.mjpegViewSnapshot)
    MjpegView mjpegView;

    private String TAG = "\"Boroscopio\"";

    private Context mContext;
    private Foto mFotoDaVez;
    private Vistoria mVistoria;
    /**
     * Most recent frame from onFrameCaptured. It stays null until the stream delivers one, and
     * capture and confirm do nothing while it is null.
     */
    private Bitmap lastPreview = null;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Default stream address, replaced in getBoroscopePreferences when a host is stored in the
     * preferences.
     */
    private String  urlBoroscopio = "http://192.168.1.1:8080/?action=stream";
    private int width = 0;
    private int height = 0;
    /**
     * Set only by a non-401 probe response in conferirIp. Until then loadIpCam returns without
     * opening anything, so the onResume that follows onCreate does not start the stream.
     */
    private boolean verificado = false;
    /**
     * True between onPause and onResume; a stream that finishes opening in that window is closed
     * instead of attached.
     */
    private boolean emPausa = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_boroscopio);

        ApplicationContext.getComponent().inject(this);

        ButterKnife.bind(this);

        // Index 0 is parsed as the width and index 1 as the height; a non-numeric entry makes
        // parseInt throw NumberFormatException here.
        String[] resolucaoConfig = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolucaoConfig[0]);
        height = Integer.parseInt(resolucaoConfig[1]);

        // Both sides must reach the minimum: 1920x1080 passes, while 1600x900 fails on height, so
        // the resolution error is shown and the activity finishes.
        if (width >= 1600 && height >= 1024){
            mjpegView.setOnFrameCapturedListener(this);

            mContext = getApplicationContext();
            getBoroscopePreferences();
            Intent intent = getIntent();
            long idVistoria = intent.getExtras().getLong("codVistoria");
            // A missing photo id defaults to 0 and is looked up as such.
            long idFotoDaVez = intent.getLongExtra("codFotoAtual", 0);
            mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(idFotoDaVez);
            mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(idVistoria);

            // The probe is asynchronous, so the stream starts from its callback rather than from
            // onCreate.
            conferirIp(urlBoroscopio);
        }else{
            showMsg(getString(R.string.erro_resolucao));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        emPausa = false;
        // The stream stays stopped while a captured frame is being previewed.
        if (rllPreview.getVisibility() != View.VISIBLE)
            loadIpCam();
    }

    @Override
    protected void onPause() {
        super.onPause();
        emPausa = true;
        pararCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pararCamera();
    }

    private void showMsg(String msg) {
        // mContext is only set once the resolution check passes
        Toast.makeText(mContext != null ? mContext : getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btnCancelar, R.id.btnCapturarFoto, R.id.btnConfirmar, R.id.btnVoltarFoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancelar:
                loadIpCam();
                rllPreview.setVisibility(View.GONE);
                btnCapturarFoto.setVisibility(View.VISIBLE);
                btnVoltarFoto.setVisibility(View.VISIBLE);
                mjpegView.getSurfaceView().setVisibility(View.VISIBLE);
                break;
            // Stopping the camera before the preview is shown means no newer frame can replace
            // lastPreview, so the bitmap on screen is the one that confirm saves.
            case R.id.btnCapturarFoto:
                runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      if(lastPreview != null){
                                          pararCamera();

                                          imgFotoPreview.setImageBitmap(lastPreview);
                                          rllPreview.setVisibility(View.VISIBLE);
                                          btnCapturarFoto.setVisibility(View.GONE);
                                          btnVoltarFoto.setVisibility(View.GONE);
                                          mjpegView.getSurfaceView().setVisibility(View.GONE);
                                      }
                                  }
                              });
                break;
            case R.id.btnConfirmar:
                // The frame is marked as coming from the borescope and as applicable, then saved
                // with a compression setting that CompreensaoUtil picks from its width and height.
                if(lastPreview != null){
                    mFotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.BOROSCOPIO.getValue());
                    mFotoDaVez.setAplicavel(true);
                    BitmapHelper bitmapHelper = new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences);
                    bitmapHelper.persistImage(lastPreview, mFotoDaVez, mVistoria, CompreensaoUtil.get(lastPreview.getWidth(), lastPreview.getHeight()));

                    setResult(RESPONSE_FOR_REFRESH_LIST);
                    finish();
                }
                break;
            case R.id.btnVoltarFoto:
                finish();
                break;
        }
    }

    /**
     * Any status other than 401 counts as reachable, including other error codes. A 401 or a
     * network failure opens the Wi-Fi settings instead. Retrofit delivers these callbacks on the
     * Android main thread, so they can touch views and start activities.
     */
    private void conferirIp(String url){
        HeaderRetrofit retrofitHeader = new HeaderRetrofit();
        BoroscopioApi api = retrofitHeader.headerRetrofitBoroscopio(url).create(BoroscopioApi.class);
        Call<ResponseBody> call = api.GetInputStream();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.code() != 401){
                    verificado = true;
                    loadIpCam();
                } else {
                    showWIFIConfiguration();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            showWIFIConfiguration();
            }
        });
    }

    private DisplayMode calculateDisplayMode() {
        // Landscape fills the screen; portrait scales the frame to fit.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? DisplayMode.FULLSCREEN : DisplayMode.BEST_FIT;
    }

    public void getBoroscopePreferences() {
        String resolucao = sharedPreferences.getString("resolucaoBoroscopio", null);
        if (resolucao != null && resolucao != ""){
            resolucao.split("x");
        }

        String ipBoroscopio = sharedPreferences.getString("urlBoroscopio", null);

        if(ipBoroscopio != null && !ipBoroscopio.equals("")){
            urlBoroscopio = "http://" + ipBoroscopio;
        }
    }

    private void loadIpCam() {

        if (!verificado)
            return;

        // Errors from opening the stream are logged and shown as a toast, and the activity stays
        // open.
        Mjpeg.newInstance()
                .open(urlBoroscopio, TIMEOUT)
                .subscribe(inputStream -> {
                    if (emPausa) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                        return;
                    }
                    mjpegView.setSource(inputStream);
                    mjpegView.setDisplayMode(this.calculateDisplayMode());
                    mjpegView.showFps(true);
                    }, e -> {
                    Log.e(TAG, "mjpeg error", e);
                    Toast.makeText(ActivityBoroscopio.this, "Error", Toast.LENGTH_LONG).show();
                });
    }

    private void pararCamera(){
        // Stops only a running stream, so the call from onDestroy after onPause has already
        // stopped it does nothing.
        if(mjpegView != null){
            if (mjpegView.isStreaming()){
                mjpegView.stopPlayback();
            }
        }
    }

    /**
     * Opens the system Wi-Fi settings and finishes, so leaving the settings screen returns to the
     * calling screen rather than here.
     */
    private void showWIFIConfiguration() {
        Intent intentConf = new Intent (Settings.ACTION_WIFI_SETTINGS);
        startActivity(intentConf);
        finish();
    }

    @Override
    public void onFrameCaptured(Bitmap bitmap) {
        lastPreview = bitmap;
    }
}
