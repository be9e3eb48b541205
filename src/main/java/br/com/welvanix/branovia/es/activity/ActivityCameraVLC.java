/*
 * Streams an IP camera feed through VLC into a TextureView, starts an on-screen countdown from 31
 * once buffering reaches 99, grabs the TextureView's current frame as a still, and on confirmation
 * resizes it and saves it against the Foto and Vistoria named by the launching intent. Control
 * starts when the surface becomes available: formaStream 1 first asks the user to pick a kit
 * camera, and any other value plays the stored URL at once. The flags isIniciou and rodando, the
 * countdown and the captured frame are shared by the UI thread, the Timer thread and the VLC
 * callbacks. UI work is pushed back through runOnUiThread or the main-thread handlers. Pausing or
 * cancelling at any point stops the stream, resets the countdown and finishes the activity.
 */
package br.com.welvanix.branovia.es.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.adapter.ListaCameraKit;
import br.com.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.com.welvanix.branovia.es.model.Camera;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.KitCameraHelper;
import br.com.welvanix.branovia.es.util.vlc.VlcListener;
import br.com.welvanix.branovia.es.util.vlc.VlcVideoLibrary;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.videolan.libvlc.MediaPlayer;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.MediaResizerGlobal;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public class ActivityCameraVLC extends BaseActivity implements TextureView.SurfaceTextureListener, VlcListener {

    private static String TAG = "CameraStreamvlc";

    /**
     * Both handlers are created in onCreate on the main thread, so work posted to them runs on the
     * UI thread. This covers frame grabs, error toasts and the confirm logic, even when they are
     * triggered from the Timer thread or VLC callbacks.
     */
    private Handler handlerAuxiliar, handlerTeste;
    @BindView(R.id.textureView)
    TextureView tv;
    @BindView(R.id.btnNovamente)
    Button btnNovo;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.txtContagem)
    TextView txtContagem;
    @BindView(R.id.linearController)
    LinearLayout linearController;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private Timer timer;
    /**
     * Target resolution read from preferences in onCreate; used to resize the saved frame and to
     * pick the compression quality through CompreensaoUtil.
     */
    private Integer width, height;
    private Surface surface;
    private Context mContext;
    /**
     * Last still grabbed from the TextureView by takePicture; cleared whenever the stream
     * restarts, and read by the confirm button to choose between saving and reporting error 7799.
     */
    private Bitmap frame;
    /**
     * Full path of the temporary panoramic JPEG that recortarImagem resizes in place and finalizar
     * reads back and deletes.
     */
    private String caminho;
    private BitmapHelper bitmapHelper;
    private Foto mFotoDaVez;
    private Vistoria mVistoria;
    private boolean isDebug, darkIsAtivado;
    private ProgressDialog progressStream;
    private AlertDialog dialogCamera;
    /**
     * True from a buffering report of 99 or more until a restart or a frame grab; while it is true
     * and the countdown is not zero, the confirm button captures instead of saving.
     */
    private boolean isIniciou = false;
    /**
     * The timer's immediate first tick turns 31 into 30, so the label starts at 30 and the
     * automatic grab happens on the tick after it reaches 0.
     */
    private int countdown = 31;
    private String nome = "panoramica1.jpeg";
    /**
     * Set when the countdown task is scheduled and cleared only in resetarContagem. It stops
     * contagemRegressiva from scheduling a second task on the same timer.
     */
    volatile boolean rodando = false;
    private String urlStream;
    VlcVideoLibrary vlcVideoLibrary;
    List<Camera> cameras;

    @Inject
    SharedPreferences sharedPreferences;


    // 0 - Padrão / 1 - Kit Camera
    int formaStream = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because sharedPreferences is read further down.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_camera_stream);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        handlerAuxiliar = new Handler();
        handlerTeste = new Handler();
        mContext = getApplicationContext();

        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // With no saved IPCameraPanoramica, urlStream starts as null and only the kit camera
        // picker replaces it.
        formaStream = sharedPreferences.getInt("formaStream", 0);
        urlStream = sharedPreferences.getString("IPCameraPanoramica", null);
        caminho = GetPath.getBranoViaPath() + nome;

        darkIsAtivado = DarkUtil.isAtivado(sharedPreferences);
        darkMode();

        // The resolution arrives as two strings; parseInt throws if either is not a plain integer,
        // which aborts onCreate.
        String[] res = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(res[0]);
        height = Integer.parseInt(res[1]);

        cameras = new KitCameraHelper().get(mContext);

        MediaResizerGlobal.initializeApplication(this);
        bitmapHelper = new BitmapHelper(this, sharedPreferences);

        // Created once and reused: mostrarProgresso shows it for every start or restart and
        // fecharProgresso cancels it.
        progressStream = new DialogHelper(this, darkIsAtivado).showProgressDialog("", "Recebendo frame...");

        // Cancelling while waiting for the first frame stops VLC and any timer before finishing.
        progressStream.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                fecharStream();
                resetarContagem();
                finish();
            }
        });

        Intent intent = getIntent();

        // getExtras() must not be null, so the intent needs at least one extra; a missing
        // codVistoria or codFotoAtual reads as 0.
        long idVistoria = intent.getExtras().getLong("codVistoria");
        long idFoto = intent.getLongExtra("codFotoAtual", 0);

        mFotoDaVez = DAOFoto.getInstace(ActivityCameraVLC.this).buscarFotosPorIdFoto(idFoto);
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(idVistoria);

        // Nothing streams until the TextureView's surface exists; onSurfaceTextureAvailable starts
        // the flow.
        tv.setSurfaceTextureListener(this);

        btnNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the captured frame, returns to capture mode and plays the stream again.
                configurarStream();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fechar();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stream is stopped before either branch, so a grab in takePicture reads the
                // last frame left on the TextureView.
                fecharStream();
                handlerTeste.post(new Runnable() {
                    @Override
                    public void run() {
                        // During a live countdown the first press captures a still; the next press
                        // finds isIniciou cleared by takePicture's posted task and saves. Example:
                        // buffering hits 99, countdown shows 12, press → takePicture; press again
                        // → the frame is resized and saved.
                        if (isIniciou == true && countdown != 0) {
                            takePicture();
                        } else {


                            if (frame != null) {

                                // Marks the photo as an IP-camera capture that is applicable and
                                // not yet sent, flagged for sending again.
                                mFotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.CAM_IP.getValue());
                                mFotoDaVez.setAplicavel(true);
                                mFotoDaVez.setReenvio(true);
                                mFotoDaVez.setEnviada(false);

                                // Resized to the preference resolution before saving; the quality
                                // comes from the same width and height.
                                frame = bitmapHelper.getResizedBitmap(frame, width, height);
                                bitmapHelper.persistImage(frame, mFotoDaVez, mVistoria, CompreensaoUtil.get(width, height));

                                // RESULT_CANCELED is returned even after a save, the same as in
                                // finalizar.
                                setResult(RESULT_CANCELED);
                                finish();
                            } else {
                                // Confirming with no frame, because nothing was captured or the
                                // grab returned null, reports 7799 and closes.
                                showError(7799);
                                finish();
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Only recolours the three buttons; in light mode the layout colours stay.
     */
    private void darkMode() {
        if (darkIsAtivado) {
            btnConfirmar.setTextColor(getResources().getColor(R.color.greyDark));
            btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
            btnNovo.setTextColor(getResources().getColor(R.color.greyDark));
        }
    }

    /**
     * Resizes and recompresses the JPEG at caminho in place, because the target and output paths
     * are the same. The callback ignores its status and message and hands control to finalizar. A
     * failure while building or starting the job reports 2000 and finishes.
     */
    public void recortarImagem() {
        try {
            File file = new File(caminho);
            ImageResizeOption builder = new ImageResizeOption.Builder()
                    .setImageProcessMode(ImageMode.ResizeAndCompress)
                    .setImageResolution(width, height)
                    .setCompressQuality(CompreensaoUtil.get(width, height))
                    .setBitmapFilter(false)
                    .setScanRequest(ScanRequest.TRUE)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .build();

            ResizeOption option = new ResizeOption.Builder()
                    .setMediaType(MediaType.IMAGE)
                    .setImageResizeOption(builder)
                    .setTargetPath(file.getPath())
                    .setOutputPath(file.getAbsolutePath())
                    .setCallback((status, message) -> {
                        finalizar();
                    })
                    .build();

            MediaResizer.process(option);
        } catch (Exception e) {
            e.printStackTrace();
            showError(2000);
            finish();
        }
    }

    /**
     * Teardown shared by the cancel button, onPause and the empty-kit path; each step checks for
     * null first, so it can follow an earlier stop or reset.
     */
    private void fechar() {
        fecharStream();
        resetarContagem();
        if (progressStream != null) progressStream.dismiss();
        if (dialogCamera != null) dialogCamera.dismiss();
        finish();
    }

    /**
     * Reads back the resized file, saves it to the current Foto and Vistoria, deletes the
     * temporary file and returns RESULT_CANCELED. Any failure reports 2001, and finish runs either
     * way from the finally block.
     */
    private void finalizar() {
        try {
            Bitmap src = FileHelper.getFile(caminho);
            bitmapHelper.persistImage(src, mFotoDaVez, mVistoria, CompreensaoUtil.get(width, height));
            FileHelper.deleteFile(mContext, caminho);
            setResult(RESULT_CANCELED);
        } catch (Exception e) {
            showError(2001);
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Both progress helpers hop to the UI thread so the VLC buffering and error callbacks can call
     * them; frameLayout is shown and hidden together with the dialog.
     */
    private void mostrarProgresso() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                frameLayout.setVisibility(View.VISIBLE);
                progressStream.show();
            }
        });
    }

    private void fecharProgresso() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressStream.cancel();
                    frameLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Each new texture gets a fresh Surface wrapper; VlcVideoLibrary receives it the first
        // time configurarStream builds the player.
        surface = new Surface(surfaceTexture);

        if (formaStream == 1) {
            selecionarIp();
        } else {
            configurarStream();
        }

    }

    /**
     * Shows the registered kit cameras in a list dialog; picking one replaces urlStream with its
     * IP and starts the stream. The Cancelar button or dismissing the dialog finishes the
     * activity. With no cameras it reports 2002 and tears down through fechar.
     */
    private void selecionarIp() {
        if (cameras.size() != 0) {
            View view = getLayoutInflater().inflate(R.layout.layout_listview_camera, null);
            ListView lv = view.findViewById(R.id.listView);
            lv.setVerticalFadingEdgeEnabled(false);
            lv.setAdapter(new ListaCameraKit(ActivityCameraVLC.this, cameras, darkIsAtivado));

            AlertDialog.Builder builder;
            if (darkIsAtivado) {
                builder = new AlertDialog.Builder(ActivityCameraVLC.this, R.style.Dialog_Dark);
            } else {
                builder = new AlertDialog.Builder(ActivityCameraVLC.this);
            }

            if (darkIsAtivado) {
                view.setBackgroundColor(getResources().getColor(R.color.greyDark));
            }
            builder.setTitle(R.string.txt_Titulo_Camera_Kit).setView(view);

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            // Kept in dialogCamera so fechar can dismiss it if the activity pauses while it is
            // open.
            AlertDialog ad = builder.show();
            dialogCamera = ad;

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id) {
                    urlStream = cameras.get(position).getEnderecoIP();
                    ad.dismiss();
                    configurarStream();
                }
            });
        } else {
            showError(2002);
            fechar();
        }
    }

    /**
     * Resets capture state before each play: frame and isIniciou are cleared and the countdown
     * returns to 31, so the next buffering report of 99 starts a new countdown.
     */
    private void configurarStream() {

        frame = null;
        isIniciou = false;
        isPreview(false);

        mostrarProgresso();
        resetarContagem();

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The VLC wrapper is built once with the surface current at that moment, and every
            // later restart reuses it.
            if (vlcVideoLibrary == null) {
                vlcVideoLibrary = new VlcVideoLibrary(ActivityCameraVLC.this, ActivityCameraVLC.this, surface);
            }

            // The player is sized to the full display in pixels, not to the resolution used for
            // the saved photo.
            vlcVideoLibrary.setHeight(displayMetrics.heightPixels);
            vlcVideoLibrary.setWidth(displayMetrics.widthPixels);
            vlcVideoLibrary.play(urlStream);

        } catch (Exception e) {
            // Any failure while starting playback hides the progress, reports 7797 and closes the
            // activity.
            fecharProgresso();
            showError(7797);
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Uses the application context, so the toast still shows after the activity finishes, which
     * often happens right after showError.
     */
    private void showMsg(String exception) {
        try {
            Toast.makeText(mContext, exception, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            showError(2334);
            e.printStackTrace();
        }
    }

    /**
     * Runs the one-second countdown on a Timer thread; the timer is created lazily and reused
     * until resetarContagem cancels and nulls it.
     */
    private void contagemRegressiva() {
        if (timer == null) {
            timer = new Timer();
        }
        isPreview(false);
        if (rodando) {
            return;
        }
        rodando = true;

        // Delay 0 and period 1000 ms mean the first tick fires at once. From 31, countdown reaches
        // 0 at about 30 s and the capture fires on the next tick if VLC is still playing; if it is
        // not, later ticks do nothing until a reset.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                rodando = true;

                if (countdown == 0 && vlcVideoLibrary.isPlaying()) {
                    // takePicture cancels this same timer from inside its task, which ends the
                    // periodic ticks.
                    takePicture();
                } else if (countdown > 0) {
                    countdown--;
                    // The TextView may only be touched on the UI thread, so each tick posts its
                    // label update.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                txtContagem.setText(countdown + " seg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L);
    }

    /**
     * Posts to the main-thread handler so codes raised on timer or VLC threads can still log and
     * show a toast; getMensagemError supplies the text.
     */
    private void showError(final int error) {
        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showError: " + error);
                String exception = getMensagemError(error);

                showMsg(exception);
                (new Exception(exception)).printStackTrace();
            }
        });
    }

    /**
     * Preview mode shows the captured still with Novamente visible, the button reading Confirmar
     * and the countdown hidden. Capture mode hides Novamente, labels the button Capturar and shows
     * the countdown.
     */
    private void isPreview(boolean isPreview) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPreview) {
                    btnNovo.setVisibility(View.VISIBLE);
                    btnConfirmar.setText("Confirmar");
                    txtContagem.setVisibility(View.GONE);
                } else {
                    btnNovo.setVisibility(View.INVISIBLE);
                    btnConfirmar.setText("Capturar");
                    txtContagem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Drops any timer so the next contagemRegressiva builds a new one, since a cancelled Timer
     * cannot schedule again, and clears rodando when a timer existed. countdown returns to 31 with
     * the label refreshed on the UI thread.
     */
    private void resetarContagem() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            rodando = false;
        }

        countdown = 31;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txtContagem.setText(countdown + " seg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Switches to preview and stops the countdown and the stream. It then grabs the TextureView's
     * current bitmap on the main thread, where TextureView.getBitmap must run. A null view reports
     * 7798 and a null bitmap 7799; both finish the activity.
     */
    private void takePicture() {
        isPreview(true);
        resetarContagem();
        fecharStream();
        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing isIniciou here is what makes the next confirm press save instead of
                    // capture.
                    isIniciou = false;

                    if (tv == null) {
                        showError(7798);
                        finish();
                    } else {

                        frame = tv.getBitmap();

                        if (frame == null) {
                            showError(7799);
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Keeps a 4:3 width at full height and recycles the source, which must not be used afterwards.
     * Example: 1920×1080 gives 1080×4/3 = 1440, so xOffset is 480 and the crop is 1440×1080 from x
     * = 240. A source narrower than 4:3 gives a negative offset, which createBitmap rejects.
     */
    private Bitmap bitmapChangeAspectRatio(Bitmap source) {

        int height = source.getHeight();

        // width exceeding a 4:3 aspect ratio, cropped evenly from both sides
        int xOffset = (int) (source.getWidth() - height * (4 / 3.0));
        int newWidth = source.getWidth() - xOffset;
        Bitmap bitSurface = Bitmap.createBitmap(source, xOffset / 2, 0, newWidth, height);
        BitmapHelper.recycle(source);

        return bitSurface;
    }


    /**
     * Stops playback if the VLC wrapper exists; an exception from stop is only logged, so teardown
     * paths can call this repeatedly.
     */
    private void fecharStream() {
        if (vlcVideoLibrary == null) {
            return;
        }
        try {
            vlcVideoLibrary.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView to release the SurfaceTexture itself.
        if (surface != null) {
            // Releases the Surface wrapper built in onSurfaceTextureAvailable.
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls tolerate running again after fechar has already stopped everything from
        // onPause.
        resetarContagem();
        fecharStream();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving the screen, tears everything down and finishes, so a capture
        // cannot resume.
        fechar();
    }

    @Override
    public void onTimeChanging(MediaPlayer.Event event) {

    }

    @Override
    public void onPositionChanging(MediaPlayer.Event event) {

    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {
        if (event == null) return;
        Log.i(TAG, "onBuffering: " + event.getBuffering());

        // Any report of 99 or more counts as started, and it may arrive more than once. The
        // rodando guard keeps the repeats from adding timers once the countdown is scheduled.
        if (event.getBuffering() >= 99) {
            isIniciou = true;
            fecharProgresso();
            contagemRegressiva();
        }
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete: ");
    }

    @Override
    public void onError() {
        Log.i(TAG, "onError: ");
        // A VLC playback error reports 3007, which shows the default text, then hides progress,
        // stops the stream and closes.
        showError(3007);
        fecharProgresso();
        fecharStream();
        finish();
    }

    /**
     * Maps codes to Portuguese messages prefixed with the code; unlisted codes, including 3007 and
     * 2334, fall to the default, whose text always begins with 3007. Example: 2002 gives the
     * missing-kit message, while 5 gives "3007 - Câmera IP sem acesso."
     */
    private String getMensagemError(int error) {
        switch (error) {
            case 1:
                return error + " - Erro de conexão ou na reprodução.";
            case -100:
                return error + " - Erro de conexão durante stream.";
            case -110:
                return error + " - Timeout nas operações.";
            case -200:
                return error + " - Erro no índice do vídeo.";
            case -1004:
                return error + " - Erro de conexão.";
            case -1007:
                return error + " - Erro de Bitstream.";
            case -1010:
                return error + " - Bitstream não suportado.";
            case 2000:
                return error + " - Erro ao redimensionar imagem.";
            case 2001:
                return error + " - Erro ao salvar a imagem.";
            case 2002:
                return error + " - Não foi possível encontrar Kit Câmera cadastrado para esse dispositivo.";
            case 7797:
                return error + " - Erro ao configurar stream.";
            case 7798:
                return error + " - Erro ao encontrar surface.";
            case 7799:
                return error + " - Erro ao gerar imagem.";
            case 7800:
                return error + " - Erro encerrar conexão.";
            default:
                return "3007 - Câmera IP sem acesso.";
        }
    }
}
