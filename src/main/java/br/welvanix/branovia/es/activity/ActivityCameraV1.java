/*
 * Runs a camera screen that takes a photo for one inspection item and then either shows it for
 * confirm, edit or cancel (single mode) or saves it and moves to the next item in the inspection's
 * photo list (continuous mode). onCreate reads the resolution preferences, loads the current Foto
 * and its Vistoria through the DAOs and wires every control. A button, a long press, the
 * volume-down key, the spoken word "foto" or the end of a countdown all call takePicture.
 * takePicture writes the JPEG to img.jpg, resizes it in place and passes the bytes to
 * finalizarFoto, which chooses preview or save. The fields isShooting, timer, mFotoDaVez and Fotos
 * are shared across these callbacks and carry the capture guard, the countdown and the position in
 * the list.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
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
import br.welvanix.branovia.es.util.DarkUtil;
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
 * The activity is its own speech RecognitionListener, so talkForPhoto registers this and the
 * callbacks below drive voice-triggered capture.
 */
public class ActivityCameraV1 extends BaseActivity implements RecognitionListener {

    /**
     * Log tag used for the captured-photo size line and for recognizer events.
     */
    private static String TAG = "Joana";
    /**
     * Filled by the injection call in onCreate, which runs before darkMode, the resolution read
     * and DialogHelper use it.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.txtTouchMode)
    TextView txtTouchMode;
    @BindView(R.id.btnShootMode)
    ImageButton btnShootMode;
    @BindView(R.id.rllPreview)
    FrameLayout rllPreview;
    @BindView(R.id.btnTouchMode)
    ImageButton btnTouchMode;
    @BindView(R.id.txtShootMode)
    TextView txtShootMode;
    @BindView(R.id.txtStatusVoice)
    TextView txtStatusVoice;
    @BindView(R.id.btnVoice)
    ImageButton btnVoice;
    @BindView(R.id.btnFlash)
    ImageButton btnFlash;
    @BindView(R.id.imgFotoPreview)
    ImageView imgFotoPreview;
    @BindView(R.id.camera)
    CameraView mCamera;
    @BindView(R.id.txtVersao)
    TextView txtVersao;

    @BindView(R.id.rllTirarFoto)
    RelativeLayout rllTirarFoto;
    @BindView(R.id.facin)
    CheckBox facin;
    @BindView(R.id.txtTempo)
    TextView txtTempo;
    @BindView(R.id.txtFlashStatus)
    TextView txtFlashStatus;
    @BindView(R.id.flashlight)
    ImageButton flashlight;
    @BindView(R.id.btnTakePicture)
    ImageButton btnTakePicture;

    /**
     * Request code for the image editor launched in startEdicao; onActivityResult acts on the
     * result code only and does not check this value.
     */
    public static final short REQUEST_FOR_REFRESH_LIST = 0;

    @BindView(R.id.seekZoom)
    SeekBar seekZoom;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources, which the mode and
        // flash icons set below are loaded from.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Only darkens the text of the three preview buttons; nothing happens when the preference is
     * off, so the layout colors remain.
     */
    private void darkMode() {
        if (DarkUtil.isAtivado(sharedPreferences)) {
            btnConfirmar.setTextColor(this.getResources().getColor(R.color.greyDark));
            btnCancelar.setTextColor(this.getResources().getColor(R.color.greyDark));
            btnEditar.setTextColor(this.getResources().getColor(R.color.greyDark));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);
        setContentView(R.layout.activity_camera_v1);

        ButterKnife.bind(this);

        // The dialog is created here but not shown; takePicture shows it before capture, and
        // finalizarFoto or saveFotoContinuo dismiss it.
        progressCamera = new DialogHelper(this, sharedPreferences).showProgressDialog("", "Carregando...");

        txtVersao.setText("v1");
        mContext = getApplicationContext();


        // Expects two numeric strings, width first; parseInt throws NumberFormatException if
        // either one is not a number.
        String[] res = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);

        width = Integer.parseInt(res[0]) ;
        height = Integer.parseInt(res[1]);

        boolean isActive = CheckOptions.isActive();

        // When CheckOptions is active, the chosen resolution must lie between the configured
        // minimum and maximum. Example: with a minimum width of 1280 and a preference of 640, the
        // screen shows erro_resolucao and closes before any DAO read or listener setup.
        if((width < ConfiguracoesCamera.getWidth() || height < ConfiguracoesCamera.getHeight()) && isActive){
            showMsg(this.getString(R.string.erro_resolucao));
            finish();
            return;
        }
        if((width > ConfiguracoesCamera.getWidthMax() || height > ConfiguracoesCamera.getHeightMax()) && isActive){
            showMsg(this.getString(R.string.erro_resolucao_max));
            finish();
            return;
        }

        darkMode();

        Intent i = getIntent();
        Fotos = new ArrayList<>();
        // A missing codFotoAtual extra falls back to id 0 for the lookup.
        mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(i.getLongExtra("codFotoAtual", 0));

        // Reads through getExtras(), so the launching intent must carry extras; a missing key
        // gives 0.
        codVistoria = i.getExtras().getLong("codVistoria");

        codModalidade = i.getExtras().getInt("codModalidade");

        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

        // The long press shoots directly whatever touchMode is, using the same isShooting guard as
        // the other triggers.
        mCamera.setLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                takePicture();
                return true;
            }
        });

        mCamera.Inicializar(mContext, seekZoom);
        mCamera.setVideoQuality(2);
        // Without camera permission the method returns here, so the facing, flash, voice,
        // brightness, mode, shutter and preview-button listeners are never attached and
        // validaOpcaoFlash is never applied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            flashlight.setVisibility(View.GONE);
            return;
        }
        mCamera.setFocus(3);
        mCamera.setFocusableInTouchMode(true);

        facin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the checkbox to facing 1 when checked and 0 when unchecked; validaFacinMode
                // passes this value straight to the camera.
                facinMode = isChecked ? 1 : 0;
                validaFacinMode();
            }
        });

        // Toggles the continuous torch, which is kept apart from the capture flash that
        // opcaoFlashMode controls.
        flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View v) {
                // A second tap stops listening. Starting clears reconhecido so that
                // onPartialResults can match "foto" again.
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed to the camera unchanged as the exposure value, over the range
                // 0..max set when the panel opens.
                mCamera.setExposure(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBrilho.getProgressDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
        seekBrilho.getThumb().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);

        linearFlash.setOnClickListener(ativarOpcoesFlash);
        btnFlash.setOnClickListener(ativarOpcoesFlash);
        linearFlashAuto.setOnClickListener(opcaoFlash);
        linearFlashOff.setOnClickListener(opcaoFlash);
        linearFlashOn.setOnClickListener(opcaoFlash);

        // Opening the panel sets the bar's max to the camera's exposure value and places the thumb
        // at half. Example: if getExposure returns 12, the max is 12 and progress 6; the listener
        // then calls setExposure(6) whenever that changes the progress.
        btnBrilho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearBrilho.getVisibility() == View.GONE) {
                    linearBrilho.setVisibility(View.VISIBLE);
                    int maxExposure = mCamera.getExposure();
                    seekBrilho.setMax(maxExposure);
                    seekBrilho.setProgress(maxExposure / 2);
                } else {
                    linearBrilho.setVisibility(View.GONE);
                }
            }
        });

        btnTouchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles focus (0) → shutter-on-touch (1) → timer (2) → focus, and validaTouchMode
                // applies the new state.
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
            public void onClick(View v) {

                // Continuous mode is refused for EXTRA and PANORAMICA photos and for modalities
                // above 100. EXTRA and PANORAMICA are among the categories that removeVideo drops,
                // so this keeps the current photo inside the list that continuous mode walks.
                if (mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue() ||
                        mFotoDaVez.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {
                    showMsg("Modo não disponível para o tipo de foto");
                } else {
                    if (codModalidade > 100) {
                        showMsg("Modo não disponível para modalidades customizadas");
                    } else {
                        if (shootMode == 0) {
                            shootMode = 1;
                        } else {
                            shootMode = 0;
                        }
                        validaShootModeState();
                    }
                }


            }
        });


        linearProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the current item without capturing. Passing the last item ends with result
                // 5. This control is only visible in continuous mode, which has already loaded
                // Fotos through ModoContinuo.
                int index = getIndex() + 1;

                if (index == Fotos.size()) {
                    setResult(5);
                    mCamera.stop();
                    finish();
                } else {
                    mFotoDaVez = Fotos.get(index);
                    ModoContinuo();
                }
            }
        });

        // After a recreation that happened during preview, shows the preview layout again and
        // reloads img.jpg from disk. Disk and memory caching are turned off so the newly written
        // file is read instead of an earlier cached image.
        if (savedInstanceState != null) {
            inPreview = savedInstanceState.getBoolean(INPREVIEWMODE);
            if (inPreview == true) {
                rllTirarFoto.setVisibility(View.GONE);
                rllPreview.setVisibility(View.VISIBLE);
                isShooting = false;

                File imgFullScreenshotFile = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.NONE);//not caching original image
                options.skipMemoryCache(true);

                options.centerCrop();
                options.signature(new Key() {
                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        String.valueOf(System.currentTimeMillis());
                    }
                });

                Glide
                        .with(mContext)
                        .load(imgFullScreenshotFile)
                        .apply(options)
                        .into(imgFotoPreview);
            }
        }

        linearFotoPadrao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the current item as not applicable and advances, without taking a photo.
                saveNaoAplicavel();
            }
        });


        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        if (touchMode == 2 && timer != 5) {
            takePicture();
        }

        // Goes back to the capture layout. Clearing isShooting here is what allows the next
        // capture, because preview mode keeps it set after a shot.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // Persists img.jpg for the current photo with index 0 before opening the editor.
                // Because salvarFoto finishes when index + 1 equals Fotos.size(), this also closes
                // the screen when Fotos holds exactly one item.
                File imgFullScreenshotFile = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");
                salvarFoto(imgFullScreenshotFile, 0);
                startEdicao();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the launching intent unchanged with RESULT_OK. Nothing is saved here, so
                // the image is only in img.jpg.
                Intent data = getIntent();
                setResult(RESULT_OK, data);
                isShooting = false;
                mCamera.stop();
                finish();
            }
        });

        seekZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zoom follows the bar directly; onResume sets its max to 50 and resets the camera
                // zoom to 0.
                mCamera.setZoom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Applies the starting opcaoFlashMode of 1, so the icon, label and camera flash all start
        // as off.
        validaOpcaoFlash();
    }


    /**
     * Stops the camera before leaving; onResume starts it again if the editor returns without
     * cancelling.
     */
    public void startEdicao() {
        Intent i = new Intent(this, ActivityEditarImagem.class);
        i.putExtra("codFotoAtual", mFotoDaVez.getId());
        i.putExtra("codVistoria", mVistoria.getId());
        startActivityForResult(i, REQUEST_FOR_REFRESH_LIST);
        mCamera.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled editor closes this screen, with result 5. Any other result leaves the
        // camera open for another shot.
        if (resultCode == RESULT_CANCELED) {
            setResult(5);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the preview flag that onCreate reads back to restore the preview after
        // recreation.
        savedInstanceState.putBoolean(INPREVIEWMODE, this.inPreview);
        mCamera.stop();
    }


    /**
     * Simple mode hides the sequence controls. Continuous mode shows them and calls ModoContinuo
     * to load the list and the counters.
     */
    private void validaShootModeState() {
        if (shootMode == 0) {//modo simples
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
        if (touchMode == 0) {//focus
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
            // timer is left at 0 after a countdown. Resetting it to 6 here means selecting timer
            // mode again always restarts from 6 seconds.
            if (timer == 0) timer = 6;
            mCamera.setFocus(3);
            mCamera.setFocusableInTouchMode(true);
        }
    }

    private void validaFlashLightMode() {
        if (flashLightMode == 1) {
            mCamera.setFlashlight(true);
        } else {
            mCamera.setFlashlight(false);
        }
    }

    private void validaFacinMode() {
        if (facinMode == 1) {
            mCamera.setFacing(1);
        } else {
            mCamera.setFacing(0);
        }
    }

    /**
     * Shared by the flash row and the flash button; each tap toggles the options panel.
     */
    View.OnClickListener ativarOpcoesFlash = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validaOpcoesFlash();
        }
    };

    private void validaOpcoesFlash() {
        if (linearOpcoesFlash.getVisibility() == View.GONE) {
            linearOpcoesFlash.setVisibility(View.VISIBLE);
        } else {
            linearOpcoesFlash.setVisibility(View.GONE);
        }
    }


    /**
     * Countdown seconds for timer mode. 6 is the start value, and it is reset to 6 after every
     * capture.
     */
    private int timer = 6;
    /**
     * Flash choice: 0 on, 1 off, 2 auto. validaOpcaoFlash maps these to camera values 1, 0 and 2,
     * so the two numberings differ.
     */
    private int opcaoFlashMode = 1;
    View.OnClickListener opcaoFlash = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tells the rows apart by identity against the bound views, applies the choice and
            // closes the panel.
            if (v == linearFlashOn) {
                opcaoFlashMode = 0;
            } else if (v == linearFlashOff) {
                opcaoFlashMode = 1;
            } else if (v == linearFlashAuto) {
                opcaoFlashMode = 2;
            }
            validaOpcaoFlash();
            linearOpcoesFlash.setVisibility(View.GONE);
        }
    };

    private void validaOpcaoFlash() {
        // Clears all three highlights first, so only the chosen row keeps colorPrimary.
        linearFlashAuto.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOff.setBackgroundResource(R.color.black_semi_transparent);
        linearFlashOn.setBackgroundResource(R.color.black_semi_transparent);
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

    //#region componentes UI
    @BindView(R.id.txtNumeroFotoTotal)
    TextView txtNumeroFotoTotal;
    @BindView(R.id.txtNumeroFotoAtual)
    TextView txtNumeroFotoAtual;
    @BindView(R.id.btnBrilho)
    ImageButton btnBrilho;
    @BindView(R.id.linearFlashAuto)
    LinearLayout linearFlashAuto;
    @BindView(R.id.linearFlashOff)
    LinearLayout linearFlashOff;
    @BindView(R.id.linearFlashOn)
    LinearLayout linearFlashOn;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.btnEditar)
    Button btnEditar;
    @BindView(R.id.btnConfirmar)
    Button btnConfirmar;
    @BindView(R.id.txtFotoAtual)
    TextView txtFotoAtual;
    @BindView(R.id.linOpcaoBrilho)
    LinearLayout linOpcaoBrilho;
    @BindView(R.id.seekBrilho)
    SeekBar seekBrilho;
    @BindView(R.id.linearFotoPadrao)
    LinearLayout linearFotoPadrao;
    @BindView(R.id.linearSequenciaFotos)
    LinearLayout linearSequenciaFotos;
    @BindView(R.id.linearProximo)
    LinearLayout linearProximo;
    @BindView(R.id.linearFotos)
    LinearLayout linearFotos;
    @BindView(R.id.linearFlash)
    LinearLayout linearFlash;
    @BindView(R.id.linearOpcoesFlash)
    LinearLayout linearOpcoesFlash;
    @BindView(R.id.linearBrilho)
    LinearLayout linearBrilho;
    //endregion


    private Foto mFotoDaVez;
    /**
     * True while voice capture is on. fecharReconhecimento clears it inside a posted runnable, not
     * at the moment it is called.
     */
    boolean voiceAtivo = false;
    private long codVistoria = 0;
    private int codModalidade;
    private Vistoria mVistoria;
    private static final String INPREVIEWMODE = "inPreview";
    private SpeechRecognizer speech;
    private Context mContext = null;
    /**
     * Photos walked in continuous mode, with video, extra and panoramic items removed. It stays
     * empty until ModoContinuo first runs.
     */
    private List<Foto> Fotos;
    Intent intentReconhecimento;
    /**
     * Torch state, 0 off and 1 on; it starts at 0.
     */
    private int flashLightMode;
    private int shootMode = 0;
    private int touchMode = 0;
    private int facinMode;
    /**
     * Target capture and resize size, parsed from the preferences in onCreate.
     */
    private int width;
    private int height;
    private ProgressDialog progressCamera;
    /**
     * Blocks re-entry into takePicture from the time a capture or countdown starts until the photo
     * is saved or the preview is cancelled.
     */
    private boolean isShooting = false;
    /**
     * True while the captured image is shown for confirm, edit or cancel; it is saved across
     * recreation.
     */
    private boolean inPreview = false;
    /**
     * Holds the img.jpg location used by saveFotoContinuo after a capture.
     */
    private File tempFileImage;
    /**
     * Set once a partial result contains "foto", so later results and the end of speech do not
     * restart listening or shoot again.
     */
    private boolean reconhecido = false;
    private Handler handler;
    private CountDownTimer countDownTimer;

    /**
     * Looks up the position through List.indexOf, so it relies on Foto equality and returns -1
     * when the current photo is not in Fotos.
     */
    private int getIndex() {
        return Fotos.indexOf(mFotoDaVez);
    }


    /**
     * Reloads the list from the database each time, so edits saved by earlier steps are included.
     * Example: if the current photo sits at position 2 of 10 kept items, the counters show 3 of
     * 10.
     */
    private void ModoContinuo() {

        Fotos = DAOFoto.getInstace(mContext).buscarFotosPorIdVistoria(codVistoria);
        removeVideo(Fotos);
        int indexFinal = getIndex();
        alteraStatusSequencia(indexFinal);
        txtFotoAtual.setText(mFotoDaVez.getDescricao());
    }

    /**
     * Replaces the Fotos field with the filtered copy and leaves the list it was given unchanged.
     */
    private void removeVideo(List<Foto> fotos) {
        List<Foto> semVideo = new ArrayList<>();
        for (Foto foto : fotos) {
            if (!(foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()
                    || foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()
                    || foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue())) semVideo.add(foto);
        }
        this.Fotos = semVideo;
    }

    private void alteraStatusSequencia(final int indexFinal) {
        // Runs on the UI thread because the resize callback can reach ModoContinuo from outside
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txtNumeroFotoTotal.setText((String.valueOf(Fotos.size())));
                    txtNumeroFotoAtual.setText(String.valueOf(indexFinal + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the sem_foto placeholder as the photo, with its MD5 hash, and clears the file name
     * and paths. The record is marked not applicable and not sent, then the screen advances or
     * finishes at the end of the list.
     */
    private void saveNaoAplicavel() {
        int index = getIndex();
        try {

            Drawable d = ContextCompat.getDrawable(this, R.drawable.sem_foto);
            Bitmap bitmap = ((BitmapDrawable)d).getBitmap();

            // Compression quality depends on the configured resolution, the same function used for
            // capture.
            byte[] imgByte = IOUtil.readBitmap(bitmap, CompreensaoUtil.get(width, height));
            String hash = MD5Helper.getHashMD5(imgByte);

            mFotoDaVez.setHash(hash);
            mFotoDaVez.setFoto(imgByte);
            mFotoDaVez.setNomeArquivo("");
            mFotoDaVez.setCaminho("");
            mFotoDaVez.setCaminhoEditada("");
            mFotoDaVez.setAplicavel(false);
            mFotoDaVez.setEnviada(false);

            DAOFoto.getInstace(mContext).edit(mFotoDaVez);

            int proximo = index + 1;
            if (proximo == Fotos.size()) {                               //SE É A ÚLTIMA POSIÇÃO DA LISTA
                setResult(5);
                mCamera.stop();
                finish();
            } else {
                mFotoDaVez = Fotos.get(proximo);
                ModoContinuo();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showMsg(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Always reports the touch as handled after the default processing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts on every resume because startEdicao, the back key, confirm and
        // onSaveInstanceState all stop it.
        mCamera.start();
        // Listening is restarted because the recognizer does not keep running while the activity
        // is away.
        if (voiceAtivo) talkForPhoto();
        mCamera.getPreviewSize();
        seekZoom.setMax(50);
        mCamera.setZoom(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down acts as a shutter and back closes with result 5. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            takePicture();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCamera.stop();
            setResult(5);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * The parameter shadows the timer field. A value above 0 shows "Ns" and 0 hides the label.
     */
    private void showSegundos(final int timer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer > 0) {
                    if (txtTempo.getVisibility() == View.GONE)
                        txtTempo.setVisibility(View.VISIBLE);
                    txtTempo.setText(timer + "s");
                } else {
                    txtTempo.setVisibility(View.GONE);
                    txtTempo.setText("");
                }
            }
        });
    }

    private void takePicture() {
        // Voice listening stops before each shot, whatever triggered it.
        fecharReconhecimento();
        try {
            // Repeat triggers (key, long press, repeated voice matches) are ignored while a
            // capture, countdown or preview is in progress.
            if (!isShooting) {
                mCamera.setPictureSize(width, height);
                mCamera.setJpegQuality(CompreensaoUtil.get(width, height));
                isShooting = true;
                // With a timer the first call only starts the countdown and returns with
                // isShooting still set. Example: timer 6 shows 6s, each tick shows the whole
                // seconds left with a beep, and onFinish sets timer to 0, clears isShooting and
                // calls takePicture again, which then captures because timer is no longer above 0.
                if (touchMode == 2) {
                    if (timer > 0) {
                        showSegundos(timer);
                        countDownTimer = new CountDownTimer(timer * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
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
                        return;
                    }
                }
                progressCamera.show();
                // The listener is replaced on each shot, so only the latest capture handler
                // receives the picture.
                mCamera.setCameraListener(new CameraListener() {
                    @Override
                    public void onPictureTaken(final byte[] jpeg) throws Exception {

                        timer = 6;

                        // Every capture overwrites the same img.jpg, which preview restore, edit
                        // and save all read back.
                        tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");
                        IOUtil.writeToFile(tempFileImage, jpeg);

                        // The file is decoded only to log its size. The KB figure uses integer
                        // division, so 2,345,678 bytes logs as 2345kb.
                        Bitmap bmp = BitmapFactory.decodeFile(tempFileImage.getAbsolutePath());
                        Log.i(TAG, "TamanhoFotoV1: " + bmp.getWidth() + "x" + bmp.getHeight() + " " + jpeg.length / 1000 + "kb");

                        // Resizes and recompresses to the configured width and height, with the
                        // quality from the same function used for capture.
                        ImageResizeOption imageResizeOption = new ImageResizeOption.Builder()
                                .setImageProcessMode(ImageMode.ResizeAndCompress)
                                .setImageResolution(width, height) // scale image size
                                .setCompressQuality(CompreensaoUtil.get(width, height))
                                .setBitmapFilter(false)
                                .setScanRequest(ScanRequest.FALSE) // scan related request
                                .setCompressFormat(Bitmap.CompressFormat.JPEG) // image extension
                                .build();

                        MediaResizer.process(new ResizeOption.Builder()
                                .setMediaType(MediaType.IMAGE)
                                .setImageResizeOption (imageResizeOption)
                                .setTargetPath(tempFileImage.getPath())
                                .setOutputPath(tempFileImage.getAbsolutePath())
                                .setCallback((integer, s) -> {
                                    // When the resize reports back, the file is read again and its
                                    // bytes go to finalizarFoto.
                                    tempFileImage = new File(GetPath.getBranoViaPath((ApplicationContext) getApplicationContext()), "img.jpg");
                                    finalizarFoto(FileHelper.getByte(tempFileImage));
                                }).build());
                        timer = 6;
                        reconhecido = false;
                    }
                });
                mCamera.captureImage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Simple mode shows the bytes as a preview and keeps isShooting set until cancel or confirm.
     * Continuous mode saves at once and advances.
     */
    private void finalizarFoto(final byte[] foto) {
        if (shootMode == 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressCamera.dismiss();
                    rllTirarFoto.setVisibility(View.GONE);
                    rllPreview.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);//not caching original image
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    options.signature(new Key() {
                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            String.valueOf(System.currentTimeMillis());
                        }
                    });

                    Glide
                            .with(mContext)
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

    /**
     * Each tick plays a new player, which releases itself when playback completes.
     */
    private void notifySound() {
        try {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.timer);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * salvarFoto finishes the screen after saving the last item. Otherwise this moves mFotoDaVez
     * to the next item and refreshes the counters.
     */
    private void saveFotoContinuo(final File imgFile) {
        try {
            progressCamera.dismiss();
            int index = getIndex();
            salvarFoto(imgFile, index);

            if (index + 1 < Fotos.size()) {
                mFotoDaVez = Fotos.get(index + 1);
                ModoContinuo();
            }
        } catch (Exception e) {
            // A failure clears isShooting so the user can try again on the same item.
            e.printStackTrace();
            isShooting = false;
        }
    }


    private void salvarFoto(File imgFullScreenshotFile, int index) {
        // The bitmap comes from the pool decoder and is returned to the pool once persistImage has
        // used it.
        Bitmap bmp = GlideBitmapFactory.decodeFile(imgFullScreenshotFile.getAbsolutePath());
        BitmapHelper bmpHelper = new BitmapHelper((ApplicationContext) getApplicationContext(), sharedPreferences);
        // Quality is computed from the decoded bitmap's real size, not from the configured width
        // and height.
        bmpHelper.persistImage(bmp, mFotoDaVez, mVistoria, CompreensaoUtil.get(bmp.getWidth(), bmp.getHeight()));
        GlideBitmapPool.putBitmap(bmp);
        // Recomputes the inspection package size after the new image is stored and saves the
        // Vistoria.
        mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(mContext, mVistoria));
        DAOVistoria.getInstace(mContext).edit(mVistoria);
        // A photo that was already sent is marked for resend, its edited copy is cleared and it is
        // set back to not sent.
        if (mFotoDaVez.getEnviada()) {
            mFotoDaVez.setReenvio(true);
            mFotoDaVez.setFotoEditada(null);
            mFotoDaVez.setEnviada(false);
            DAOFoto.getInstace(mContext).edit(mFotoDaVez);
        }
        // Reaching the last index ends the screen with result 5. isShooting is still cleared below
        // for every call.
        if (index + 1 == Fotos.size()) {
            setResult(5);
            mCamera.stop();
            finish();
        }

        isShooting = false;
    }


    private void talkForPhoto() {
        // A new recognizer is created for each listening round, and the previous one is destroyed
        // first.
        if (speech != null) speech.destroy();
        speech = SpeechRecognizer.createSpeechRecognizer(mContext);
        speech.setRecognitionListener(this);

        // The intent is built once and reused. Partial results are turned on so the word can be
        // matched while the user is still speaking.
        if (intentReconhecimento == null) {
            intentReconhecimento = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intentReconhecimento.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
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
        // Stops voice recognition and any running countdown so that their callbacks do not act on
        // the destroyed screen.
        super.onDestroy();
        fecharReconhecimento();
        if (countDownTimer != null) countDownTimer.cancel();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onEndOfSpeech() {
        // Keeps listening in a loop while voice is on and no match has happened. Without that it
        // closes, unless a match already took the shot.
        if (voiceAtivo && !reconhecido) {
            talkForPhoto();
        } else {
            if (!reconhecido) fecharReconhecimento();
        }
    }

    private void fecharReconhecimento() {
        // The handler binds to the looper of the thread where it is first created; the shutdown
        // runs later on that looper.
        if (handler == null) handler = new Handler();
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
    }

    @Override
    public void onError(int error) {
        // Recognizer errors restart listening while voice is on, which makes the listening loop
        // survive timeouts.
        if (voiceAtivo && !reconhecido) talkForPhoto();
        else fecharReconhecimento();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }


    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onResults(Bundle results) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Matches "foto" as a substring of each candidate, ignoring case, so a word such as
        // "fotografia" also shoots. voiceAtivo is cleared only later by the posted runnable, so
        // several matching candidates can call takePicture, and the isShooting guard ignores all
        // but the first.
        if (!reconhecido) {
            for (String word : matches) {
                if (word.toLowerCase().contains("foto") && voiceAtivo) {
                    fecharReconhecimento();
                    reconhecido = true;
                    takePicture();
                }
            }
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // Recognizer events are only logged.
        Log.i(TAG, "onEvent: " + eventType);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }
}
