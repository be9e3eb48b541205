/*
 * Shows a live MJPEG stream from a borescope camera over HTTP, lets the user freeze the latest
 * frame, and on confirmation saves it as the current photo of an inspection. onCreate rejects low
 * resolution settings, reads the stream address, loads the Foto and Vistoria named in the intent
 * and probes the address with Retrofit. A probe that answers sets verificado and opens the stream.
 * A failed probe opens the Wi-Fi settings and closes the screen. The stream opens only while
 * verificado is set and the screen is not paused. Each decoded frame replaces lastPreview, which
 * the capture and confirm buttons use.
 */
package br.com.welvanix.branovia.es.activity;

import android.annotation.SuppressLint;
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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.BoroscopioApi;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.niqdev.mjpeg.DisplayMode;
import com.github.niqdev.mjpeg.Mjpeg;
import com.github.niqdev.mjpeg.MjpegView;
import com.github.niqdev.mjpeg.OnFrameCapturedListener;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBoroscopio extends BaseActivity implements OnFrameCapturedListener {

    /**
     * Passed as the timeout to Mjpeg.open.
     */
    private static final int TIMEOUT = 5;
    /**
     * Result code set after a photo is saved.
     */
    public static final short RESPONSE_FOR_REFRESH_LIST = 0;
    @Inject
    SharedPreferences sharedPreferences;
    @BindView(R.id.btnCapturarFoto)
    ImageButton btnCapturarFoto;
    @BindView(R.id.imgFotoPreview)
    ImageView imgFotoPreview;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.rllPreview)
    ConstraintLayout rllPreview;
    @BindView(R.id.btnVoltarFoto)
    Button btnVoltarFoto;
    @BindView(R.id.mjpegViewSnapshot)
    MjpegView mjpegView;

    private Context mContext;

    private String TAG = "\"Boroscopio\"";
    private Foto mFotoDaVez;
    private Vistoria mVistoria;
    private Bitmap lastPreview = null;
    private String urlBoroscopio = "http://192.168.1.1:8080/?action=stream";
    /**
     * Set only when the probe gets an HTTP answer other than 401, and never reset.
     */
    private boolean verificado = false;
    /**
     * Starts true and follows onResume and onPause. While it is true loadIpCam opens nothing, so a
     * probe that answers while the screen is paused does not start the stream.
     */
    private boolean pausado = true;
    private Disposable mjpegDisposable;
    /**
     * Target size from the camera preferences. It gates onCreate and is the size a confirmed frame
     * is resized to.
     */
    private int width = 0;
    private int height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_boroscopio);
        ApplicationContext.getComponent().inject(this);
        ButterKnife.bind(this);

        final String[] resolution = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        // parseInt throws for non-numeric entries. Example: 1920 and 1080 pass the check below,
        // while 1600 and 900 fail it on height.
        width = Integer.parseInt(resolution[0]);
        height = Integer.parseInt(resolution[1]);

        if (width < 1600 || height < 1024) {
            showMsg(getString(R.string.erro_resolucao));
            // finish alone does not stop onCreate, so the return skips the rest of setup.
            finish();
            return;
        }

        mjpegView.setOnFrameCapturedListener(this);
        mContext = getApplicationContext();

        getBoroscopePreferences();

        Intent intent = getIntent();
        // getExtras must not be null, so the caller has to send extras. A missing codFotoAtual is
        // read as 0.
        long codVistoria = intent.getExtras().getLong("codVistoria");
        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(intent.getLongExtra("codFotoAtual", 0));
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);
        conferirIp(urlBoroscopio);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pausado = false;
        // While a frozen frame is shown the stream stays stopped, so returning to the screen keeps
        // the preview.
        if (rllPreview.getVisibility() != View.VISIBLE) {
            loadIpCam();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausado = true;
        pararCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pararCamera();
    }

    private void showMsg(String msg) {
        // onCreate may call this before mContext is set, in the resolution check, so the activity
        // itself is the fallback.
        Toast toast = Toast.makeText(mContext != null ? mContext : this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @OnClick({R.id.btnCapturarFoto, R.id.btnCancelar, R.id.btnConfirmar, R.id.btnVoltarFoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCapturarFoto:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lastPreview != null) {
                            // Stops the stream before showing the frame, and hides the live
                            // surface and the capture and back buttons. With no frame received
                            // yet, the tap does nothing.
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
            case R.id.btnCancelar:
                // Restarts the stream and restores the live view, discarding the frozen frame,
                // which the next decoded frame replaces.
                loadIpCam();
                rllPreview.setVisibility(View.GONE);
                btnCapturarFoto.setVisibility(View.VISIBLE);
                btnVoltarFoto.setVisibility(View.VISIBLE);
                mjpegView.getSurfaceView().setVisibility(View.VISIBLE);
                break;
            case R.id.btnConfirmar:

                // Marks the photo as a borescope capture and as applicable, resizes the frame to
                // width by height and persists it with a compression value taken from the resized
                // size. It then returns RESPONSE_FOR_REFRESH_LIST and closes.
                if(lastPreview != null){
                    mFotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.BOROSCOPIO.getValue());
                    mFotoDaVez.setAplicavel(true);
                    BitmapHelper bh = new BitmapHelper(this, sharedPreferences);
                    lastPreview = bh.getResizedBitmap(lastPreview, width, height);
                    BitmapHelper bitmapHelper = new BitmapHelper(this, sharedPreferences);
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
     * Sends one request to the stream address. A 401 returns without setting verificado, so the
     * stream never starts and no settings screen appears. Any other HTTP code, errors included,
     * counts as reachable. A transport failure sends the user to the Wi-Fi settings.
     */
    private void conferirIp(String IpRecebido) {
        HeaderRetrofit headerRetrofit = new HeaderRetrofit();
        BoroscopioApi intf = headerRetrofit.headerRetrofitBoroscopio(IpRecebido).create(BoroscopioApi.class);

        intf.GetInputStream().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 401) {
                    return;
                }
                verificado = true;
                loadIpCam();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showWIFIConfiguration();
            }
        });
    }

    /**
     * Landscape fills the screen, and portrait fits the whole frame.
     */
    private DisplayMode calculateDisplayMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                DisplayMode.FULLSCREEN : DisplayMode.BEST_FIT;
    }

    public void getBoroscopePreferences() {
        String strResolucaoBoroscopio = sharedPreferences.getString("resolucaoBoroscopio", null);
        if (strResolucaoBoroscopio != null && strResolucaoBoroscopio != "") {
            String[] resolucaoBoroscopio = strResolucaoBoroscopio.split("x");
        }
        String urlBoroscopioPref = sharedPreferences.getString("urlBoroscopio", null);
        if (urlBoroscopioPref != null && !urlBoroscopioPref.equals("")) {
            urlBoroscopio = "http://" + urlBoroscopioPref;
        }
    }

    @SuppressLint("CheckResult")
    private void loadIpCam() {
        if (!verificado || pausado)
            return;
        // The subscription is kept so pararCamera can dispose it along with stopping mjpegView.
        mjpegDisposable = Mjpeg
                .newInstance()
                .open(urlBoroscopio, TIMEOUT)
                .subscribe(
                        inputStream -> {
                            // A new source replaces the previous one. FPS display is on, and the
                            // display mode follows the current orientation.
                            mjpegView.setSource(inputStream);
                            mjpegView.setDisplayMode(calculateDisplayMode());
                            mjpegView.showFps(true);
                        },
                        throwable -> {
                            // Open errors are logged and shown as a toast. verificado stays set,
                            // so the next onResume or cancel tries again.
                            Log.e(TAG, "mjpeg error", throwable);
                            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
                        });
    }

    /**
     * Disposes the subscription, then stops playback only if the view is streaming. The disposable
     * is nulled, so calling this from both onPause and onDestroy is harmless.
     */
    private void pararCamera() {
        if (mjpegDisposable != null) {
            mjpegDisposable.dispose();
            mjpegDisposable = null;
        }
        if (mjpegView != null && mjpegView.isStreaming()) {
            mjpegView.stopPlayback();
        }
    }

    @Override
    public void onFrameCaptured(Bitmap bitmap) {
        // Keeps only the latest decoded frame. Capture and confirm read it.
        lastPreview = bitmap;
    }

    private void showWIFIConfiguration() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
        // Closes this screen, so returning from the settings leads back to the caller, not to a
        // new probe.
        finish();
    }

}
