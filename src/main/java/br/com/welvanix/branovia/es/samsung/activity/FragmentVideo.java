/*
 * Runs a video capture screen: a camera preview plus one button that starts and stops recording
 * into an MP4 muxer fed by a video encoder and, for some photo descriptions, an audio encoder.
 * onViewCreated sets the countdown and minimum duration from the vehicle type the host
 * ActivityVideo reports, or from a switch when that type is none of the three handled.
 * startRecording builds the muxer and encoders and starts a one-second timer whose ticks, run on
 * the UI thread, update the time text and vehicle image. stopRecording ends timer and muxer on
 * expiry, on a tap after the minimum, or on pause, then passes the output path to the activity for
 * preview.
 */
package br.com.welvanix.branovia.es.samsung.activity;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.es.samsung.encoder.MediaAudioEncoder;
import br.com.welvanix.branovia.es.samsung.encoder.MediaEncoder;
import br.com.welvanix.branovia.es.samsung.encoder.MediaMuxerWrapper;
import br.com.welvanix.branovia.es.samsung.encoder.MediaVideoEncoder;

import com.flurgle.camerakit.CameraUtil;
import com.polyak.iconswitch.IconSwitch;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragmento que efetua a função de mostrar o botão para captura do vídeo
 * e exibir na tela o modo camera de captura.
 */
public class FragmentVideo extends Fragment {

    private static final String TAG = "CameraFragment";
    private static final boolean DEBUG = false;

    private ImageButton mRecordButton;
    private TextView txtTime, txtAviso;
    private boolean isRecording;
    /**
     * Non-null only between startRecording and stopRecording; the click listener uses it to decide
     * whether a tap starts or stops, and stopRecording finishes the host activity when it is null.
     */
    private MediaMuxerWrapper mMuxer;
    private CameraGLView mCameraView;
    private ImageView mImgCarro;
    private boolean mIsVeiculoPesado = false;

    private TipoVeiculoConsultadoEnum mTipoVeiculoEnum;

    /**
     * Frame size source for both the preview and the video encoder, chosen once in onCreateView.
     */
    CamcorderProfile profile;

    /**
     * Created per recording in startRecording and dropped by fecharTimer, so null means no
     * countdown is running.
     */
    Timer timer;
    Handler handler;
    /**
     * tempo is the countdown plus two, decremented each tick; in counts ticks since the start;
     * tempoOriginal is the countdown length in seconds, tempoMinimo the seconds that must run
     * before a tap may stop, and tempoRaiz a copy of tempoOriginal taken wherever it is set.
     */
    int tempo, in, tempoOriginal = 0, tempoMinimo, tempoRaiz;

    private IconSwitch mTipoVeiculo;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only the record button id is handled, so a click on a view with another id, such as
            // the camera view, does nothing.
            switch (view.getId()) {
                case R.id.record_button:
                    if (mMuxer == null) {
                        startRecording();
                    } else {
                        stopRecording(true);
                    }
                    break;
            }
        }
    };

    /**
     * Links the camera view to the video encoder for the span of a recording: the view gets the
     * encoder once it is prepared and loses it when it stops; audio encoders are ignored here.
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            if (DEBUG) Log.v(TAG, "onPrepared:encoder=" + encoder);
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder((MediaVideoEncoder) encoder);
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (DEBUG) Log.v(TAG, "onStopped:encoder=" + encoder);
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder(null);
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_samsung_camera, container, false);

        // If getting the 480p profile throws, the lowest-quality profile is used instead.
        try
        {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        catch (Exception excecao)
        {
            profile = CamcorderProfile.get(android.media.CamcorderProfile.QUALITY_LOW);
        }

        mCameraView = (CameraGLView) rootView.findViewById(R.id.cameraView);
        mTipoVeiculo = (IconSwitch) rootView.findViewById(R.id.switch_tipo_veiculo);
        mImgCarro = (ImageView) rootView.findViewById(R.id.imgCarro2);
        txtAviso = (TextView) rootView.findViewById(R.id.txtAviso);

        // The preview is sized from the same profile whose width and height are later passed to
        // MediaVideoEncoder, so both match.
        mCameraView.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

        handler = new Handler(Looper.getMainLooper());

        mCameraView.setOnClickListener(mOnClickListener);

        updateScaleModeText();

        mRecordButton = (ImageButton) rootView.findViewById(R.id.record_button);

        txtTime = (TextView) rootView.findViewById(R.id.txtTime);

        mRecordButton.setOnClickListener(mOnClickListener);

        // The host must be an ActivityVideo or this cast throws; the vehicle type read here drives
        // the timing set up in onViewCreated, which runs after this method returns.
        mTipoVeiculoEnum = ((ActivityVideo)getActivity()).getTipoVeiculoConsultadoEnum();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) Log.v(TAG, "onResume:");
        mCameraView.onResume();
    }

    @Override
    public void onPause() {
        if (DEBUG) Log.v(TAG, "onPause:");
        // A recording in progress is finalized before the preview pauses; with none in progress,
        // stopRecording finishes the host activity instead.
        stopRecording(false);
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (DEBUG) Log.v(TAG, "onDestroy:");
        super.onDestroy();
        // Cancels a countdown still scheduled so its task stops posting work to the UI thread.
        fecharTimer();
    }

    private void setImageCar(long segundos)
    {
        // getResources needs the fragment attached to an activity, so a detached fragment or a
        // missing image view skips the update.
        if(mImgCarro == null || getActivity() == null)
        {
            return;
        }

        if(!mIsVeiculoPesado)
        {
            // Maps remaining seconds to frame carroN with N = 10 - seconds, so the image steps
            // from carro0 at the start of a 10-second count to carro10 at zero; any other value,
            // including the negative counts of the last two ticks, shows carro0.
            switch ((int)segundos) {
                case 0:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro10));
                    break;
                case 1:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro9));
                    break;
                case 2:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro8));
                    break;
                case 3:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro7));
                    break;
                case 4:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro6));
                    break;
                case 5:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro5));
                    break;
                case 6:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro4));
                    break;
                case 7:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro3));
                    break;
                case 8:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro2));
                    break;
                case 9:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro1));
                    break;
                case 10:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
                    break;
                default:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
                    break;
            }
        }
        else
        {
            // Same scheme over 30 seconds: caminhaoN with N = 30 - seconds, e.g. 12 seconds left
            // shows caminhao18; anything outside 0 to 30 shows caminhao0.
            switch ((int)segundos)
            {
                case 0:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao30));
                    break;
                case 1:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao29));
                    break;
                case 2:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao28));
                    break;
                case 3:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao27));
                    break;
                case 4:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao26));
                    break;
                case 5:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao25));
                    break;
                case 6:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao24));
                    break;
                case 7:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao23));
                    break;
                case 8:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao22));
                    break;
                case 9:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao21));
                    break;
                case 10:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao20));
                    break;
                case 11:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao19));
                    break;
                case 12:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao18));
                    break;
                case 13:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao17));
                    break;
                case 14:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao16));
                    break;
                case 15:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao15));
                    break;
                case 16:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao14));
                    break;
                case 17:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao13));
                    break;
                case 18:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao12));
                    break;
                case 19:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao11));
                    break;
                case 20:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao10));
                    break;
                case 21:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao9));
                    break;
                case 22:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao8));
                    break;
                case 23:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao7));
                    break;
                case 24:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao6));
                    break;
                case 25:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao5));
                    break;
                case 26:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao4));
                    break;
                case 27:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao3));
                    break;
                case 28:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao2));
                    break;
                case 29:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao1));
                    break;
                case 30:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao0));
                    break;
                default:
                    mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao0));
                    break;
            }
        }
    }

    private void updateScaleModeText() {
        mCameraView.getScaleMode();
    }

    private void startRecording() {
        if (DEBUG) Log.v(TAG, "startRecording:");
        try {

            // The two extra seconds keep the timer running past the visible zero: for
            // tempoOriginal 10, tempo starts at 12, the first tick at once shows 00:09, the tenth
            // shows 00:00, and the twelfth, about 11 s in, brings tempo to 0 and stops the
            // recording.
            tempo      = tempoOriginal + 2;
            in         = 0;

            if (tempoOriginal != tempoRaiz)
                mRecordButton.setClickable(false);

            mRecordButton.setColorFilter(0xffff0000);    // turn red
            mRecordButton.setClickable(false);
            mMuxer = new MediaMuxerWrapper(".mp4", ((ActivityVideo)getActivity()).getmFoto(), ((ActivityVideo)getActivity()).getmVistoria());
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, profile.videoFrameWidth, profile.videoFrameHeight);

            String dscFoto = ((ActivityVideo)getActivity()).getDescricaoFoto();
            // Audio is recorded only when the activity's photo description contains "motor" in any
            // letter case; otherwise no audio encoder is created.
            if(dscFoto.toLowerCase().contains("motor"))
            {
                new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
            }

            // Prepare and start run only after the encoders for this recording have been
            // constructed with this muxer.
            mMuxer.prepare();
            mMuxer.startRecording();

            // Fixed-delay schedule with no initial delay and a 1000 ms period; the task runs on
            // the timer's own thread, so all field and view updates are posted to the UI thread.
            timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tempo--;
                            in++;

                            // On the third tick, about two seconds after start, the button becomes
                            // clickable again, so a tap before then cannot reach stopRecording.
                            if (in == 3) {
                                mRecordButton.setClickable(true);
                            }

                            // Shows the count without the two extra seconds; on the last two ticks
                            // this is -1 and -2, which setTextTime leaves out of the text.
                            setTextTime(tempo - 2);

                            // Expiry passes false, so the minimum-time check is skipped.
                            if (tempo == 0)
                                stopRecording(false);
                        }
                    });
                }
            }, 0, 1000);

            // The stop icon is set only after the muxer and timer have started; on IOException the
            // capture icon is set back and the error is logged.
            setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_stop));
            isRecording = true;
        } catch (final IOException e) {
            setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_capture));
            Log.e(TAG, "startCapture:", e);
        }
    }

    /**
     * Sets the given drawable on the view, tinted with the light camera color.
     */
    protected void setImageRes(ImageView view, Drawable drawable) {
        // One color tints both the icon and, on API 21 and later where RippleDrawable exists, the
        // ripple after CameraUtil.adjustAlpha with factor 0.3.
        int color = ContextCompat.getColor(getActivity(), R.color.mcam_color_light);
        if(Build.VERSION.SDK_INT >= 21){
            if(view.getBackground() instanceof RippleDrawable){
                ((RippleDrawable) view.getBackground()).setColor(ColorStateList.valueOf(CameraUtil.adjustAlpha(color, 0.3f)));
            }
        }
        // mutate gives this drawable its own state so the tint does not carry over to other users
        // of the same resource; the compat wrapper lets setTint work on older API levels.
        Drawable drawableWrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawableWrapped, color);
        view.setImageDrawable(drawableWrapped);
    }

    void fecharTimer()
    {
        // Nulling the field makes repeated calls, from stopRecording and onDestroy, do nothing.
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    void setTextTime(int segundos)
    {
        // Java's % keeps the sign, so a negative count gives a negative seg and the text keeps its
        // last value; e.g. 30 gives "00:30", 60 gives "01:00", and -1 leaves the text unchanged.
        // The local String below shadows the int field tempo.
        int seg = segundos % 60;
        String tempo = String.format("%02d:%02d", (int)(segundos / 60), seg);

        if (seg >= 0)
        {
            txtTime.setText(tempo);
        }

        // The image is updated even when the text is not, so negative counts land on the default
        // frame.
        setImageCar(segundos);
    }

    private void stopRecording(boolean verificarTempo) {

        // With tempoOriginal and tempoMinimo both 10, a tap while 00:07 shows gives 10 - 7 = 3 <
        // 10 and returns; only once the shown count reaches 0 does 10 - 0 pass, so a tap stops the
        // recording only at or after zero.
        if(verificarTempo)
        {
            // A tap on the button stops the recording only once tempoMinimo seconds have run (the
            // time run is tempoOriginal less the count shown, tempo - 2). Before that the call
            // returns and the timer and muxer keep running. Timer expiry and onPause pass false
            // and skip this check.
            if (tempoOriginal - (tempo - 2) < tempoMinimo)
            {
                return;
            }
        }

        // From here the stop is committed: the countdown is cancelled first so no further tick is
        // scheduled to call back into this method.
        fecharTimer();
        setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_capture));
        mRecordButton.setColorFilter(0x00000000);    // return to default color

        // With no recording in progress, as when onPause runs while idle, the host activity is
        // finished instead of showing a preview.
        if (mMuxer != null)
        {
            mMuxer.stopRecording();

            if (tempoOriginal != tempoRaiz) {
                mRecordButton.setClickable(true);
            }

            // Resets the text and image to the full countdown for the next recording.
            setTextTime(tempoOriginal);

            // The path is read before the muxer reference is dropped, then handed to the activity
            // for preview.
            String path = mMuxer.getOutputPath();
            ((ActivityVideo) getActivity()).videoPreview(path);

            // Clearing the muxer makes the next tap start a new recording.
            mMuxer = null;

            isRecording = false;
        }
        else
        {
            ((ActivityVideo) getActivity()).finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Each branch sets the countdown and the minimum to the same value: 30 s for PESADO, 10 s
        // for LEVE, 60 s for OUTROS with the image hidden; any other value, null included, uses 10
        // s and shows the switch so the user picks.
        if (mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.PESADO) {
            tempoOriginal = 30;
            tempoMinimo   = 30;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao0));
            mIsVeiculoPesado = true;
            mTipoVeiculo.setVisibility(View.GONE);
        } else if (mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.LEVE) {
            tempoOriginal = 10;
            tempoMinimo   = 10;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.GONE);
        } else if (mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.OUTROS) {
            tempoOriginal = 60;
            tempoMinimo   = 60;
            mImgCarro.setVisibility(View.INVISIBLE);
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.GONE);
        } else {
            tempoOriginal = 10;
            tempoMinimo   = 10;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.VISIBLE);
        }

        // tempoRaiz follows tempoOriginal here and in the switch listener, so the two stay equal.
        tempoRaiz = tempoOriginal;

        txtAviso.setText("O vídeo pode ser finalizado após " + tempoMinimo + " segundos.");

        // Shows the full count and first image frame, e.g. "00:30" with caminhao0 for PESADO, or
        // "01:00" for OUTROS.
        setTextTime(tempoOriginal);

        // The switch changes the countdown length, tempoMinimo, the warning and the image set.
        mTipoVeiculo.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {
            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                // RIGHT selects the 30-second heavy image set, any other side the 10-second light
                // set; setTextTime below then redraws the text and the image for the new length.
                if(current == IconSwitch.Checked.RIGHT) {
                    mIsVeiculoPesado = true;
                    tempoOriginal = 30;
                }
                else {
                    mIsVeiculoPesado = false;
                    tempoOriginal = 10;
                }

                tempoRaiz = tempoOriginal;
                tempoMinimo = tempoOriginal;
                txtAviso.setText("O vídeo pode ser finalizado após " + tempoMinimo + " segundos.");
                setTextTime(tempoOriginal);
            }
        });
    }
}
