/*
 * Streams an IP camera through a VLC player onto a TextureView and saves one grabbed frame as the
 * photo of an inspection loaded from the intent extras. Once the surface exists, the stream URL
 * comes either from preferences or from a kit camera the user picks. Buffering at 99% or more
 * starts a one-second timer whose countdown ends in a capture, unless the user captures first.
 * Confirming persists the frame under a temporary file name, resizes that file to the preferred
 * resolution, stores it with BitmapHelper, deletes it and finishes. Timer ticks, player callbacks
 * and buttons share countdown, isIniciou and frame.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.adapter.ListaCameraKit;
import br.welvanix.branovia.es.enumerators.FonteCapturaImagemVistoria;
import br.welvanix.branovia.es.model.Camera;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.KitCameraHelper;
import br.welvanix.branovia.es.util.vlc.VlcListener;
import br.welvanix.branovia.es.util.vlc.VlcVideoLibrary;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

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
     * Kit cameras loaded in onCreate; selecionarIp lists them, and an empty list ends the activity
     * with error 2002.
     */
    List<Camera> cameras;
    /**
     * Created by the first configurarStream with the Surface current at that moment, reused by
     * every restart, and released in onDestroy.
     */
    VlcVideoLibrary vlcVideoLibrary;
    /**
     * Set when the countdown task is scheduled and cleared only in resetarContagem. While true,
     * contagemRegressiva returns without scheduling a second task.
     */
    boolean rodando = false;
    /**
     * A value of 1 makes the user pick a kit camera before streaming; any other value streams the
     * stored IPCameraPanoramica URL.
     */
    int formaStream = 0;
    private Context mContext;
    private Surface surface;
    private String urlStream;
    /**
     * Temporary JPEG path. Confirm writes to it, resizes it in place, reads it back and deletes
     * it.
     */
    private String caminho;
    /**
     * Both handlers are built in onCreate, so the work they post runs on the main thread, where
     * Toasts and TextureView.getBitmap are made.
     */
    private Handler handlerAuxiliar;
    private Handler handlerConfirmar;
    /**
     * True from the first buffering event at 99% until configurarStream or takePicture clears it.
     * While it is false, Confirm saves the current frame instead of capturing a new one.
     */
    private boolean isIniciou = false;
    private Timer timer;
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
    /**
     * Last frame copied from the TextureView. It is cleared on every stream restart, so Confirm
     * with no capture reports error 7799.
     */
    private Bitmap frame;
    /**
     * The first tick runs immediately and shows "30 seg". The frame is taken on the tick after the
     * count reaches 0, about 31 s after buffering, or on a later tick once the player is playing.
     */
    private int countdown = 31;
    /**
     * Target capture resolution parsed from preferences; it also picks the JPEG quality through
     * CompreensaoUtil.
     */
    private Integer width;
    private Integer height;
    private BitmapHelper bitmapHelper;
    private boolean darkIsAtivado;
    private String nome = "panoramica1.jpeg";
    @Inject
    SharedPreferences sharedPreferences;
    private ProgressDialog progressStream;
    /**
     * Kept so fechar can dismiss the camera list if it is still open.
     */
    private AlertDialog dialogCamera;
    private Foto mFotoDaVez;
    private Vistoria mVistoria;
    private boolean isDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_camera_stream);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        handlerAuxiliar = new Handler();
        handlerConfirmar = new Handler();
        mContext = getApplicationContext();
        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //Força usar GPU.
        formaStream = sharedPreferences.getInt("formaStream", 0);
        urlStream = sharedPreferences.getString("IPCameraPanoramica", null);
        caminho = GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()) + nome;
        darkIsAtivado = DarkUtil.isAtivado(sharedPreferences);
        darkMode();
        String[] prefarencias = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(prefarencias[0]);
        height = Integer.parseInt(prefarencias[1]);
        cameras = new KitCameraHelper().get(mContext);
        MediaResizerGlobal.initializeApplication(this);
        bitmapHelper = new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences);
        // Stays visible until buffering reaches 99%. Its Cancel button stops the player and the
        // timer before finishing.
        progressStream = new DialogHelper(this, darkIsAtivado).showProgressDialog("","Recebendo frame...");
        progressStream.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fecharStream();
                resetarContagem();
                finish();
            }
        });
        Intent intent = getIntent();
        final long codVistoria = intent.getExtras().getLong("codVistoria");
        // Defaults to 0 when the extra is absent.
        final long codFotoAtual = intent.getLongExtra("codFotoAtual", 0);
        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(codFotoAtual);
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);
        // Streaming waits for onSurfaceTextureAvailable, because the player renders into the
        // Surface built there.
        tv.setSurfaceTextureListener(this);
        // Restarts the live stream from preview mode and discards the grabbed frame.
        btnNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configurarStream();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fechar();
            }
        });
        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stream stops on both paths; any frame grab in takePicture runs later on the
                // main thread.
                fecharStream();
                handlerConfirmar.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a capture, isIniciou is false (preview mode), so the held frame is
                        // saved; while the stream runs, the button captures instead. Before
                        // buffering completes, isIniciou is also false, and with frame null this
                        // reports 7799.
                        if (!isIniciou || countdown == 0) {
                            try {
                                if (frame != null) {
                                    mFotoDaVez.setFonteCapturaImagem(FonteCapturaImagemVistoria.CAM_IP.getValue());
                                    // A photo already sent is marked applicable, flagged for
                                    // resending and set back to unsent.
                                    if (mFotoDaVez.getEnviada()) {
                                        mFotoDaVez.setAplicavel(true);
                                        mFotoDaVez.setReenvio(true);
                                        mFotoDaVez.setEnviada(false);
                                    }
                                    bitmapHelper.persistir(frame, nome);
                                    // Processing continues asynchronously through the resizer
                                    // callback into finalizar, which finishes the activity.
                                    recortarImagem();
                                } else {
                                    showError(7799);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showMsg("error stream 1: " + e.getMessage());
                                finish();
                            }
                        } else {
                            takePicture();
                        }
                    }
                });
            }
        });
    }

    private void darkMode() {
        if (darkIsAtivado) {
            btnConfirmar.setTextColor(getResources().getColor(R.color.greyDark));
            btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
            btnNovo.setTextColor(getResources().getColor(R.color.greyDark));
        }
    }

    /**
     * Resizes and recompresses the temporary JPEG in place, since target and output are the same
     * file, to width × height with quality from CompreensaoUtil. The callback calls finalizar
     * whatever code it reports, so a failed resize still ends in finalizar.
     */
    public void recortarImagem() {
        try {
            File file = new File(caminho);
            ImageResizeOption imageResizeOption = new ImageResizeOption.Builder()
                    .setImageProcessMode(ImageMode.ResizeAndCompress)
                    .setImageResolution(width, height)
                    .setCompressQuality(CompreensaoUtil.get(width, height))
                    .setBitmapFilter(false)
                    .setScanRequest(ScanRequest.TRUE)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .build();

            ResizeOption imageConfig = new ResizeOption.Builder()
                    .setMediaType(MediaType.IMAGE)
                    .setImageResizeOption(imageResizeOption)
                    .setTargetPath(file.getPath())
                    .setOutputPath(file.getAbsolutePath())
                    .setCallback((code, message) -> {
                        finalizar();
                    })
                    .build();

            MediaResizer.process(imageConfig);

        } catch (Exception e) {
            e.printStackTrace();
            showError(2000);
            finish();
        }
    }

    /**
     * Full teardown used by Cancel, onPause and the empty camera list: stops the player, cancels
     * the timer, dismisses both dialogs and finishes.
     */
    private void fechar() {
        fecharStream();
        resetarContagem();
        if (progressStream != null) progressStream.dismiss();
        if (dialogCamera != null) dialogCamera.dismiss();
        finish();
    }

    /**
     * Reads the resized file, stores it for the inspection photo at the same quality, then deletes
     * the temporary file. finish runs in finally whether or not saving failed.
     */
    private void finalizar() {
        try {
            Bitmap bitmap = FileHelper.getFile(caminho);
            bitmapHelper.persistImage(bitmap, mFotoDaVez, mVistoria,CompreensaoUtil.get(width, height));
            FileHelper.deleteFile(mContext, caminho);
            setResult(RESULT_CANCELED);
        } catch (Exception e) {
            showError(2001);
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    private void mostrarProgresso() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                progressStream.show();
            }
        });
    }

    /**
     * Posts to the UI thread, so onBuffering and onError can call it from whatever thread the
     * player uses.
     */
    private void fecharProgresso() {
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressStream.cancel();
                    frameLayout.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The player renders into this Surface wrapper, which onSurfaceTextureDestroyed releases.
        surface = new Surface(surfaceTexture);
        if (formaStream == 1) {
            selecionarIp();
        } else {
            configurarStream();
        }
    }

    private void selecionarIp() {
        if (cameras.size() != 0) {
            View layoutListview = getLayoutInflater().inflate(R.layout.layout_listview_camera, null);
            ListView listView = (ListView) layoutListview.findViewById(R.id.listView);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setAdapter(new ListaCameraKit(this, cameras, darkIsAtivado));
            AlertDialog.Builder builder;
            if (!darkIsAtivado) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, R.style.Dialog_Dark);
            }
            if (darkIsAtivado) {
                layoutListview.setBackgroundColor(getResources().getColor(R.color.greyDark));
            }
            builder.setTitle(R.string.txt_Titulo_Camera_Kit).setView(layoutListview);
            builder.create();
            // Both Cancel and a back-press dismissal end the activity, since no stream can start
            // without a chosen camera.
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            final AlertDialog dialog = builder.show();
            dialogCamera = dialog;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                    // The picked camera's IP address becomes the stream URL and replaces the
                    // preference value.
                    urlStream = cameras.get(posicao).getEnderecoIP();
                    dialog.dismiss();
                    configurarStream();
                }
            });
        } else {
            // No kit camera is registered for the device, so the activity reports 2002 and closes.
            showError(2002);
            fechar();
        }
    }

    /**
     * Shared by the first start, the camera choice and Novamente. It resets to live mode with a
     * fresh 31-second count before playing, so a restart never reuses an old frame or timer.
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
            if (vlcVideoLibrary == null) {
                vlcVideoLibrary = new VlcVideoLibrary(this, this, surface);
            }
            // The player size follows the screen in pixels, not the saved capture resolution.
            vlcVideoLibrary.setHeight(displayMetrics.heightPixels);
            vlcVideoLibrary.setWidth(displayMetrics.widthPixels);
            vlcVideoLibrary.play(urlStream);
        } catch (Exception e) {
            // Any setup failure hides the progress dialog, reports 7797 and closes.
            fecharProgresso();
            showError(7797);
            e.printStackTrace();
            finish();
        }
    }

    private void showMsg(String msg) {
        try {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            showError(2334);
            e.printStackTrace();
        }
    }

    /**
     * Ticks run on the Timer thread, starting immediately and then every second, so label updates
     * go through runOnUiThread. The isPreview(false) call runs even when a timer is already
     * counting.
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
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // At 0 with the player not playing, the tick neither counts nor captures, and the
                // timer keeps polling every second until playback resumes.
                if (countdown == 0 && vlcVideoLibrary.isPlaying()) {
                    // takePicture cancels this timer from inside its own task, so no further ticks
                    // follow this one.
                    takePicture();
                } else if (countdown > 0) {
                    countdown--;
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
        }, 0, 1000);
    }

    /**
     * Posts to handlerAuxiliar, so the timer thread and player callbacks can report errors; the
     * toast and log happen on the main thread.
     */
    private void showError(final int error) {
        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showError: " + error);
                String mensagem = getMensagemError(error);
                showMsg(mensagem);
                new Exception(mensagem).printStackTrace();
            }
        });
    }

    /**
     * true is preview mode: Novamente visible, the button reads Confirmar and the countdown is
     * hidden. false is live mode, with Capturar.
     */
    private void isPreview(final boolean preview) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (preview) {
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
     * Can be called repeatedly. The timer part runs only when a timer exists, but countdown
     * returns to 31 and the label shows "31 seg" every time.
     */
    private void resetarContagem() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            rodando = false;
        }
        countdown = 31;
        this.runOnUiThread(new Runnable() {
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
     * Called from a timer tick or from Capturar. It switches to preview, stops counting and
     * streaming, then grabs the bitmap on the main thread, because TextureView.getBitmap must run
     * there.
     */
    private void takePicture() {
        isPreview(true);
        resetarContagem();
        fecharStream();
        handlerAuxiliar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing isIniciou makes the next Confirm save this frame rather than
                    // capture again.
                    isIniciou = false;
                    if (tv == null) {
                        showError(7798);
                        finish();
                    } else {
                        frame = tv.getBitmap();
                        if (frame == null) {
                            // With no bitmap to copy, the activity reports 7799 and closes.
                            showError(7799);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    showMsg("error stream 2: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPositionChanging(MediaPlayer.Event event) {
    }

    @Override
    public void onTimeChanging(MediaPlayer.Event event) {
    }

    @Override
    public void onComplete() {

        // End of stream is only logged; a running countdown is not stopped.
        Log.i(TAG, "onComplete: ");
    }

    /**
     * Any player error shows the generic 3007 message, stops the stream and ends the activity.
     */
    @Override
    public void onError() {
        Log.i(TAG, "onError: ");
        showError(3007);
        fecharProgresso();
        fecharStream();
        finish();
    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {
        if (event == null) {
            return;
        }
        // The player's buffering value is a percentage, so 99f means nearly full.
        Log.i(TAG, "onBuffering: " + event.getBuffering());
        // Every callback at or above 99% calls contagemRegressiva. Once a task is scheduled,
        // rodando keeps a second task from being scheduled.
        if (event.getBuffering() >= 99f) {
            isIniciou = true;
            fecharProgresso();
            contagemRegressiva();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Stops the stream and releases the Surface, then lets the view release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        fecharStream();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Stop failures are only logged, so the teardown paths that call it go on to reset and finish.
     * Releasing the player happens only in onDestroy.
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
    protected void onDestroy() {
        // The player is stopped and then released here; the activity never reuses it afterwards.
        super.onDestroy();
        resetarContagem();
        fecharStream();
        if (vlcVideoLibrary != null) {
            vlcVideoLibrary.release();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the capture: fechar finishes the activity instead of pausing the
        // stream.
        super.onPause();
        fechar();
    }

    /**
     * Each listed code yields "code - text". Any other code, including 3007 and 2334, returns the
     * fixed 3007 text; for example, showError(2334) toasts "3007 - Câmera IP sem acesso.".
     */
    private String getMensagemError(int error) {
        switch (error) {
            case -1004:
                return error + " - Erro de conexão.";

            case -1007:
                return error + " - Erro de Bitstream.";

            case -1010:
                return error + " - Bitstream não suportado.";

            case -100:
                return error + " - Erro de conexão durante stream.";

            case -200:
                return error + " - Erro no índice do vídeo.";

            case -110:
                return error + " - Timeout nas operações.";

            case 1:
                return error + " - Erro de conexão ou na reprodução.";

            case 7799:
                return error + " - Erro ao gerar imagem.";

            case 7797:
                return error + " - Erro ao configurar stream.";

            case 7798:
                return error + " - Erro ao encontrar surface.";

            case 7800:
                return error + " - Erro encerrar conexão.";

            case 2000:
                return error + " - Erro ao redimensionar imagem.";

            case 2001:
                return error + " - Erro ao salvar a imagem.";

            case 2002:
                return error + " - Não foi possível encontrar Kit Câmera cadastrado para esse dispositivo.";

            default:
                return "3007 - Câmera IP sem acesso.";
        }
    }
}
