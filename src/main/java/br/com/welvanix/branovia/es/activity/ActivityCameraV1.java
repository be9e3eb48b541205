/*
 * Captures an inspection photo with a CameraView and stores it on a Foto record that belongs to a
 * Vistoria, both loaded from the ids passed in the launching intent. onCreate checks the
 * configured resolution, loads the records and wires the flash, torch, facing, exposure, zoom,
 * touch-mode, shoot-mode and voice controls. A capture goes from takePicture to onPictureTaken,
 * which writes the JPEG to img.jpg under GetPath.getBranoViaPath() and resizes it in place, and
 * then to finalizarFoto. In simple mode finalizarFoto shows a preview that is confirmed, cancelled
 * or edited; in continuous mode it saves the photo and moves to the next Foto in the filtered
 * list. mFotoDaVez, Fotos, isShooting, timer and the shared img.jpg file tie these steps together.
 * Voice recognition keeps restarting until a partial result contains "foto", which triggers a
 * capture.
 */
package br.com.welvanix.branovia.es.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.welvanix.branovia.es.persistence.DAOVistoria;
import br.com.welvanix.branovia.es.util.BitmapHelper;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.CompreensaoUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.FileHelper;
import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.IOUtil;
import br.com.welvanix.branovia.es.util.MD5Helper;
import br.com.welvanix.branovia.es.util.ProgressHelper;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

/**
 * The activity is its own RecognitionListener: talkForPhoto registers it on each new
 * SpeechRecognizer, so the callbacks at the end of the class drive the voice-capture loop.
 */
public class ActivityCameraV1 extends BaseActivity implements RecognitionListener {

    //variable
    private static final String INPREVIEWMODE = "inPreview";
    /**
     * Request code for the editor started in startEdicao; onActivityResult looks only at the
     * result code, not at this value.
     */
    public static final short REQUEST_FOR_REFRESH_LIST = 0;

    private static String TAG = "Lucinda";

    /**
     * Countdown length in seconds for touchMode 2. The CountDownTimer rewrites it on every tick,
     * onFinish sets it to 0, and onPictureTaken and finalizarFoto set it back to 6.
     */
    private int timer = 6;
    /**
     * width and height come from the resolution preference and are used as the picture size, the
     * resize target and the input to CompreensaoUtil.get for JPEG quality.
     */
    private int width;
    private int height;
    /**
     * Flash choice from the options panel: 0 on, 1 off (the default), 2 auto. validaOpcaoFlash
     * maps these to camera codes 1, 0 and 2, so the stored value and the camera code differ for on
     * and off.
     */
    private int opcaoFlashMode = 1;
    /**
     * Set to 1 while the facin checkbox is checked; validaFacinMode passes it to setFacing as 1 or
     * 0.
     */
    private int facinMode;
    /**
     * Torch state toggled by the flashlight button; 1 turns the torch on through
     * setFlashlight(true).
     */
    private int flashLightMode;
    /**
     * 0 is simple mode, where each capture is previewed; 1 is continuous mode, where each capture
     * is saved and the Foto list advances.
     */
    private int shootMode = 0;
    /**
     * Cycles 0, 1, 2 on each press: 0 touch-to-focus, 1 focus mode 0 without touch focus, 2
     * delayed capture with a countdown.
     */
    private int touchMode = 0;
    /**
     * Values above 100 block continuous mode in the btnShootMode listener.
     */
    private int codModalidade;

    /**
     * Guard in takePicture: while true, further capture requests do nothing. It is cleared by the
     * countdown's onFinish, btnCancelar, btnConfirmar and salvarFoto.
     */
    private boolean isShooting = false;
    /**
     * True while the preview panel replaces the capture panel; it survives recreation through
     * INPREVIEWMODE.
     */
    private boolean inPreview = false;
    /**
     * Becomes true once a partial result contains "foto". This stops onEndOfSpeech and onError
     * from restarting the recognizer, and it is reset after each capture.
     */
    private boolean reconhecido = false;
    /**
     * Whether voice capture is on. btnVoice sets it, and the runnable posted by
     * fecharReconhecimento clears it.
     */
    boolean voiceAtivo = false;

    /**
     * Always points at img.jpg in GetPath.getBranoViaPath(); onPictureTaken writes it and
     * saveFotoContinuo reads it.
     */
    private File tempFileImage;

    /**
     * Application context set in onCreate and used for toasts, Glide, the DAOs and the speech
     * recognizer.
     */
    private Context mContext;

    /**
     * Created in onCreate, shown just before captureImage, and dismissed in finalizarFoto (simple
     * mode) or saveFotoContinuo (continuous mode).
     */
    private ProgressDialog progressCamera;
    /**
     * Created lazily by fecharReconhecimento on the looper of the thread that first calls it;
     * recognizer shutdown is posted through it.
     */
    private Handler handler;

    /**
     * Foto records of the Vistoria, excluding VIDEO, EXTRA and PANORAMICA, in DAO order. It starts
     * empty, so getIndex returns -1 until ModoContinuo fills it.
     */
    private List<Foto> Fotos;
    private Vistoria mVistoria;
    /**
     * The Foto being captured. It is loaded by id in onCreate and replaced when the sequence
     * advances; getIndex finds it in a freshly reloaded list through indexOf, which relies on
     * Foto.equals.
     */
    private Foto mFotoDaVez;
    private long codVistoria;
    /**
     * Recognizer instance, destroyed and recreated by each talkForPhoto call and set to null by
     * fecharReconhecimento.
     */
    private SpeechRecognizer speech;
    /**
     * Injected in onCreate before anything reads it, including the dialog and dark-mode setup.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @BindView(R.id.facin)
    CheckBox facin;
    @BindView(R.id.camera)
    CameraView mCamera;
    @BindView(R.id.flashlight)
    ImageButton flashlight;
    @BindView(R.id.rllTirarFoto)
    RelativeLayout rllTirarFoto;
    @BindView(R.id.seekZoom)
    SeekBar seekZoom;
    @BindView(R.id.imgFotoPreview)
    ImageView imgFotoPreview;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.btnEditar)
    Button btnEditar;
    @BindView(R.id.linearFotoPadrao)
    LinearLayout linearFotoPadrao;
    @BindView(R.id.rllPreview)
    FrameLayout rllPreview;
    @BindView(R.id.btnVoice)
    ImageButton btnVoice;
    @BindView(R.id.btnTakePicture)
    ImageButton btnTakePicture;
    @BindView(R.id.seekBrilho)
    SeekBar seekBrilho;
    @BindView(R.id.linOpcaoBrilho)
    LinearLayout linOpcaoBrilho;
    @BindView(R.id.btnBrilho)
    ImageButton btnBrilho;
    @BindView(R.id.btnFlash)
    ImageButton btnFlash;
    @BindView(R.id.linearOpcoesFlash)
    LinearLayout linearOpcoesFlash;
    @BindView(R.id.linearFlashAuto)
    LinearLayout linearFlashAuto;
    @BindView(R.id.linearFlashOn)
    LinearLayout linearFlashOn;
    @BindView(R.id.linearFlashOff)
    LinearLayout linearFlashOff;
    @BindView(R.id.txtFlashStatus)
    TextView txtFlashStatus;
    @BindView(R.id.linearFlash)
    LinearLayout linearFlash;
    @BindView(R.id.btnTouchMode)
    ImageButton btnTouchMode;
    @BindView(R.id.btnShootMode)
    ImageButton btnShootMode;
    @BindView(R.id.linearBrilho)
    LinearLayout linearBrilho;
    @BindView(R.id.txtVersao)
    TextView txtVersao;
    @BindView(R.id.txtStatusVoice)
    TextView txtStatusVoice;
    @BindView(R.id.linearFotos)
    LinearLayout linearFotos;
    @BindView(R.id.linearSequenciaFotos)
    LinearLayout linearSequenciaFotos;
    @BindView(R.id.txtFotoAtual)
    TextView txtFotoAtual;
    @BindView(R.id.txtShootMode)
    TextView txtShootMode;
    @BindView(R.id.txtTouchMode)
    TextView txtTouchMode;
    @BindView(R.id.txtTempo)
    TextView txtTempo;
    @BindView(R.id.linearProximo)
    LinearLayout linearProximo;
    @BindView(R.id.txtNumeroFotoAtual)
    TextView txtNumeroFotoAtual;
    @BindView(R.id.txtNumeroFotoTotal)
    TextView txtNumeroFotoTotal;
    /**
     * Recognizer intent, built on the first talkForPhoto call and reused by every later restart.
     */
    Intent intentReconhecimento;

    /**
     * Shared by linearFlash and btnFlash so that either one toggles the flash options panel.
     */
    View.OnClickListener ativarOpcoesFlash = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            validaOpcoesFlash();
        }
    };

    /**
     * Shared by the three flash option rows. It picks the mode by comparing the clicked view's
     * identity, applies it, then hides the panel.
     */
    View.OnClickListener opcaoFlash = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == linearFlashOn)
                opcaoFlashMode = 0;
            else if (view == linearFlashOff)
                opcaoFlashMode = 1;
            else if (view == linearFlashAuto)
                opcaoFlashMode = 2;

            validaOpcaoFlash();

            linearOpcoesFlash.setVisibility(View.GONE);
        }
    };

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables from resources for the views below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //metodos

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first because sharedPreferences is read a few lines later by
        // DialogHelper and darkMode.
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_camera_v1);
        // Binding has to follow setContentView, otherwise the @BindView fields would find no
        // views.
        ButterKnife.bind(this);
        progressCamera = new DialogHelper(this, DarkUtil.isAtivado(sharedPreferences)).showProgressDialog("","Carregando...");
        txtVersao.setText("v1");

        this.mContext = getApplicationContext();

        // Index 0 holds the width and index 1 the height as strings; parseInt throws
        // NumberFormatException on non-numeric values.
        String[] resolucaoAtual = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);

        width = Integer.parseInt(resolucaoAtual[0]);
        height = Integer.parseInt(resolucaoAtual[1]);

        boolean isActive = CheckOptions.isActive();

        // When CheckOptions.isActive() is true, the resolution must lie between the minimum and
        // maximum from ConfiguracoesCamera. For example, a configured 640x480 against an 800x600
        // minimum shows the error and finishes. The return keeps the remaining setup from running
        // on a finishing activity.
        if ((width < ConfiguracoesCamera.getWidth() || height < ConfiguracoesCamera.getHeight()) && isActive) {
            showMsg(getString(R.string.erro_resolucao));
            finish();
            return;
        }


        if ((width > ConfiguracoesCamera.getWidthMax() || height > ConfiguracoesCamera.getHeightMax()) && isActive) {

            showMsg(getString(R.string.erro_resolucao_max));
            finish();
            return;
        }


        darkMode();

        Intent myIntent = getIntent();

        this.Fotos = new ArrayList<>();

        // Defaults to 0 when the extra is missing, and that id is then looked up as-is.
        long codFotoAtual = myIntent.getLongExtra("codFotoAtual", 0);

        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(codFotoAtual);

        Bundle extras = myIntent.getExtras();

        this.codVistoria = extras.getLong("codVistoria");
        this.codModalidade = extras.getInt("codModalidade");

        // Recovers the vistoria
        this.mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

        // A long press on the camera view captures directly; returning true consumes the press.
        mCamera.setLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                takePicture();
                return true;
            }
        });

        mCamera.Inicializar(mContext, seekZoom);

        //qualidade do video
        int videoQuality = 2;
        mCamera.setVideoQuality(videoQuality);

        // Check self permission
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Validate camera
        if (permission != PackageManager.PERMISSION_GRANTED) {
            flashlight.setVisibility(View.GONE);
            return;
        }

        // Focus mode 3 with touch focus is the same setup validaTouchMode applies for touchMode 0,
        // the starting mode.
        mCamera.setFocus(3);
        mCamera.setFocusableInTouchMode(true);

        facin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    facinMode = 1;
                else
                    facinMode = 0;

                validaFacinMode();

            }
        });

        flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the torch icon and state together, then pushes the state to the camera.
                if (flashLightMode == 0) {
                    flashlight.setImageResource(R.drawable.flashlight);
                    flashLightMode = 1;
                } else {
                    flashlight.setImageResource(R.drawable.flashlight_off);
                    flashLightMode = 0;
                }

                validaFlashLightMode();
            }
        });


        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second press turns voice off; otherwise voice turns on and reconhecido is
                // reset so a new "foto" can trigger a capture.
                if (voiceAtivo) {
                    fecharReconhecimento();
                } else {
                    voiceAtivo = true;
                    reconhecido = false;
                    txtStatusVoice.setText("Inicializado..");
                    talkForPhoto();
                    btnVoice.setImageResource(R.drawable.voice_on);
                    showMsg("Experimente falar a palavra 'Foto' para tirar a foto");
                }
            }
        });



        seekBrilho.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek position is passed straight through as the exposure value.
                mCamera.setExposure(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Tints the brightness bar and its thumb white.
        seekBrilho.getProgressDrawable().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN);

        seekBrilho.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        linearFlash.setOnClickListener(ativarOpcoesFlash);

        btnFlash.setOnClickListener(ativarOpcoesFlash);

        linearFlashAuto.setOnClickListener(opcaoFlash);

        linearFlashOff.setOnClickListener(opcaoFlash);

        linearFlashOn.setOnClickListener(opcaoFlash);

        btnBrilho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearBrilho.getVisibility() == View.GONE) {
                    linearBrilho.setVisibility(View.VISIBLE);

                    // The camera's current exposure value becomes the bar's maximum, and the bar
                    // starts halfway. For example, an exposure of 10 gives max 10 and progress 5,
                    // and that progress change calls setExposure(5).
                    int exposure = mCamera.getExposure();

                    seekBrilho.setMax(exposure);

                    seekBrilho.setProgress(exposure / 2);

                } else
                    linearBrilho.setVisibility(View.GONE);
            }
        });

        btnTouchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cycles 0 → 1 → 2 → 0; validaTouchMode then applies the icon, label and focus
                // settings.
                if (touchMode == 0)
                    touchMode = 1;
                else if (touchMode == 1)
                    touchMode = 2;
                else
                    touchMode = 0;

                validaTouchMode();
            }
        });

        btnShootMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continuous mode is refused for EXTRA and PANORAMICA photos, which removeVideo
                // leaves out of Fotos, and for codModalidade above 100; otherwise shootMode
                // toggles.
                if (mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue() || mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {
                    showMsg("Modo não disponível para o tipo de foto");
                } else {

                    if (codModalidade > 100) {
                        showMsg("Modo não disponível para modalidades customizadas");
                    } else {
                        if (shootMode == 0)
                            shootMode = 1;
                        else
                            shootMode = 0;

                        validaShootModeState();
                    }
                }

            }
        });


        linearProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the current Foto without capturing. For example, with 4 entries and index
                // 3, proximaFoto is 4, so the activity finishes with result 5; a smaller index
                // moves to the next entry.
                final int index = getIndex();

                final int proximaFoto = index + 1;

                if (proximaFoto == Fotos.size()) {
                    setResult(5);
                    mCamera.stop();
                    finish();
                } else {
                    mFotoDaVez = Fotos.get(proximaFoto);
                    ModoContinuo();
                }

            }
        });

        // The assignment inside the condition restores inPreview, and when it is true the preview
        // panel is shown again from img.jpg.
        if (savedInstanceState != null && (inPreview = savedInstanceState.getBoolean(INPREVIEWMODE))) {
            rllTirarFoto.setVisibility(View.GONE);
            rllPreview.setVisibility(View.VISIBLE);
            isShooting = false;
            File fotoFile = new File(GetPath.getBranoViaPath(), "img.jpg");

            RequestOptions options = new RequestOptions();

            // Caching is turned off because every capture reuses the same img.jpg path, so a
            // cached copy would show an older photo.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            options.signature(new Key() {
                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    String.valueOf(System.currentTimeMillis());
                }
            });

            Glide.with(mContext)
                    .load(fotoFile)
                    .apply(options)
                    .into(imgFotoPreview);
        }

        // Records the current Foto as not applicable and moves on; see saveNaoAplicavel.
        linearFotoPadrao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNaoAplicavel();
            }
        });

        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });

        if (touchMode == 2 && timer != 5) {
            takePicture();
        }

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the capture panel and clears isShooting, which stays true after a
                // simple-mode capture until this point or confirm.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rllTirarFoto.setVisibility(View.VISIBLE);
                        rllPreview.setVisibility(View.GONE);
                        isShooting = false;
                        inPreview = false;
                        imgFotoPreview.setImageBitmap(null);
                    }
                });
            }
        });

        btnEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // salvarFoto gets index 0, so its end-of-list check finishes the activity only
                // when Fotos holds exactly one entry; then the editor is opened for the current
                // Foto.
                File file = new File(GetPath.getBranoViaPath(), "img.jpg");

                salvarFoto(file, 0);

                startEdicao();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm stores nothing itself: it returns the launching intent with RESULT_OK,
                // stops the camera and finishes, leaving img.jpg on disk.
                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);

                isShooting = false;
                mCamera.stop();
                finish();
            }
        });

        seekZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Zoom follows the bar directly; onResume sets the bar's maximum to 50 and resets
                // the zoom to 0.
                mCamera.setZoom(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Applies the default flash choice (off) to the icon, the label, the highlighted row and
        // the camera.
        validaOpcaoFlash();

    }

    private void darkMode() {

        // Only the text color of the three preview buttons changes in dark mode.
        boolean ativado = DarkUtil.isAtivado(sharedPreferences);

        if (ativado) {
            btnConfirmar.setTextColor(getResources().getColor(R.color.greyDark));
            btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
            btnEditar.setTextColor(getResources().getColor(R.color.greyDark));
        }
    }

    public void startEdicao() {
        // Passes the Foto and Vistoria ids to the editor and stops the camera; onResume starts it
        // again when this activity returns to the front.
        Intent m = new Intent(this, ActivityEditarImagem.class);

        m.putExtra("codFotoAtual", mFotoDaVez.getId());
        m.putExtra("codVistoria", mVistoria.getId());

        startActivityForResult(m, REQUEST_FOR_REFRESH_LIST);

        mCamera.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_CANCELED from any child ends this activity with result 5; any other result
        // leaves it open on the capture screen.
        if (resultCode == RESULT_CANCELED) {
            setResult(5);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // inPreview is saved for onCreate, and the camera is stopped until onResume starts it
        // again.
        outState.putBoolean(INPREVIEWMODE, inPreview);

        mCamera.stop();
    }

    private void validaShootModeState() {

        // Simple mode hides the sequence widgets. Continuous mode shows them and calls
        // ModoContinuo to load the Foto list and the counters.
        if (shootMode == 0) {
            btnShootMode.setImageResource(R.drawable.one_photo_mode);
            txtShootMode.setText(R.string.modo_simples);
            linearFotoPadrao.setVisibility(View.GONE);
            linearSequenciaFotos.setVisibility(View.GONE);
            linearProximo.setVisibility(View.GONE);
        } else {
            btnShootMode.setImageResource(R.drawable.continuos_mode);
            txtShootMode.setText(R.string.modo_continuo);
            linearFotoPadrao.setVisibility(View.VISIBLE);
            linearSequenciaFotos.setVisibility(View.VISIBLE);
            linearProximo.setVisibility(View.VISIBLE);

            ModoContinuo();

        }

    }

    private void validaTouchMode() {

        if (touchMode == 0) {
            btnTouchMode.setImageResource(R.drawable.focus_mode);
            txtTouchMode.setText(R.string.modo_foco);
            mCamera.setFocus(3);
            mCamera.setFocusableInTouchMode(true);
        } else if (touchMode == 1) {
            btnTouchMode.setImageResource(R.drawable.long_mode);
            txtTouchMode.setText(R.string.modo_disparo);
            mCamera.setFocus(0);
            mCamera.setFocusableInTouchMode(false);
        } else if (touchMode == 2) {
            btnTouchMode.setImageResource(R.drawable.clock);
            txtTouchMode.setText("5s");

            // A countdown that has already run leaves timer at 0, so choosing timer mode again
            // resets it to 6.
            if (timer == 0)
                timer = 6;

            mCamera.setFocus(3);
            mCamera.setFocusableInTouchMode(true);
        }

    }

    private void validaFlashLightMode() {
        // Torch state 1 means on; any other value turns it off.
        boolean isChecked = flashLightMode == 1;

        mCamera.setFlashlight(isChecked);
    }

    private void validaFacinMode() {
        // Checked maps to facing 1, unchecked to facing 0.
        if (facinMode == 1)
            mCamera.setFacing(1);
        else
            mCamera.setFacing(0);
    }

    private void validaOpcoesFlash() {
        // Toggles the flash options panel between shown and hidden.
        if (linearOpcoesFlash.getVisibility() == View.GONE)
            linearOpcoesFlash.setVisibility(View.VISIBLE);
        else
            linearOpcoesFlash.setVisibility(View.GONE);
    }

    private void validaOpcaoFlash() {
        // All three rows are reset to the neutral background first, so exactly one row ends up
        // highlighted.
        linearFlashAuto.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOff.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOn.setBackgroundResource(R.color.black_semi_transparent);


        // Mode 0 sets camera flash 1, mode 1 sets flash 0, and mode 2 sets flash 2; any other
        // value leaves only the reset backgrounds.
        if (opcaoFlashMode == 0) {
            btnFlash.setImageResource(R.drawable.flash_on);
            txtFlashStatus.setText("Ativo");
            mCamera.setFlash(1);
            linearFlashOn.setBackgroundResource(R.color.colorPrimary);
        } else if (opcaoFlashMode == 1) {
            btnFlash.setImageResource(R.drawable.flash_off);
            txtFlashStatus.setText("Desativado");
            mCamera.setFlash(0);
            linearFlashOff.setBackgroundResource(R.color.colorPrimary);
        } else if (opcaoFlashMode == 2) {
            btnFlash.setImageResource(R.drawable.flash_auto);
            txtFlashStatus.setText("Auto");
            mCamera.setFlash(2);
            linearFlashAuto.setBackgroundResource(R.color.colorPrimary);
        }


    }

    private void ModoContinuo() {
        // Reloads the Vistoria's Foto list from the DAO on every call, so records saved in between
        // are seen. It then filters the list, locates mFotoDaVez and refreshes the counters and
        // description; if mFotoDaVez is not in the filtered list, index is -1 and the counter
        // shows 0.
        long idVistoria = this.codVistoria;

        List<Foto> FotosTemp = DAOFoto.getInstace(mContext).buscarFotosPorIdVistoria(idVistoria);

        removeVideo(FotosTemp);
        int index = getIndex();

        alteraStatusSequencia(index);

        txtFotoAtual.setText(mFotoDaVez.getDescricao());

    }

    private void removeVideo(List<Foto> fotos) {
        // Builds a new list instead of removing in place and replaces Fotos with it, so getIndex
        // and the end-of-list checks count only photo categories.
        List<Foto> fotosInseridas = new ArrayList<>();
        for (Foto f : fotos) {
            if (f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()
                    && f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()
                    && f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {
                fotosInseridas.add(f);
            }
        }

        this.Fotos = fotosInseridas;
    }

    private void alteraStatusSequencia(final int indexFinal) {
        // Shows a 1-based position: index 2 in a list of 5 displays 3 and 5.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txtNumeroFotoTotal.setText(String.valueOf(Fotos.size()));
                    txtNumeroFotoAtual.setText(String.valueOf(indexFinal + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int getIndex() {
        // Returns -1 when mFotoDaVez is not in Fotos, including while Fotos is still empty.
        int index = Fotos.indexOf(mFotoDaVez);

        return index;
    }

    private void saveNaoAplicavel() {

        final int index = getIndex();

        try {

            // The sem_foto resource is cast to BitmapDrawable and compressed at the quality
            // CompreensaoUtil gives for the configured resolution; its MD5 becomes the hash.
            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.sem_foto)).getBitmap();

            byte[] bytesSemFoto = IOUtil.readBitmap(bitmap, CompreensaoUtil.get(width, height));

            String md5 = MD5Helper.getHashMD5(bytesSemFoto);

            // The placeholder bytes replace the photo, the file name and paths are cleared, and
            // the Foto is marked not applicable and not sent before saving.
            mFotoDaVez.setHash(md5);
            mFotoDaVez.setFoto(bytesSemFoto);
            mFotoDaVez.setNomeArquivo("");
            mFotoDaVez.setCaminho("");
            mFotoDaVez.setCaminhoEditada("");
            mFotoDaVez.setAplicavel(false);
            mFotoDaVez.setEnviada(false);

            DAOFoto.getInstace(mContext).edit(mFotoDaVez);

            // Advances like linearProximo: finish with result 5 after the last entry, otherwise
            // load the next one. An IOException skips both the save and the advance.
            final int proximaFoto = index + 1;

            if (proximaFoto == Fotos.size()) {
                setResult(5);
                mCamera.stop();
                finish();
            } else {
                mFotoDaVez = Fotos.get(proximaFoto);
                ModoContinuo();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showMsg(String msg) {
        // Uses the application context, so messages can still show while the activity is
        // finishing.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the event as handled, whatever the superclass returns.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera starts here and is stopped in onSaveInstanceState, startEdicao and every exit
        // path. Voice listening also resumes if it was on.
        mCamera.start();

        if (voiceAtivo)
            talkForPhoto();

        mCamera.getPreviewSize();

        seekZoom.setMax(50);

        mCamera.setZoom(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume-down captures and back exits with result 5. Every key returns true, so all keys,
        // including volume-up, are consumed here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            takePicture();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCamera.stop();
            setResult(5);
            finish();
        }

        return true;
    }

    private void showSegundos(final int seg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive value shows the countdown as seconds followed by "s"; zero or less
                // hides and clears the label.
                if (seg > 0) {
                    if (txtTempo.getVisibility() == View.GONE)
                        txtTempo.setVisibility(View.VISIBLE);
                    txtTempo.setText(seg + "s");
                } else {
                    txtTempo.setVisibility(View.GONE);
                    txtTempo.setText("");
                }
            }
        });
    }

    private void takePicture() {
        // Any active voice session is shut down before capturing; this has no effect when voice is
        // off.
        fecharReconhecimento();

        try {
            // isShooting is set before the countdown or capture starts, so repeated presses, long
            // presses or voice triggers are ignored.
            if (!isShooting) {
                mCamera.setPictureSize(width, height);
                mCamera.setJpegQuality(CompreensaoUtil.get(width, height));
                isShooting = true;

                // In timer mode with timer 6, a 6000 ms CountDownTimer ticks each second, storing
                // the whole seconds left, updating the label and beeping. onFinish sets timer to
                // 0, clears isShooting and calls takePicture again, which then takes the capture
                // branch because timer is 0.
                if (touchMode == 2 && timer > 0) {
                    showSegundos(timer);
                    new CountDownTimer(timer * 1000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            timer = (int) (millisUntilFinished / 1000);

                            showSegundos(timer);
                            notifySound();
                        }

                        public void onFinish() {
                            timer = 0;
                            showSegundos(timer);
                            isShooting = false;
                            takePicture();
                        }
                    }.start();
                } else {

                    progressCamera.show();

                    // The listener is set again for each capture, so its callback always closes
                    // over the current state before captureImage is called.
                    mCamera.setCameraListener(new CameraListener() {
                        @Override
                        public void onPictureTaken(byte[] jpeg) throws Exception {
                            timer = 6;

                            tempFileImage = new File(GetPath.getBranoViaPath(), "img.jpg");

                            // The raw JPEG goes to img.jpg and is decoded only to log its
                            // dimensions and size; for example, 250000 bytes is logged as 250kb.
                            IOUtil.writeToFile(tempFileImage, jpeg);

                            Bitmap b = BitmapFactory.decodeFile(tempFileImage.getAbsolutePath());

                            int tamanho = jpeg.length / 1000;
                            int altura = b.getHeight();
                            int largura = b.getWidth();

                            Log.i(TAG, "TamanhoFotoV1: " + largura + "x" + altura + " " + tamanho + "kb");

                            // Resizes to the configured width and height and recompresses as JPEG
                            // at the CompreensaoUtil quality. The target and output paths are the
                            // same file, so img.jpg is overwritten in place.
                            ImageResizeOption resizeOption = new ImageResizeOption.Builder()
                                    .setImageProcessMode(ImageMode.ResizeAndCompress)
                                    .setImageResolution(width, height)
                                    .setCompressQuality(CompreensaoUtil.get(width, height))
                                    .setBitmapFilter(false)
                                    .setScanRequest(ScanRequest.FALSE)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .build();

                            MediaResizer.process(new ResizeOption.Builder()
                                            .setMediaType(MediaType.IMAGE)
                                            .setImageResizeOption(resizeOption)
                                            .setTargetPath(tempFileImage.getPath())
                                            .setOutputPath(tempFileImage.getAbsolutePath())
                                            .setCallback((resultCode, outputPath) -> {

                                                // The callback ignores resultCode, reads img.jpg
                                                // back into bytes and hands them to finalizarFoto.
                                                tempFileImage = new File(GetPath.getBranoViaPath(), "img.jpg");

                                                finalizarFoto(FileHelper.getByte(tempFileImage));
                                            })
                                            .build()

                            );

                            timer = 6;
                            reconhecido = false;
                        }
                    });
                    mCamera.captureImage();

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finalizarFoto(final byte[] foto) {
        // In simple mode the bytes are shown as a preview and isShooting stays true until cancel
        // or confirm. In continuous mode the file is saved at once and the sequence advances.
        if (shootMode == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressCamera.dismiss();

                    rllTirarFoto.setVisibility(View.GONE);
                    rllPreview.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions();
                    // Caching is off for the same reason as in onCreate: every capture reuses one
                    // file.
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    options.signature(new Key() {
                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            String.valueOf(System.currentTimeMillis());
                        }
                    });

                    Glide.with(mContext)
                            .load(foto)
                            .apply(options)
                            .into(imgFotoPreview);

                    inPreview = true;
                }
            });

        } else {
            saveFotoContinuo(tempFileImage);
        }

        timer = 6;
        reconhecido = false;
    }

    private void notifySound() {
        try {
            // Each tick creates its own MediaPlayer and releases it on completion.
            // MediaPlayer.create returns null on failure, and the catch absorbs the resulting
            // exception.
            MediaPlayer player = MediaPlayer.create(this, R.raw.timer);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFotoContinuo(final File tempFileImage) {
        try {

            // The dialog is dismissed first; then the capture is stored on the current Foto and
            // the sequence moves to the next entry and reloads.
            progressCamera.dismiss();

            final int index = getIndex();

            salvarFoto(tempFileImage, index);

            final int proximaFoto = index + 1;

            mFotoDaVez = Fotos.get(proximaFoto);

            ModoContinuo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void salvarFoto(File fotoFile, int index) {

        // The bitmap comes from GlideBitmapPool's decoder, is persisted with a JPEG quality
        // computed from its actual dimensions, and is then returned to the pool.
        Bitmap bitmap = GlideBitmapFactory.decodeFile(fotoFile.getAbsolutePath());

        BitmapHelper helper = new BitmapHelper(this, sharedPreferences);

        helper.persistImage(bitmap, mFotoDaVez, mVistoria, CompreensaoUtil.get(bitmap.getWidth(), bitmap.getHeight()));

        GlideBitmapPool.putBitmap(bitmap);


        // The Vistoria's package size is recomputed after the new image is stored and saved with
        // the Vistoria.
        mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(mContext, mVistoria));
        DAOVistoria.getInstace(mContext).edit(mVistoria);

        // A Foto that was already sent is flagged for resend, its edited image is cleared, and it
        // is marked unsent so it goes out again.
        if (mFotoDaVez.getEnviada()) {
            mFotoDaVez.setReenvio(true);
            mFotoDaVez.setFotoEditada(null);
            mFotoDaVez.setEnviada(false);

            DAOFoto.getInstace(mContext).edit(mFotoDaVez);
        }

        final int proximaFoto = index + 1;

        // After the last entry in Fotos the activity finishes with result 5; isShooting is cleared
        // in either case so the next capture can start.
        if (proximaFoto == Fotos.size()) {
            setResult(5);
            mCamera.stop();
            finish();
        }

        isShooting = false;
    }

    private void talkForPhoto() {

        // A fresh recognizer is made on every start or restart; the previous one is destroyed
        // first.
        if (speech != null)
            speech.destroy();
        speech = SpeechRecognizer.createSpeechRecognizer(mContext);
        speech.setRecognitionListener(this);

        if (intentReconhecimento == null) {
            // The intent asks for Brazilian Portuguese, a free-form model and partial results,
            // which onPartialResults relies on to react before speech ends.
            intentReconhecimento = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intentReconhecimento.putExtra("calling_package", getPackageName());
        }

        speech.startListening(intentReconhecimento);

        txtStatusVoice.setText("Ouvindo..");
    }

    @Override
    protected void onPause() {
        // The camera is not stopped here; the stop calls are in the exit paths and
        // onSaveInstanceState.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the recognizer shutdown, which only acts if voiceAtivo is still true when the
        // runnable runs.
        fecharReconhecimento();
        Runtime.getRuntime().gc();
    }

    /**
     * Nothing is needed at speech start; restarts and shutdowns are driven from onEndOfSpeech and
     * onError.
     */
    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        // While voice is on and nothing has matched, listening restarts right away, which keeps
        // the hands-free loop running. With no match and voice off, the session is closed.
        if (voiceAtivo && !reconhecido) {
            talkForPhoto();
        } else {
            if (!reconhecido)
                fecharReconhecimento();
        }
    }

    private void fecharReconhecimento() {
        // The shutdown is posted instead of run directly, so it runs after the current recognizer
        // callback returns. It checks voiceAtivo at run time, so a second call does nothing.
        if (handler == null)
            handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (voiceAtivo) {
                    voiceAtivo = false;

                    btnVoice.setImageResource(R.drawable.voice_off);
                    txtStatusVoice.setText("Inativo");

                    // The recognizer is stopped, cancelled, destroyed and cleared, so talkForPhoto
                    // must create a new one next time.
                    if (speech != null) {
                        speech.stopListening();
                        speech.cancel();
                        speech.destroy();
                        speech = null;
                    }
                }
            }
        });
    }

    @Override
    public void onError(int error) {
        // Same restart rule as onEndOfSpeech: recognizer errors restart listening while voice is
        // on and nothing has matched, and otherwise end the session.
        if (voiceAtivo && !reconhecido) {
            talkForPhoto();
        } else {
            fecharReconhecimento();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // Recognizer events are only logged.
        Log.i(TAG, "onEvent: " + eventType);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Each candidate string is lowercased and checked for "foto". A match closes voice, sets
        // reconhecido and captures; isShooting keeps a second match in the same list from starting
        // another capture.
        ArrayList<String> data = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (!reconhecido) {
            for (String result : data) {
                if (result.toLowerCase().contains("foto") && voiceAtivo) {
                    fecharReconhecimento();
                    reconhecido = true;
                    takePicture();
                }

            }
        }


    }

    /**
     * Readiness needs no action; txtStatusVoice is already set when listening starts.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    /**
     * Final results are not used, because capture is triggered from partial results.
     */
    @Override
    public void onResults(Bundle results) {

    }

    /**
     * Input level changes are not shown.
     */
    @Override
    public void onRmsChanged(float rmsdB) {

    }

}
