/*
 * Captures one inspection photo, or a run of them, with the CameraView2 engine and stores the
 * results through DAOFoto and DAOVistoria. A capture runs from takePicture (directly or after a
 * countdown) to mCamera.takePicture, then to onPictureTaken. That callback writes the JPEG to
 * img.jpg, and MediaResizer shrinks and recompresses it in place. The resizer callback hands the
 * bytes to finalizarFoto, which either shows a preview (single mode) or saves and moves to the
 * next photo (continuous mode). The isShooting, timer, tempFileImage, Fotos and mFotoDaVez fields
 * are shared by the button handlers, the camera callbacks and the speech callbacks. isShooting is
 * what stops a second capture from starting while one is still in progress or on preview.
 */
package br.welvanix.branovia.es.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.media.SoundPool;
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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.BitmapHelper;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.CompreensaoUtil;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.IOUtil;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView2;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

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
 * Also acts as the RecognitionListener given to every SpeechRecognizer created in talkForPhoto, so
 * the speech callbacks at the end of the class drive capture by voice.
 */
public class ActivityCameraV2 extends BaseActivity implements RecognitionListener {

    /**
     * Bundle key under which onSaveInstanceState stores inPreview. onCreate reads it back to
     * restore the preview screen after the activity is recreated.
     */
    private static final String INPREVIEWMODE = "inPreview";
    @BindView(R.id.btnTakePicture)
    ImageButton btnTakePicture;
    @BindView(R.id.camera)
    CameraView2 mCamera;

    @BindView(R.id.linearFotos)
    LinearLayout linearFotos;
    private ProgressDialog progressCamera;
    @BindView(R.id.seekZoom)
    SeekBar seekZoom;
    @BindView(R.id.seekBrilho)
    SeekBar seekBrilho;

    @BindView(R.id.flashlight)
    ImageButton flashlight;
    @BindView(R.id.linearFlash)
    LinearLayout linearFlash;

    @BindView(R.id.btnVoice)
    ImageButton btnVoice;
    @BindView(R.id.btnFlash)
    ImageButton btnFlash;
    @BindView(R.id.btnEditar)
    Button btnEditar;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;

    @BindView(R.id.linearBrilho)
    LinearLayout linearBrilho;
    @BindView(R.id.btnBrilho)
    ImageButton btnBrilho;
    @BindView(R.id.linearFlashOff)
    LinearLayout linearFlashOff;
    @BindView(R.id.linearFlashOn)
    LinearLayout linearFlashOn;
    @BindView(R.id.linearFlashAuto)
    LinearLayout linearFlashAuto;

    @BindView(R.id.linearFotoPadrao)
    LinearLayout linearFotoPadrao;
    @BindView(R.id.linearSequenciaFotos)
    LinearLayout linearSequenciaFotos;

    @BindView(R.id.linOpcaoBrilho)
    LinearLayout linOpcaoBrilho;
    @BindView(R.id.linearOpcoesFlash)
    LinearLayout linearOpcoesFlash;
    @BindView(R.id.txtVersao)
    TextView txtVersao;
    @BindView(R.id.txtTouchMode)
    TextView txtTouchMode;
    @BindView(R.id.btnTouchMode)
    ImageButton btnTouchMode;
    @BindView(R.id.txtTempo)
    TextView txtTempo;
    @BindView(R.id.btnShootMode)
    ImageButton btnShootMode;
    @BindView(R.id.txtShootMode)
    TextView txtShootMode;
    @BindView(R.id.linearProximo)
    LinearLayout linearProximo;
    @BindView(R.id.txtNumeroFotoAtual)
    TextView txtNumeroFotoAtual;
    @BindView(R.id.txtNumeroFotoTotal)
    TextView txtNumeroFotoTotal;
    @BindView(R.id.txtFotoAtual)
    TextView txtFotoAtual;
    @BindView(R.id.txtFlashStatus)
    TextView txtFlashStatus;
    @BindView(R.id.imgFotoPreview)
    ImageView imgFotoPreview;
    @BindView(R.id.txtStatusVoice)
    TextView txtStatusVoice;
    /**
     * Shared by linearFlash and btnFlash. Each press flips the flash option panel between shown
     * and hidden.
     */
    View.OnClickListener ativarOpcoesFlash = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validaOpcoesFlash();
        }
    };
    @BindView(R.id.rllTirarFoto)
    RelativeLayout rllTirarFoto;
    @BindView(R.id.rllPreview)
    FrameLayout rllPreview;
    /**
     * Request code passed to startActivityForResult when startEdicao opens the image editor.
     */
    public static final short REQUEST_FOR_REFRESH_LIST = 0;
    @Inject
    SharedPreferences sharedPreferences;
    private Handler handler;
    private CountDownTimer countDownTimer;
    SoundPool onBeep;
    private long codVistoria;
    private Vistoria mVistoria;
    private float newExposure;
    /**
     * 1 selects the front camera and 0 the back camera. Set from the facin checkbox and applied by
     * validaFacinMode.
     */
    private int facinMode;
    private int flashLightMode;
    /**
     * Countdown length in seconds for timer mode. takePicture builds a CountDownTimer of timer *
     * 1000 ms, so the value 6 gives a 6000 ms countdown. Ticks overwrite it with the whole seconds
     * remaining. onFinish sets it to 0, so the next takePicture call shoots at once.
     * onPictureTaken and finalizarFoto put it back to 6.
     */
    private int timer = 6;
    /**
     * Target resolution read from preferences. It bounds the picture size chosen in inicializar
     * and is the size MediaResizer scales each capture to.
     */
    private int width;
    private int height;
    /**
     * Photos of the inspection that continuous mode walks through, in database order. Video, extra
     * and panoramic entries are filtered out by removeVideo. The list stays empty until continuous
     * mode loads it.
     */
    private List<Foto> Fotos;
    /**
     * The photo record that the next capture is stored into. It starts as the record whose id
     * arrives in the intent and moves forward in continuous mode.
     */
    private Foto mFotoDaVez;
    private Context mContext;
    /**
     * Flash option chosen in the panel: 0 is on, 1 is off, 2 is auto. It starts at off, and
     * validaOpcaoFlash applies it at the end of onCreate.
     */
    private int opcaoFlashMode = 1;
    View.OnClickListener opcaoFlash = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == linearFlashOn) {
                opcaoFlashMode = 0;
            } else if (v == linearFlashOff) {
                opcaoFlashMode = 1;
            } else if (v == linearFlashAuto) {
                opcaoFlashMode = 2;
            }
            // Applying the mode also clears and re-highlights the option rows. Hiding the panel
            // afterwards closes it with a single tap.
            validaOpcaoFlash();
            linearOpcoesFlash.setVisibility(View.GONE);
        }
    };
    private MediaActionSound sound;
    private int codModalidade;
    /**
     * 0 is single mode, where each capture goes to the preview screen. 1 is continuous mode, where
     * each capture is saved straight away and the next photo is selected.
     */
    private int shootMode = 0;
    /**
     * 0 means tap to focus, 1 means a long tap shoots, and 2 means tap to focus plus a countdown
     * before each shot. validaTouchMode maps these onto camera gestures.
     */
    private int touchMode = 0;
    /**
     * Set by takePicture and cleared when a capture fails, a countdown ends, a photo is saved or
     * the preview is cancelled or confirmed. While it is true, takePicture returns at once, so
     * long-press, volume key, button and voice cannot stack captures.
     */
    private boolean isShooting = false;
    /**
     * True while the preview of a single-mode capture is shown. Saved across recreation so
     * onCreate can rebuild the preview from img.jpg.
     */
    private boolean inPreview = false;
    @BindView(R.id.facin)
    CheckBox facin;

    Intent intentReconhecimento;
    /**
     * Set once a partial speech result contains the word that triggers capture. It stops
     * onEndOfSpeech and onError from restarting listening, and finalizarFoto and the voice button
     * clear it again.
     */
    private boolean reconhecido = false;

    /**
     * The img.jpg file under the GetPath directory. Every capture overwrites this same path, and
     * it is read back by the preview, edit and save paths.
     */
    File tempFileImage;
    private static String TAG = "Beatriz";
    /**
     * The current recognizer, or null once fecharReconhecimento has destroyed it. talkForPhoto
     * destroys any existing instance before creating a new one, so only one listens at a time.
     */
    private SpeechRecognizer speech;

    static {
        // Lets AppCompat views load vector drawables from resource ids such as those given to
        // setImageResource below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationContext.getComponent().inject(this);

        setContentView(R.layout.activity_camera_v2);

        // Binds every @BindView field. No view field may be touched before this call.
        ButterKnife.bind(this);

        // A single dialog reused for every capture: takePicture shows it, and finalizarFoto,
        // saveFotoContinuo or the capture error path dismisses it.
        progressCamera = new DialogHelper(this, sharedPreferences).showProgressDialog("", "Carregando...");

        // Ties opening and closing of the camera to this activity's lifecycle, so no explicit open
        // or close calls appear below.
        mCamera.setLifecycleOwner(this);

        mContext = getApplicationContext();

        // Element 0 is the width and element 1 the height, both as strings. parseInt throws if
        // either is not numeric.
        String[] resolucao = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        width = Integer.parseInt(resolucao[0]);
        height = Integer.parseInt(resolucao[1]);

        txtVersao.setText("v2");

        boolean isAtivo = CheckOptions.isActive();

        // These bounds are only enforced when CheckOptions.isActive() is true. A resolution under
        // the minimum or over the maximum finishes the activity before any camera setup or
        // listener wiring.
        if ((width < ConfiguracoesCamera.getWidth() || height < ConfiguracoesCamera.getHeight()) && isAtivo) {
            showMsg(getString(R.string.erro_resolucao));
            finish();
            return;
        }

        if ((width > ConfiguracoesCamera.getWidthMax() || height > ConfiguracoesCamera.getHeightMax()) && isAtivo) {
            showMsg(getString(R.string.erro_resolucao_max));
            finish();
            return;
        }

        Intent myIntent = getIntent();
        Fotos = new ArrayList<>();

        // Defaults to 0 when the extra is absent. That id is then looked up in DAOFoto like any
        // other.
        long codFotoAtual = myIntent.getLongExtra("codFotoAtual", 0);


        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(codFotoAtual);

        codVistoria = myIntent.getExtras().getLong("codVistoria");
        codModalidade = myIntent.getExtras().getInt("codModalidade");
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

        // A long press on the camera view shoots in every touch mode, not only in mode 1.
        mCamera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                takePicture();
                return true;
            }
        });

        // Runs before the permission check, so the camera is configured even when the early return
        // below is taken.
        inicializar();

        // Without the camera permission, only the torch button is hidden and onCreate returns
        // here. None of the listeners wired below get attached, so those controls do nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            flashlight.setVisibility(View.GONE);
            return;
        }

        validaTouchMode();

        seekBrilho.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBrilho.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        linearFlash.setOnClickListener(ativarOpcoesFlash);
        btnFlash.setOnClickListener(ativarOpcoesFlash);

        linearFlashAuto.setOnClickListener(opcaoFlash);
        linearFlashOff.setOnClickListener(opcaoFlash);
        linearFlashOn.setOnClickListener(opcaoFlash);

        // After recreation the preview is rebuilt from img.jpg on disk, because the captured bytes
        // themselves are not kept in the Bundle.
        if (savedInstanceState != null) {
            inPreview = savedInstanceState.getBoolean(INPREVIEWMODE);
            if (inPreview) {
                rllTirarFoto.setVisibility(View.GONE);
                rllPreview.setVisibility(View.VISIBLE);
                isShooting = false;

                File tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");

                RequestOptions requestOptions = new RequestOptions();
                // Both caches are off because every capture reuses the same path, so a cached
                // entry would show the previous photo.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.skipMemoryCache(true);

                requestOptions.centerCrop();
                requestOptions.signature(new Key() {
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        String.valueOf(System.currentTimeMillis());
                    }
                });

                Glide.with(mContext)
                        .load(tempFileImage)
                        .apply(requestOptions)
                        .into(imgFotoPreview);
            }
        }

        if (touchMode == 2 && (timer != 5)) {
            takePicture();
        }

        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second press while voice is active stops recognition instead of starting
                // another session.
                if (voiceAtivo) {
                    fecharReconhecimento();
                    return;
                }

                voiceAtivo = true;
                // Clearing the flag makes a new occurrence of the trigger word count again.
                reconhecido = false;
                txtStatusVoice.setText("Inicializado..");
                talkForPhoto();
                btnVoice.setImageResource(R.drawable.voice_on);
                showMsg("Experimente falar a palavra 'Foto' para tirar a foto");
            }
        });
        facin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                facinMode = isChecked ? 1 : 0;
                validaFacinMode();
            }
        });
        flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the panel highlights and resets the torch icon before the new state is
                // applied below.
                resetFlash();

                // Toggles the torch. Leaving it calls flashOff, which also sets the camera flash
                // to OFF and highlights the Off row. Entering it calls flashAuto(false), which
                // only highlights the Auto row and does not change the camera, and then sets
                // TORCH.
                if (mCamera.getFlash() == Flash.TORCH) {
                    flashOff();
                    flashlight.setImageResource(R.drawable.flashlight_off);
                } else {
                    flashAuto(false);
                    mCamera.setFlash(Flash.TORCH);
                    flashlight.setImageResource(R.drawable.flashlight);
                }
            }
        });
        btnBrilho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel rescales the slider to hundredths of the maximum correction
                // and starts it halfway. For example, a maximum of 2.0 gives a slider max of 200
                // and progress 100. When that changes the progress, the listener applies a
                // correction of 1.0.
                if (linearBrilho.getVisibility() == View.GONE) {
                    linearBrilho.setVisibility(View.VISIBLE);

                    float maxExposure = mCamera.getCameraOptions().getExposureCorrectionMaxValue();

                    newExposure = maxExposure / 2;
                    seekBrilho.setMax((int) (maxExposure * 100));
                    seekBrilho.setProgress((int) (newExposure * 100));
                } else {
                    linearBrilho.setVisibility(View.GONE);
                }
            }
        });
        btnTouchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 0, 1, 2 and back to 0, then remaps gestures and labels.
                if (touchMode == 0) {
                    touchMode = 1;
                } else if (touchMode == 1) {
                    touchMode = 2;
                } else {
                    touchMode = 0;
                }

                validaTouchMode();
            }
        });
        btnShootMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continuous mode is refused when the current photo is extra or panoramic, and for
                // any codModalidade above 100. In those cases shootMode stays as it is.
                if (mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue() || mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {
                    showMsg("Modo não disponível para o tipo de foto");
                } else {
                    if (codModalidade > 100) {
                        showMsg("Modo não disponível para modalidades customizadas");
                        return;
                    }

                    if (shootMode == 0) {
                        shootMode = 1;
                    } else {
                        shootMode = 0;
                    }

                    validaShootModeState();
                }
            }
        });
        linearProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the current photo without capturing it. For example, with 3 photos and the
                // current one at index 2, the next index is 3, which equals the size, so the
                // activity finishes with result 5. If mFotoDaVez is not in the list, indexOf gives
                // -1 and the first photo is selected.
                int index = getIndex();

                index = index + 1;

                if (index == Fotos.size()) {
                    setResult(5);
                    finish();
                } else {
                    mFotoDaVez = Fotos.get(index);
                    ModoContinuo();
                }
            }
        });
        linearFotoPadrao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a placeholder for the current photo, marks it not applicable and moves to
                // the next one.
                saveNaoAplicavel();
            }
        });
        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the camera screen and clears isShooting, so another capture can
                // start. img.jpg stays on disk until the next capture overwrites it.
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
                // Persists the previewed image into mFotoDaVez before opening the editor on that
                // record. With index 0, salvarFoto finishes this activity only when Fotos holds
                // exactly one entry.
                File tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");
                salvarFoto(tempFileImage, 0);
                startEdicao();
            }
        });
        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the launching intent unchanged with RESULT_OK. This handler does not
                // persist anything, and the capture stays in img.jpg.
                Intent data = getIntent();
                setResult(RESULT_OK, data);
                isShooting = false;
                finish();
            }
        });

        seekBrilho.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                newExposure = progress;

                // The slider works in hundredths, so a progress of 150 applies an exposure
                // correction of 1.5.
                mCamera.setExposureCorrection((float) progress / 100);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The slider max is 100 (set in inicializar), so zoom runs from 0.0 to 1.0. For
                // example, progress 50 gives 0.5. Pinch zoom reports back through onZoomChanged,
                // which keeps the slider in step.
                mCamera.setZoom((float) progress / 100);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Applies the initial flash option, which is off, once every flash view has its listener.
        validaOpcaoFlash();
    }

    /**
     * Plays a system navigation sound effect as shutter feedback for an immediate capture. The
     * AudioManager is looked up on first use and kept in mgr, and any failure is only reported in
     * a toast.
     */
    private void clickSound() {

        try {
            if (mgr == null) {
                mgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            mgr.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
        } catch (Exception e) {
            showMsg("Error click sound: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets up the camera once per onCreate: JPEG still pictures with the Camera2 engine, pinch to
     * zoom, no device-orientation tracking, and a picture-size selector built from the configured
     * resolution. It also registers the listener that runs the rest of each capture.
     */
    private void inicializar() {

        mCamera.setPictureFormat(PictureFormat.JPEG);
        mCamera.setMode(Mode.PICTURE);
        mCamera.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        mCamera.setEngine(Engine.CAMERA2);
        mCamera.setUseDeviceOrientation(false);
        mCamera.setSoundEffectsEnabled(false);

        seekZoom.setMax(100);
        mCamera.setPlaySounds(true);
        mCamera.setAutoFocusMarker(new DefaultAutoFocusMarker());

        // Tolerância em pixels em torno da resolução configurada
        int margem = 75;
        // Keeps sizes whose width and height fall between the configured minimum and the
        // preference resolution, widened by margem on each side. For example, a preference of
        // 1920x1080 with a minimum of 1280x720 would accept widths from 1205 to 1995 and heights
        // from 645 to 1155.
        SizeSelector limites = SizeSelectors.and(
                SizeSelectors.maxWidth(this.width + margem),
                SizeSelectors.maxHeight(this.height + margem),
                SizeSelectors.minWidth(ConfiguracoesCamera.getWidth() - margem),
                SizeSelectors.minHeight(ConfiguracoesCamera.getHeight() - margem)
        );
        SizeSelector limites16x9 = SizeSelectors.and(
                SizeSelectors.aspectRatio(AspectRatio.of(16, 9), 0),
                limites);
        // SizeSelectors.or uses the first selector that yields any size. The order of preference
        // is exact 16:9 within the limits, then any exact 16:9 (tolerance 0), then anything within
        // the limits, and finally the smallest size offered.
        SizeSelector all = SizeSelectors.or(
                limites16x9,
                SizeSelectors.aspectRatio(AspectRatio.of(16, 9), 0),
                limites,
                SizeSelectors.smallest()
        );

        mCamera.setPictureSize(all);

        Log.i(TAG, "inicializar: " + mCamera.getPictureSize());

        mCamera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) throws Exception {
                // Writes the raw JPEG to img.jpg, then has MediaResizer resize and recompress that
                // same file in place, because target and output are the same path. The resizer's
                // callback reads the file back and passes the bytes to finalizarFoto. Any
                // exception dismisses the progress dialog and clears isShooting, so the user can
                // shoot again.
                super.onPictureTaken(result);
                try {
                    byte[] data = result.getData();
                    // Resets the countdown so the next timer-mode shot counts down in full again.
                    timer = 6;

                    tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");

                    IOUtil.writeToFile(tempFileImage, data);

                    // Decoded here only to log the captured dimensions and size.
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFileImage.getAbsolutePath());

                    Log.i(TAG, "TamanhoFotoV2: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + (data.length / 1000) + "kb");

                    ImageResizeOption option = new ImageResizeOption.Builder()
                            .setImageProcessMode(ImageMode.ResizeAndCompress)
                            .setImageResolution(width, height)
                            .setCompressQuality(CompreensaoUtil.get(width, height))
                            .setBitmapFilter(false)
                            .setScanRequest(ScanRequest.FALSE)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .build();

                    ResizeOption resizeOption = new ResizeOption.Builder()
                            .setMediaType(MediaType.IMAGE)
                            .setImageResizeOption(option)
                            .setTargetPath(tempFileImage.getPath())
                            .setOutputPath(tempFileImage.getAbsolutePath())
                            .setCallback((state, message) -> {
                                // Re-creates the img.jpg path rather than capturing the field,
                                // then reads the resized file from disk.
                                tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");
                                finalizarFoto(FileHelper.getByte(tempFileImage));
                            })
                            .build();

                    MediaResizer.process(resizeOption);


                } catch (Exception e) {
                    progressCamera.dismiss();
                    isShooting = false;
                    showMsg("Erro Camera 2: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
                super.onZoomChanged(newValue, bounds, fingers);
                Log.i(TAG, "onZoomChanged: " + newValue);
                // Mirrors pinch zoom on the slider, using the same hundredths scale as the zoom
                // listener.
                seekZoom.setProgress((int) (newValue * 100));
            }

            @Override
            public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
                super.onExposureCorrectionChanged(newValue, bounds, fingers);
                Log.i(TAG, "onExposureCorrectionChanged: " + newValue);
            }
        });
    }

    /**
     * In single mode the preview is shown on the UI thread, because this method runs from the
     * resizer callback. isShooting stays true there until Cancel or Confirm, which blocks further
     * captures while the preview is open. In continuous mode the file is saved straight away by
     * saveFotoContinuo.
     */
    private void finalizarFoto(byte[] foto) {
        try {
            if (shootMode == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressCamera.dismiss();
                        rllTirarFoto.setVisibility(View.GONE);
                        rllPreview.setVisibility(View.VISIBLE);

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        requestOptions.skipMemoryCache(true);
                        requestOptions.centerCrop();
                        requestOptions.signature(new Key() {
                            @Override
                            public void updateDiskCacheKey(MessageDigest messageDigest) {
                                String.valueOf(System.currentTimeMillis());
                            }
                        });

                        // Loads the bytes passed in rather than the file path, so the preview
                        // shows exactly what was read after resizing.
                        Glide.with(mContext)
                                .load(foto)
                                .apply(requestOptions)
                                .into(imgFotoPreview);

                        inPreview = true;
                    }
                });
            } else {
                saveFotoContinuo(tempFileImage);
            }

            timer = 6;
            // Clearing the flag lets a later voice session trigger capture again.
            reconhecido = false;

        } catch (Exception e) {
            showMsg("Erro finalizar: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gives all three flash rows the unselected background and resets the torch icon. Callers then
     * highlight the single chosen row.
     */
    private void resetFlash() {

        linearFlashAuto.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOff.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOn.setBackgroundResource(R.color.black_semi_transparent);

        flashlight.setImageResource(R.drawable.flashlight_off);

    }

    /**
     * Opens the editor for the current photo and inspection by their ids. The result comes back
     * through onActivityResult.
     */
    public void startEdicao() {
        Intent myIntent = new Intent(ActivityCameraV2.this, ActivityEditarImagem.class);
        myIntent.putExtra("codFotoAtual", mFotoDaVez.getId());
        myIntent.putExtra("codVistoria", mVistoria.getId());
        startActivityForResult(myIntent, REQUEST_FOR_REFRESH_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case REQUEST_FOR_REFRESH_LIST:
                setResult(5);
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(INPREVIEWMODE, inPreview);
    }

    /**
     * Updates the icon and label for the current mode. Continuous mode also shows the skip,
     * not-applicable and sequence controls, and loads the sequence through ModoContinuo.
     */
    private void validaShootModeState() {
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

    /**
     * Clears both the TAP and LONG_TAP mappings first, so the previous mode's gesture never stays
     * active alongside the new one. Timer mode restores the countdown to 6 seconds if an earlier
     * countdown left it at 0.
     */
    private void validaTouchMode() {

        mCamera.mapGesture(Gesture.TAP, GestureAction.NONE);
        mCamera.mapGesture(Gesture.LONG_TAP, GestureAction.NONE);

        if (touchMode == 0) {
            btnTouchMode.setImageResource(R.drawable.focus_mode);
            txtTouchMode.setText(R.string.modo_foco);

            mCamera.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
            mCamera.setFocusableInTouchMode(true);

        } else if (touchMode == 1) {
            btnTouchMode.setImageResource(R.drawable.long_mode);
            txtTouchMode.setText(R.string.modo_disparo);

            mCamera.mapGesture(Gesture.LONG_TAP, GestureAction.TAKE_PICTURE);
            mCamera.setFocusableInTouchMode(false);
        } else if (touchMode == 2) {
            btnTouchMode.setImageResource(R.drawable.clock);
            txtTouchMode.setText("5s");

            if (timer == 0) {
                timer = 6;
            }

            mCamera.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
            mCamera.setFocusableInTouchMode(true);

        }
    }

    private void validaFacinMode() {
        if (facinMode == 1) {

            mCamera.setFacing(Facing.FRONT);

        } else {
            mCamera.setFacing(Facing.BACK);
        }
    }

    private void validaFlashLightMode() {
    }

    /**
     * Only the visibility changes here. The chosen flash mode stays as it is until a row in the
     * panel is tapped.
     */
    private void validaOpcoesFlash() {
        if (linearOpcoesFlash.getVisibility() == View.GONE) {
            linearOpcoesFlash.setVisibility(View.VISIBLE);
        } else {
            linearOpcoesFlash.setVisibility(View.GONE);
        }
    }

    /**
     * resetFlash runs first, so that only the row for the current option ends up highlighted.
     */
    private void validaOpcaoFlash() {

        resetFlash();

        if (opcaoFlashMode == 0) {
            btnFlash.setImageResource(R.drawable.flash_on);
            txtFlashStatus.setText("Ativo");
            mCamera.setFlash(Flash.ON);
            linearFlashOn.setBackgroundResource(R.color.colorPrimary);
        } else if (opcaoFlashMode == 1) {

            flashOff();

        } else if (opcaoFlashMode == 2) {

            flashAuto(true);
        }
    }

    /**
     * When requerido is false, only the icon, label and highlight change. The torch handler relies
     * on this to show Auto while it sets TORCH itself.
     */
    private void flashAuto(boolean requerido) {
        btnFlash.setImageResource(R.drawable.flash_auto);
        txtFlashStatus.setText("Auto");
        if (requerido) {
            mCamera.setFlash(Flash.AUTO);
        }
        linearFlashAuto.setBackgroundResource(R.color.colorPrimary);
    }

    private void flashOff() {
        btnFlash.setImageResource(R.drawable.flash_off);
        txtFlashStatus.setText("Desativado");
        mCamera.setFlash(Flash.OFF);
        linearFlashOff.setBackgroundResource(R.color.colorPrimary);
    }

    /**
     * Reloads the inspection's photos from the database on every step, then filters them and
     * updates the counter and description. getIndex locates mFotoDaVez with List.indexOf, which
     * uses Foto.equals.
     */
    private void ModoContinuo() {
        Fotos = DAOFoto.getInstace(mContext).buscarFotosPorIdVistoria(codVistoria);

        removeVideo(Fotos);

        alteraStatusSequencia(getIndex());

        txtFotoAtual.setText(mFotoDaVez.getDescricao());
    }

    /**
     * Keeps only photos whose category is not VIDEO, EXTRA or PANORAMICA, and replaces Fotos with
     * that new list. The list passed in is left unmodified.
     */
    private void removeVideo(List<Foto> fotos) {
        List<Foto> remover = new ArrayList<>();

        for (Foto foto : fotos) {
            if (foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue() || foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue() || foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue())
                continue;

            remover.add(foto);
        }

        Fotos = remover;
    }

    /**
     * Shows the position as 1-based. For example, index 2 of 5 photos displays "3" and "5", and an
     * index of -1 displays "0".
     */
    private void alteraStatusSequencia(final int indexFinal) {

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
        return Fotos.indexOf(mFotoDaVez);
    }

    /**
     * Saves the sem_foto drawable as the current photo's image, with its MD5 hash. It clears the
     * file paths, marks the photo not applicable and not sent, then advances the same way as the
     * skip button. If an IOException occurs, it is only printed and the current photo stays
     * selected.
     */
    private void saveNaoAplicavel() {
        int index = getIndex();

        try {

            Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.sem_foto)).getBitmap();
            byte[] readBitmap = IOUtil.readBitmap(bitmap, CompreensaoUtil.get(width, height));

            String md5 = MD5Helper.getHashMD5(readBitmap);

            mFotoDaVez.setHash(md5);
            mFotoDaVez.setFoto(readBitmap);
            mFotoDaVez.setNomeArquivo("");
            mFotoDaVez.setCaminho("");
            mFotoDaVez.setCaminhoEditada("");
            mFotoDaVez.setAplicavel(false);
            mFotoDaVez.setEnviada(false);

            DAOFoto.getInstace(mContext).edit(mFotoDaVez);

            index = index + 1;

            if (index == Fotos.size()) {
                setResult(5);
                finish();
            } else {
                mFotoDaVez = Fotos.get(index);
                ModoContinuo();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context stored in onCreate, so messages can also come from callbacks
     * that arrive off this activity's views.
     */
    private void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Consumes every touch that reaches the activity after the default handling has run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Restarts listening after the activity returns to the foreground, if voice capture was on.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (voiceAtivo) {
            talkForPhoto();
        }

    }

    /**
     * Volume-down shoots and back finishes with result 5. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            takePicture();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(5);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Shows the remaining seconds with an "s" suffix, and hides and clears the label at 0. It
     * posts to the UI thread because it is called from the countdown callbacks.
     */
    private void showSegundos(final int timer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer > 0) {
                    if (txtTempo.getVisibility() == View.GONE) {
                        txtTempo.setVisibility(View.VISIBLE);
                    }

                    txtTempo.setText(String.valueOf(timer) + "s");
                } else {
                    txtTempo.setVisibility(View.GONE);
                    txtTempo.setText("");
                }
            }
        });
    }

    /**
     * Voice recognition is always stopped first, so a spoken trigger cannot fire again during
     * capture. In timer mode the first call only starts the countdown. onFinish sets timer to 0,
     * clears isShooting and calls this method again, which then takes the immediate branch. In
     * every other mode the camera fires at once and the result arrives in onPictureTaken.
     */
    private void takePicture() {

        fecharReconhecimento();

        try {
            if (isShooting) {
                return;
            }

            isShooting = true;

            // Modo temporizador: faz a contagem regressiva antes de disparar
            if (touchMode == 2 && timer > 0) {

                showSegundos(timer);

                countDownTimer = new CountDownTimer((timer * 1000), 1_000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Stores whole seconds remaining by integer division, so 4999 ms becomes
                        // 4. A beep is played on each tick.
                        timer = (int) (millisUntilFinished / 1000);

                        showSegundos(timer);

                        notifySound();
                    }

                    @Override
                    public void onFinish() {
                        timer = 0;
                        showSegundos(timer);
                        isShooting = false;

                        takePicture();
                    }
                }.start();
            } else {

                // The progress dialog shown here stays up until finalizarFoto, saveFotoContinuo or
                // the error path in onPictureTaken dismisses it.
                clickSound();
                progressCamera.show();
                mCamera.takePicture();
            }

        } catch (Exception e) {
            showMsg("Erro Camera: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates a new MediaPlayer for each beep and releases it once playback completes.
     */
    private void notifySound() {
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(this, R.raw.timer);
            mp.setOnCompletionListener(player -> player.release());
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the capture into the current photo. If another photo follows, it selects that one and
     * refreshes the sequence. For example, with 4 photos, a capture at index 3 makes salvarFoto
     * finish the activity and nothing advances.
     */
    private void saveFotoContinuo(File tempFileImage) {
        try {

            progressCamera.dismiss();

            int indexAtual = getIndex();

            salvarFoto(tempFileImage, indexAtual);

            if (indexAtual + 1 < Fotos.size()) {
                mFotoDaVez = Fotos.get(indexAtual + 1);

                ModoContinuo();
            }

        } catch (Exception e) {
            e.printStackTrace();
            isShooting = false;
        }
    }

    /**
     * Decodes img.jpg through the Glide bitmap pool and persists it into mFotoDaVez via
     * BitmapHelper, with a quality chosen for its size. It then stores the recalculated package
     * size on the inspection. A photo that was already sent is flagged for resending, loses its
     * edited image and is marked unsent. The activity finishes with result 5 when index is the
     * last position in Fotos. isShooting is cleared in every case that reaches the end.
     */
    private void salvarFoto(File tempFileImage, int index) {

        Bitmap bitmap = GlideBitmapFactory.decodeFile(tempFileImage.getAbsolutePath());

        new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences).persistImage(bitmap, mFotoDaVez, mVistoria, CompreensaoUtil.get(bitmap.getWidth(), bitmap.getHeight()));

        // Returns the bitmap to the pool only after persistImage has used it. It must not be read
        // after this line.
        GlideBitmapPool.putBitmap(bitmap);

        mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(mContext, mVistoria));

        DAOVistoria.getInstace(mContext).edit(mVistoria);

        if (mFotoDaVez.getEnviada()) {
            mFotoDaVez.setReenvio(true);
            mFotoDaVez.setFotoEditada(null);
            mFotoDaVez.setEnviada(false);

            DAOFoto.getInstace(mContext).edit(mFotoDaVez);
        }

        if ((index + 1) == Fotos.size()) {
            setResult(5);
            finish();
        }

        isShooting = false;
    }

    /**
     * AudioManager looked up on first use by clickSound and reused afterwards.
     */
    AudioManager mgr;

    /**
     * Replaces any existing recognizer with a new one that reports to this activity. The intent is
     * built once and reused; it asks for Brazilian Portuguese, free-form recognition and partial
     * results. Partial results are what let onPartialResults react before the user stops speaking.
     */
    private void talkForPhoto() {


        if (speech != null) {
            speech.destroy();
        }

        speech = SpeechRecognizer.createSpeechRecognizer(mContext);

        speech.setRecognitionListener(this);

        if (intentReconhecimento == null) {
            intentReconhecimento = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        }

        speech.startListening(intentReconhecimento);
        txtStatusVoice.setText("Ouvindo..");
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fecharReconhecimento();
        // Cancelling keeps a countdown that is still running from calling takePicture after the
        // activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        Runtime.getRuntime().gc();

    }

    /**
     * True while voice capture is switched on. It is set by the voice button and cleared only in
     * the runnable that fecharReconhecimento posts.
     */
    boolean voiceAtivo = false;

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    /**
     * Restarts listening while voice is on and no trigger has been heard, which keeps recognition
     * running in a loop until the user stops it or a match occurs.
     */
    @Override
    public void onEndOfSpeech() {
        if (voiceAtivo && !reconhecido) {
            talkForPhoto();
        } else if (!reconhecido) {
            fecharReconhecimento();
        }
    }

    /**
     * Posts the shutdown to a Handler, so the recognizer teardown and UI reset happen on that
     * handler's thread after the current callback returns. The voiceAtivo check makes repeated
     * calls harmless: takePicture and onPartialResults both call this method, and only the first
     * posted runnable does any work.
     */
    private void fecharReconhecimento() {

        if (handler == null) {
            handler = new Handler();
        }

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (voiceAtivo) {
                        voiceAtivo = false;
                        btnVoice.setImageResource(R.drawable.voice_off);
                        txtStatusVoice.setText("Inativo");
                        if (speech != null) {
                            speech.stopListening();
                            speech.cancel();
                            speech.destroy();
                            speech = null;
                        }
                    }
                }
            });

            if (handler == null) {
                handler = new Handler();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any recognizer error restarts listening while voice is on and unmatched. Otherwise
     * recognition is shut down.
     */
    @Override
    public void onError(int error) {
        if (voiceAtivo && !reconhecido) {
            talkForPhoto();
        } else {
            fecharReconhecimento();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i(TAG, "onEvent: " + eventType);
    }

    /**
     * Matches any candidate containing "foto" regardless of case, so "Fotografia" also triggers.
     * Several candidates in one result may match. The isShooting check in takePicture keeps that
     * to a single capture.
     */
    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        if (!reconhecido) {
            for (String palavra : matches) {
                if (palavra.toLowerCase().contains("foto") && voiceAtivo) {
                    fecharReconhecimento();
                    reconhecido = true;
                    takePicture();
                }
            }
        }

    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onResults(Bundle results) {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }
}
