/*
 * Runs a camera screen that captures a photo for one Foto of a Vistoria, shrinks it to the
 * configured resolution, and then either shows it for confirmation or stores it and moves to the
 * next Foto. onCreate checks the resolution preference against the limits in ConfiguracoesCamera,
 * loads the current Foto and Vistoria from the ids in the intent, sets up the camera in
 * inicializar and wires the controls. A capture can start from the shutter button, a long click,
 * volume-down, a countdown timer or speech that contains "foto". Each one enters takePicture,
 * which isShooting guards; the camera listener writes img.jpg, MediaResizer overwrites it with the
 * resized copy, and finalizarFoto branches on shootMode. The caller gets result code 5 when a
 * sequence runs out or the user leaves, and RESULT_OK on confirm.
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
import androidx.annotation.Nullable;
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
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

/**
 * Implements RecognitionListener itself, so the SpeechRecognizer built in talkForPhoto reports to
 * this activity's speech callbacks.
 */
public class ActivityCameraV2 extends BaseActivity implements RecognitionListener {

	static {
		// Runs once when the class loads, before any instance inflates its layout, so AppCompat
		// can inflate vector drawables referenced from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Filled by the inject call in onCreate; DialogHelper, ConfiguracoesCamera and BitmapHelper
	 * all read from it, so it must be injected before any of them runs.
	 */
	@Inject
	SharedPreferences sharedPreferences;

	@BindView(R.id.imgFotoPreview)
	ImageView imgFotoPreview;

	@BindView(R.id.linearFotos)
	LinearLayout linearFotos;

	@BindView(R.id.rllTirarFoto)
	RelativeLayout rllTirarFoto;

	@BindView(R.id.rllPreview)
	FrameLayout rllPreview;

	@BindView(R.id.btnTakePicture)
	ImageButton btnTakePicture;

	@BindView(R.id.btnCancelar)
	Button btnCancelar;

	@BindView(R.id.btnConfirmar)
	Button btnConfirmar;

	@BindView(R.id.btnEditar)
	Button btnEditar;

	@BindView(R.id.linearFlash)
	LinearLayout linearFlash;

	@BindView(R.id.txtFlashStatus)
	TextView txtFlashStatus;

	@BindView(R.id.btnFlash)
	ImageButton btnFlash;

	@BindView(R.id.linearFlashAuto)
	LinearLayout linearFlashAuto;

	@BindView(R.id.linearFlashOn)
	LinearLayout linearFlashOn;

	@BindView(R.id.linearFlashOff)
	LinearLayout linearFlashOff;

	@BindView(R.id.linearOpcoesFlash)
	LinearLayout linearOpcoesFlash;

	@BindView(R.id.linearBrilho)
	LinearLayout linearBrilho;

	@BindView(R.id.linOpcaoBrilho)
	LinearLayout linOpcaoBrilho;

	@BindView(R.id.btnTouchMode)
	ImageButton btnTouchMode;

	/**
	 * Checked selects the front camera and unchecked the back camera, through facinMode and
	 * validaFacinMode.
	 */
	@BindView(R.id.facin)
	CheckBox facin;

	@BindView(R.id.linearSequenciaFotos)
	LinearLayout linearSequenciaFotos;

	@BindView(R.id.txtTouchMode)
	TextView txtTouchMode;

	@BindView(R.id.txtShootMode)
	TextView txtShootMode;

	@BindView(R.id.txtFotoAtual)
	TextView txtFotoAtual;

	@BindView(R.id.txtStatusVoice)
	TextView txtStatusVoice;

	@BindView(R.id.btnBrilho)
	ImageButton btnBrilho;

	@BindView(R.id.flashlight)
	ImageButton flashlight;

	@BindView(R.id.txtNumeroFotoAtual)
	TextView txtNumeroFotoAtual;

	@BindView(R.id.txtNumeroFotoTotal)
	TextView txtNumeroFotoTotal;

	@BindView(R.id.linearFotoPadrao)
	LinearLayout linearFotoPadrao;

	@BindView(R.id.seekBrilho)
	SeekBar seekBrilho;

	@BindView(R.id.seekZoom)
	SeekBar seekZoom;

	@BindView(R.id.btnVoice)
	ImageButton btnVoice;

	@BindView(R.id.txtTempo)
	TextView txtTempo;

	@BindView(R.id.txtVersao)
	TextView txtVersao;

	@BindView(R.id.linearProximo)
	LinearLayout linearProximo;

	@BindView(R.id.btnShootMode)
	ImageButton btnShootMode;

	@BindView(R.id.camera)
	CameraView2 mCamera;

	private MediaActionSound sound;

	/**
	 * Bundle key that carries inPreview across recreation, so a rotated screen can return to the
	 * preview of img.jpg.
	 */
	private final static String INPREVIEWMODE = "inPreview";

	private SpeechRecognizer speech;
	Intent intentReconhecimento;
	private static String TAG = "Fernanda";
	/**
	 * Countdown length in seconds for touch mode 2. The countdown lowers it, onPictureTaken and
	 * finalizarFoto set it back to 6, and validaTouchMode restores 6 when it finds it at 0.
	 */
	private int timer = 6;
	private Context mContext;
	private Handler handler;
	private ProgressDialog progressCamera;

	/**
	 * 0 means flash on, 1 off and 2 auto, as validaOpcaoFlash reads it; starting at 1 opens the
	 * screen with the flash off.
	 */
	private int opcaoFlashMode = 1;
	private int flashLightMode;
	/**
	 * 0 is single shot with a preview to confirm; 1 is continuous, where each capture is saved and
	 * the next Foto in Fotos becomes current.
	 */
	private int shootMode = 0;
	/**
	 * 0 maps a tap to autofocus, 1 maps a long tap to taking the picture, and 2 uses the countdown
	 * timer; validaTouchMode applies it.
	 */
	private int touchMode = 0;
	/**
	 * Target resolution from the preferences, used to bound the camera size selection, as the
	 * resize target and to choose the JPEG quality.
	 */
	private int width;
	private int height;
	private int facinMode;

	/**
	 * Set when a capture starts and cleared on cancel, confirm, the end of salvarFoto, the end of
	 * a countdown or a failure in saveFotoContinuo; takePicture does nothing while it is set, so
	 * overlapping triggers give one capture.
	 */
	private boolean isShooting = false;
	/**
	 * True while the captured image is on screen for confirmation; onSaveInstanceState stores it.
	 */
	private boolean inPreview = false;
	/**
	 * Set once a partial speech result contains "foto"; it stops the speech callbacks from
	 * restarting listening or shooting again until finalizarFoto clears it.
	 */
	private boolean reconhecido = false;

	/**
	 * Brightness value: half the maximum exposure correction when the panel opens, then the raw
	 * seek-bar progress, which the camera receives divided by 100.
	 */
	private float newExposure;

	public static final short REQUEST_FOR_REFRESH_LIST = 0;

	/**
	 * The Foto the next capture is saved into; continuous mode moves it forward through Fotos.
	 */
	private Foto mFotoDaVez;

	/**
	 * Empty until ModoContinuo loads the Vistoria's photos without video, extra and panoramic
	 * entries; getIndex and the end-of-list checks read it.
	 */
	private List<Foto> Fotos;

	private long codVistoria;
	/**
	 * Modalities above 100 block continuous mode in the shoot-mode button handler.
	 */
	private int codModalidade;
	private Vistoria mVistoria;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationContext.getComponent().inject(this);

		setContentView(R.layout.activity_camera_v2);
		// Binds every @BindView field; no view field may be touched before this call.
		ButterKnife.bind(this);

		// takePicture shows this dialog, and finalizarFoto or saveFotoContinuo dismiss it once the
		// resized image is ready.
		progressCamera = new DialogHelper(this, sharedPreferences).showProgressDialog("", "Carregando...");

		// Lets the CameraView open and close the camera in step with this activity's lifecycle.
		mCamera.setLifecycleOwner(this);

		// The application context serves toasts, Glide loads and DAO lookups for the rest of the
		// screen.
		mContext = this.getApplicationContext();

		// Element 0 is the width and element 1 the height; parseInt throws if either is not a
		// plain integer.
		String[] valores = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);

		width = Integer.parseInt(valores[0]);
		height = Integer.parseInt(valores[1]);
		txtVersao.setText("v2");

		// When CheckOptions.isActive() is false, both resolution checks below are skipped. For
		// example, with a configured minimum of 1280x720, a 1024x768 preference fails on width and
		// closes the screen with a message.
		boolean race = CheckOptions.isActive();

		//valida o tamanho minimo
		if (!(width >= ConfiguracoesCamera.getWidth() && height >= ConfiguracoesCamera.getHeight()) && race) {
			showMsg(getString(R.string.erro_resolucao));
			finish();
			return;
		}

		//valida o tamanho máximo
		if ((width > ConfiguracoesCamera.getWidthMax() || height > ConfiguracoesCamera.getHeightMax()) && race) {
			showMsg(getString(R.string.erro_resolucao_max));
			finish();
			return;
		}

		// codFotoAtual falls back to 0 when absent, while the other two reads need getExtras() to
		// be non-null.
		Intent it = getIntent();
		Fotos = new ArrayList();

		mFotoDaVez = DAOFoto.getInstace(this).buscarFotosPorIdFoto(it.getLongExtra("codFotoAtual", 0));
		codVistoria = it.getExtras().getLong("codVistoria");
		codModalidade = it.getExtras().getInt("codModalidade");
		mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);

		// A long click on the preview shoots in every touch mode, separate from the LONG_TAP
		// gesture mapping.
		mCamera.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				takePicture();
				return true;
			}
		});

		// Configures the camera and registers its listener before the permission check, so
		// captures can still be handled when the code below is skipped.
		inicializar();
		// Without camera permission the torch button is hidden and every listener below is left
		// unset, including voice, flash, brightness, modes, confirm and cancel.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			flashlight.setVisibility(View.GONE);
			return;
		}

		validaTouchMode();

		// Tints both the track and the thumb of the brightness bar white.
		seekBrilho.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		seekBrilho.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


		linearFlash.setOnClickListener(ativarOpcoesFlash);
		btnFlash.setOnClickListener(ativarOpcoesFlash);

		linearFlashAuto.setOnClickListener(opcaoFlash);
		linearFlashOff.setOnClickListener(opcaoFlash);
		linearFlashOn.setOnClickListener(opcaoFlash);


		// After recreation only the flag comes back, so the preview is reloaded from img.jpg on
		// disk.
		if (savedInstanceState != null) {
			inPreview = savedInstanceState.getBoolean(INPREVIEWMODE);

			if (inPreview) {
				rllTirarFoto.setVisibility(View.GONE);
				rllPreview.setVisibility(View.VISIBLE);
				isShooting = false;
				File file = new File(GetPath.getBranoViaPath(), "img.jpg");

				// Disk cache and memory cache are both off, so Glide decodes the current img.jpg
				// rather than a cached image from an earlier capture under the same path.
				RequestOptions options = new RequestOptions();
				options.diskCacheStrategy(DiskCacheStrategy.NONE);
				options.skipMemoryCache(true);
				options.centerCrop();
				options.signature(new Key() {
					@Override
					public void updateDiskCacheKey(MessageDigest messageDigest) {
						long currentTimeStamp = System.currentTimeMillis();
						String id = String.valueOf(currentTimeStamp);
					}
				});

				Glide.with(mContext)
						.load(file)
						.apply(options)
						.into(imgFotoPreview);
			}
		}

		if (this.touchMode == 2 && this.timer != 5) {
			takePicture();
		}

		// Toggles voice capture: when it is on, fecharReconhecimento turns it off; when it is off,
		// a new recognizer starts and reconhecido is cleared so the word "foto" can fire again.
		btnVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		facin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundCallback, boolean b) {
				facinMode = b ? 1 : 0;
				validaFacinMode();
			}
		});


		// Torch toggle. resetFlash clears all highlights first; turning the torch off goes through
		// flashOff (Flash.OFF), and turning it on marks Auto in the UI through flashAuto(false)
		// without touching the camera, then sets TORCH. opcaoFlashMode is left as it was.
		flashlight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetFlash();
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

		// On opening, the bar spans 0 to max*100 with the thumb at half. For example, a maximum of
		// 2.0 gives a bar of 200 and progress 100; if that changes the progress, the listener
		// applies 100/100 = 1.0.
		btnBrilho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (linearBrilho.getVisibility() == View.GONE) {
					linearBrilho.setVisibility(View.VISIBLE);

					float maxValue = mCamera.getCameraOptions().getExposureCorrectionMaxValue();
					newExposure = maxValue / 2;
					seekBrilho.setMax((int) (maxValue * 100));
					seekBrilho.setProgress((int) (newExposure * 100));

				} else {
					linearBrilho.setVisibility(View.GONE);
				}
			}
		});

		// Cycles through touch modes 0, 1, 2 and back to 0, then remaps the gestures.
		btnTouchMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// Continuous mode is refused for EXTRA and PANORAMICA photos, because removeVideo leaves
		// those categories out of the sequence, and for modalities above 100; otherwise shootMode
		// flips between 0 and 1.
		btnShootMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// Skips the current Foto. For example, with 8 entries and the current one at index 7, the
		// next index 8 equals the size, so the screen closes with 5. If the current Foto is not in
		// the list, getIndex gives -1 and the first entry becomes current.
		linearProximo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int indexFinal = getIndex() + 1;

				if (indexFinal == Fotos.size()) {
					setResult(5);
					finish();
				} else {
					mFotoDaVez = Fotos.get(indexFinal);
					ModoContinuo();
				}
			}
		});


		// Saves the placeholder image as the current Foto and advances, as saveNaoAplicavel
		// describes.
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

		// Returns to the live camera and clears isShooting so another capture can start; img.jpg
		// stays on disk.
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		// Saves img.jpg into the current Foto before opening the editor. Index 0 makes
		// salvarFoto's end-of-list check finish this activity only when Fotos holds exactly one
		// entry.
		btnEditar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				File file = new File(GetPath.getBranoViaPath(), "img.jpg");
				salvarFoto(file, 0);
				startEdicao();
			}
		});

		// Confirm does not call salvarFoto; it returns RESULT_OK with the original intent and
		// leaves the captured image in img.jpg.
		btnConfirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent returnIntent = getIntent();
				setResult(RESULT_OK, returnIntent);
				isShooting = false;
				finish();
			}
		});

		// Progress is in hundredths of exposure correction; for example, progress 150 sets a
		// correction of 1.5.
		seekBrilho.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				newExposure = ((float) progresValue);
				mCamera.setExposureCorrection(newExposure / 100);
			}
		});

		// Maps progress 0..100 to camera zoom 0.0..1.0; onZoomChanged moves the bar back when the
		// user pinches.
		seekZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCamera.setZoom(((float) progress) / 100);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Applies the starting flash option, which is off because opcaoFlashMode begins at 1.
		validaOpcaoFlash();
	}

	/**
	 * Plays a system navigation sound as a shutter cue, getting the AudioManager on first use; any
	 * exception is only printed.
	 */
	private void clickSound() {
		try {
			if (mgr == null) {
				mgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			}
			mgr.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inicializar() {
		// JPEG stills in picture mode, pinch zoom, the Camera2 engine and no device-orientation
		// rotation; setPlaySounds below also lets the camera play its own capture sound.
		mCamera.setPictureFormat(PictureFormat.JPEG);
		mCamera.setMode(Mode.PICTURE);
		mCamera.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
		mCamera.setEngine(Engine.CAMERA2);
		mCamera.setUseDeviceOrientation(false);
		mCamera.setSoundEffectsEnabled(false);

		seekZoom.setMax(100);

		mCamera.setPlaySounds(true);
		mCamera.setAutoFocusMarker(new DefaultAutoFocusMarker());


		// Each bound has 75 px of slack. For example, a 1920x1080 preference accepts sizes up to
		// 1995x1155, and the minimum is the configured width and height minus 75.
		SizeSelector widthpicture = SizeSelectors.maxWidth(width + 75);
		SizeSelector heightpicture = SizeSelectors.maxHeight(height + 75);

		SizeSelector minWidth = SizeSelectors.minWidth(ConfiguracoesCamera.getWidth() - 75);
		SizeSelector minHeight = SizeSelectors.minHeight(ConfiguracoesCamera.getHeight() - 75);
		// A tolerance of 0 accepts only sizes whose ratio is exactly 16:9.
		SizeSelector ratio = SizeSelectors.aspectRatio(AspectRatio.of(16, 9), 0);

		SizeSelector sizeLimits = SizeSelectors.and(
				widthpicture,
				heightpicture,
				minWidth,
				minHeight
		);

		SizeSelector myCondition = SizeSelectors.and(
				ratio,
				sizeLimits
		);

		// tenta 16:9 dentro dos limites, depois só 16:9, depois só os limites, por fim o maior tamanho
		SizeSelector finalSize = SizeSelectors.or(myCondition, ratio, sizeLimits, SizeSelectors.biggest());

		mCamera.setPictureSize(finalSize);
		Log.i(TAG, "inicializar: " + mCamera.getPictureSize());

		mCamera.addCameraListener(new CameraListener() {

			@Override
			public void onPictureTaken(@NonNull PictureResult result) throws Exception {
				super.onPictureTaken(result);
				final byte[] jpj = result.getData();

				// Puts the countdown back to its full length, so the next timer-mode capture waits
				// the whole time again.
				timer = 6;

				tempFileImage = new File(GetPath.getBranoViaPath(), "img.jpg");

				IOUtil.writeToFile(tempFileImage, jpj);

				Bitmap bitmap = BitmapFactory.decodeFile(tempFileImage.getAbsolutePath());

				Log.i(TAG, "TamanhoFotoV2: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + jpj.length / 1000 + "kb");

				// Resizes to the preference resolution, with a JPEG quality that CompreensaoUtil
				// picks from the same width and height.
				final ImageResizeOption option = new ImageResizeOption.Builder()
						.setImageProcessMode(ImageMode.ResizeAndCompress)
						.setImageResolution(width, height)
						.setCompressQuality(CompreensaoUtil.get(width, height))
						.setBitmapFilter(false)
						.setScanRequest(ScanRequest.FALSE)
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.build();

				// Output path equals the input, so the resized file replaces the capture; the
				// callback reads the bytes back and hands them to finalizarFoto, which switches to
				// the UI thread itself.
				MediaResizer.process(new ResizeOption.Builder()
						.setMediaType(MediaType.IMAGE)
						.setImageResizeOption(option)
						.setTargetPath(tempFileImage.getPath())
						.setOutputPath(tempFileImage.getAbsolutePath())
						.setCallback((integer, s) -> {
							tempFileImage = new File(GetPath.getBranoViaPath(), "img.jpg");
							byte[] fotoResizer = FileHelper.getByte(tempFileImage);
							finalizarFoto(fotoResizer);
						}).build());
			}

			@Override
			public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
				super.onZoomChanged(newValue, bounds, fingers);
				Log.i(TAG, "onZoomChanged: " +  newValue);
				seekZoom.setProgress((int)(newValue * 100));
			}

			@Override
			public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
				super.onExposureCorrectionChanged(newValue, bounds, fingers);
				Log.i(TAG, "onExposureCorrectionChanged: " +  newValue);
			}
		});
	}

	/**
	 * In single mode the resized bytes are shown for Confirm, Cancel or Edit; in continuous mode
	 * the file is saved straight into the current Foto. In both cases timer and reconhecido are
	 * reset for the next capture.
	 */
	private void finalizarFoto(byte[] fotoResizer) {
		if (shootMode == 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressCamera.dismiss();
					rllTirarFoto.setVisibility(View.GONE);
					rllPreview.setVisibility(View.VISIBLE);

					RequestOptions options = new RequestOptions();
					options.diskCacheStrategy(DiskCacheStrategy.NONE);
					options.skipMemoryCache(true);
					options.centerCrop();
					options.signature(new Key() {
						@Override
						public void updateDiskCacheKey(MessageDigest messageDigest) {
							long currentTimeStamp = System.currentTimeMillis();
							String id = String.valueOf(currentTimeStamp);
						}
					});

					Glide.with(mContext)
							.load(fotoResizer)
							.apply(options)
							.into(imgFotoPreview);

					// Recorded so onSaveInstanceState can restore the preview after rotation.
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
	 * Clears the highlight from all three flash options and resets the torch icon; callers then
	 * highlight the option that is in effect.
	 */
	private void resetFlash() {
		linearFlashAuto.setBackgroundResource(R.color.black_semi_transparent);
		linearFlashOff.setBackgroundResource(R.color.black_semi_transparent);
		linearFlashOn.setBackgroundResource(R.color.black_semi_transparent);

		flashlight.setImageResource(R.drawable.flashlight_off);
	}


	/**
	 * Opens the editor for the current Foto and Vistoria with request code 0; onActivityResult
	 * handles the return.
	 */
	public void startEdicao() {
		Intent it = new Intent(this, ActivityEditarImagem.class);
		it.putExtra("codFotoAtual", mFotoDaVez.getId());
		it.putExtra("codVistoria", mVistoria.getId());

		startActivityForResult(it, 0);
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// 0 is RESULT_CANCELED, so an editor that ends canceled, for example through back, also
		// closes this screen with 5; other results keep the camera open. requestCode is not
		// checked.
		if (resultCode == 0) {
			setResult(5);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the preview flag survives recreation; flash, touch, shoot and facing modes go back
		// to their field defaults.
		outState.putBoolean(INPREVIEWMODE, inPreview);

	}

	/**
	 * Shows or hides the sequence controls. Entering continuous mode also loads the photo list
	 * through ModoContinuo, which the next-photo and save paths depend on.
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

	private void validaTouchMode() {
		// Clears both tap mappings first, so switching modes leaves no stale action; for example,
		// a LONG_TAP mapped to TAKE_PICTURE in mode 1 does not survive into mode 2.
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
			// Restores a full countdown if the last countdown ended at 0 without a capture
			// resetting it.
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
	 * Shows or hides the flash option panel each time it is called.
	 */
	private void validaOpcoesFlash() {
		if (linearOpcoesFlash.getVisibility() == View.GONE) {
			linearOpcoesFlash.setVisibility(View.VISIBLE);
		} else {
			linearOpcoesFlash.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies opcaoFlashMode to both the camera and the UI after clearing the old highlights; mode
	 * 0 is handled inline, while 1 and 2 use the helpers below.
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
	 * With verificar false, only the icon, label and highlight change; the torch button uses this
	 * so the camera can stay in TORCH.
	 */
	private void flashAuto(boolean verificar) {
		btnFlash.setImageResource(R.drawable.flash_auto);
		txtFlashStatus.setText("Auto");
		if (verificar) {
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
	 * Shared by the flash row and the flash button; both just open or close the option panel.
	 */
	View.OnClickListener ativarOpcoesFlash = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			validaOpcoesFlash();
		}
	};

	/**
	 * Identifies the chosen option by comparing the clicked view with the three bound rows,
	 * applies it and closes the panel.
	 */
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
			validaOpcaoFlash();
			linearOpcoesFlash.setVisibility(View.GONE);
		}
	};

	/**
	 * Reloads the photo list from the database on every call, filters it, then updates the counter
	 * and the description. getIndex relies on Foto.equals to find mFotoDaVez among the entries
	 * just loaded; when none matches, it returns -1 and the counter shows 0.
	 */
	private void ModoContinuo() {
		Fotos = DAOFoto.getInstace(mContext).buscarFotosPorIdVistoria(codVistoria);

		removeVideo(Fotos);

		alteraStatusSequencia(getIndex());

		txtFotoAtual.setText(mFotoDaVez.getDescricao());
	}

	/**
	 * Keeps photos whose category is none of VIDEO, EXTRA or PANORAMICA, and writes the result to
	 * the Fotos field rather than changing the list passed in.
	 */
	private void removeVideo(List<Foto> fotos) {
		List<Foto> fotosFinal = new ArrayList<>();

		for (Foto f : fotos) {
			if (f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.VIDEO.getValue() &&
					f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.EXTRA.getValue() &&
					f.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {

				fotosFinal.add(f);
			}
		}
		Fotos = fotosFinal;
	}

	/**
	 * Shows a 1-based position: index 2 in a list of 8 displays "3" of "8". It is posted to the UI
	 * thread, so it is safe to call from callbacks.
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
	 * Stores the placeholder drawable in the current Foto, compressed at the quality used for real
	 * photos, with its MD5 hash and empty file paths, marked not applicable and not sent. It then
	 * advances like the next button, closing with 5 after the last entry. The cast requires the
	 * placeholder to be a bitmap drawable.
	 */
	private void saveNaoAplicavel() {
		int indexFinal = getIndex();
		try {
			Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.sem_foto)).getBitmap();

			byte[] foto = IOUtil.readBitmap(bitmap, CompreensaoUtil.get(width, height));

			String md5 = MD5Helper.getHashMD5(foto);
			mFotoDaVez.setHash(md5);
			mFotoDaVez.setFoto(foto);
			mFotoDaVez.setNomeArquivo("");
			mFotoDaVez.setCaminho("");
			mFotoDaVez.setCaminhoEditada("");
			mFotoDaVez.setAplicavel(false);
			mFotoDaVez.setEnviada(false);

			DAOFoto.getInstace(mContext).edit(mFotoDaVez);
			indexFinal++;
			if (indexFinal == Fotos.size()) {
				setResult(5);
				finish();
			} else {
				mFotoDaVez = Fotos.get(indexFinal);
				ModoContinuo();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showMsg(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.show();
	}


	/**
	 * Consumes every touch that reaches the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		return true;
	}

	@Override
	protected void onResume() {
		// Starts listening again after the activity resumes, for example when returning from the
		// editor, while voice mode is still on.
		super.onResume();
		if (voiceAtivo) {
			talkForPhoto();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume-down shoots and back closes with 5; both return true, so the system does not
		// change the volume or run its own back handling.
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
	 * Shows the remaining seconds, such as "4s", and hides and clears the label at 0; it is posted
	 * to the UI thread because the timer callbacks call it.
	 */
	private void showSegundos(final int segundos) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (segundos > 0) {
					if (txtTempo.getVisibility() == View.GONE) {
						txtTempo.setVisibility(View.VISIBLE);
					}
					txtTempo.setText(segundos + "s");
				} else {
					txtTempo.setVisibility(View.GONE);
					txtTempo.setText("");
				}
			}
		});
	}

	File tempFileImage;

	/**
	 * Stops voice listening before any capture. In timer mode with seconds left, a countdown of
	 * timer*1000 ms ticks every second: each tick stores the whole seconds left, shows them and
	 * beeps. onFinish sets timer to 0 and clears isShooting, so the recursive call takes the
	 * immediate branch. For example, timer 6 gives about six seconds before the shot.
	 */
	private void takePicture() {
		fecharReconhecimento();
		try {
			if (!isShooting) {
				isShooting = true;

				if (this.touchMode == 2 && this.timer > 0) {
					showSegundos(this.timer);

					new CountDownTimer(this.timer * 1000, 1000) {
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

				} else {
					clickSound();
					// The dialog stays up until the resized image reaches finalizarFoto or
					// saveFotoContinuo.
					progressCamera.show();
					mCamera.takePicture();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a MediaPlayer for each beep and releases it when playback completes; a failure only
	 * prints the exception.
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

	SoundPool onBeep;
	/**
	 * Filled on first use by clickSound.
	 */
	AudioManager mgr;

	/**
	 * Saves the capture into the current Foto and makes the next entry current. When the saved
	 * Foto is the last one, salvarFoto has already finished the activity. An exception clears
	 * isShooting so capturing can go on.
	 */
	private void saveFotoContinuo(File file) {
		try {
			progressCamera.dismiss();
			int indexFinal = getIndex();
			salvarFoto(file, indexFinal);
			indexFinal++;

			if (indexFinal < Fotos.size()) {
				mFotoDaVez = Fotos.get(indexFinal);
				ModoContinuo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isShooting = false;
		}
	}

	private void salvarFoto(File file, int indexFinal) {
		final Bitmap bitmap = GlideBitmapFactory.decodeFile(file.getAbsolutePath());

		new BitmapHelper(this, sharedPreferences).persistImage(bitmap, mFotoDaVez, mVistoria, CompreensaoUtil.get(bitmap.getWidth(), bitmap.getHeight()));
		GlideBitmapPool.putBitmap(bitmap);

		mVistoria.setTamanhoPacote(ProgressHelper.getVistoriaSize(mContext, mVistoria));

		DAOVistoria.getInstace(this.mContext).edit(mVistoria);
		if (mFotoDaVez.getEnviada()) {
			mFotoDaVez.setReenvio(true);
			mFotoDaVez.setFotoEditada(null);
			mFotoDaVez.setEnviada(false);
			DAOFoto.getInstace(mContext).edit(mFotoDaVez);
		}

		indexFinal++;
		if (indexFinal == Fotos.size()) {
			setResult(5);
			finish();
		}
		isShooting = false;
	}

	/**
	 * True while voice capture is on; fecharReconhecimento clears it on the handler thread.
	 */
	boolean voiceAtivo = false;

	/**
	 * Destroys any earlier recognizer before creating one bound to this listener. The intent is
	 * built once, asking for Brazilian Portuguese free-form hands-free recognition with partial
	 * results, which onPartialResults relies on.
	 */
	private void talkForPhoto() {
		if (speech != null) {
			speech.destroy();
		}
		speech = SpeechRecognizer.createSpeechRecognizer(mContext);
		speech.setRecognitionListener(this);
		if (intentReconhecimento == null) {
			intentReconhecimento = new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE");
			intentReconhecimento.putExtra("android.speech.extra.LANGUAGE", "pt-BR");
			intentReconhecimento.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
			intentReconhecimento.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
			intentReconhecimento.putExtra("calling_package", getPackageName());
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
		// Ends voice recognition as the screen is destroyed, then asks the runtime for a garbage
		// collection.
		super.onDestroy();

		fecharReconhecimento();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onBeginningOfSpeech() {

	}

	@Override
	public void onBufferReceived(byte[] buffer) {

	}

	/**
	 * While voice mode is on and no "foto" has been heard, listening restarts when speech ends,
	 * which keeps recognition running without further taps.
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
	 * Posts the shutdown through a Handler created on the thread of the first call. It acts only
	 * while voiceAtivo is set, so repeated calls, such as the one in takePicture after a voice
	 * trigger, do nothing more.
	 */
	private void fecharReconhecimento() {
		if (handler == null) {
			handler = new Handler();
		}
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

	/**
	 * Recognition errors also restart listening while voice mode is on and nothing has been
	 * recognized; otherwise voice capture is closed.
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
	 * Checks every candidate case-insensitively for "foto". voiceAtivo is cleared only when the
	 * posted shutdown runs, so a second matching candidate in the same list calls takePicture
	 * again, and isShooting blocks that second call.
	 */
	@Override
	public void onPartialResults(Bundle partialResults) {
		ArrayList<String> arrayList = partialResults.getStringArrayList("results_recognition");

		if (reconhecido == false) {
			Iterator<String> iterator = arrayList.iterator();
			String strValue;
			while (iterator.hasNext()) {
				strValue = iterator.next();
				if (strValue.toLowerCase().contains("foto") && voiceAtivo) {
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
