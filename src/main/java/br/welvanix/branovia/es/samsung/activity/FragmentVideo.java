/*
 * Records a countdown-limited video from a camera preview and passes the finished file to the
 * hosting ActivityVideo for preview. onViewCreated picks the countdown length and the minimum
 * length from the vehicle type given by the activity, and a switch can change them when no type
 * matches. The record button starts the muxer and encoders, and a one-second Timer then drives the
 * countdown text, the vehicle image and the automatic stop on the UI thread. mMuxer being non-null
 * marks a recording in progress: the click handler uses it to choose between start and stop, and
 * stopRecording uses it to choose between handing the file over and finishing the activity.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.samsung.encoder.MediaAudioEncoder;
import br.welvanix.branovia.es.samsung.encoder.MediaEncoder;
import br.welvanix.branovia.es.samsung.encoder.MediaMuxerWrapper;
import br.welvanix.branovia.es.samsung.encoder.MediaVideoEncoder;

import com.flurgle.camerakit.CameraUtil;
import com.polyak.iconswitch.IconSwitch;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentVideo extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = "CameraFragment";

    private CameraGLView mCameraView;
    private ImageButton mRecordButton;
    private ImageView mImgCarro;
    private TextView txtTime,txtAviso;
    private boolean isRecording;
    /**
     * Non-null only from a successful startRecording until stopRecording clears it, so it doubles
     * as the "recording in progress" flag for the record button.
     */
    private MediaMuxerWrapper mMuxer;
    /**
     * Fixes the frame size used by both the camera preview and the video encoder, so the two
     * always agree.
     */
    CamcorderProfile profile;
    /**
     * Seconds: tempoOriginal is the countdown length, tempoMinimo the run time needed before a
     * manual stop is accepted, and tempoRaiz the base length, which is assigned together with
     * tempoOriginal.
     */
    int tempoRaiz, tempoOriginal = 0, tempoMinimo;

    private IconSwitch mTipoVeiculo;
    private boolean switchAtivo;
    private TipoVeiculoConsultadoEnum mTipoVeiculoEnum;

    Timer timer;

    Handler handler;
    /**
     * Count of timer ticks since the current recording started; reset to 0 in startRecording.
     */
    int in = 0;
    /**
     * Countdown value plus two extra ticks; the displayed count is tempo - 2, and recording stops
     * when tempo reaches 0.
     */
    int tempo;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_samsung_camera, container, false);

        // 480p is tried first; if the lookup throws, the lowest profile is used instead.
        try {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } catch (Exception e) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }

        mCameraView = (CameraGLView)rootView.findViewById(R.id.cameraView);
        mTipoVeiculo = (IconSwitch)rootView.findViewById(R.id.switch_tipo_veiculo);
        mImgCarro = (ImageView) rootView.findViewById(R.id.imgCarro2);
        txtAviso = (TextView) rootView.findViewById(R.id.txtAviso);
        // The preview must be sized before it starts, which happens in onResume, later than this
        // call.
        mCameraView.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

        handler = new Handler(Looper.getMainLooper());

        mCameraView.setOnClickListener(mOnClickListener);

        updateScaleModeText();

        mRecordButton = (ImageButton)rootView.findViewById(R.id.record_button);

        txtTime=(TextView)rootView.findViewById(R.id.txtTime);

        mRecordButton.setOnClickListener(mOnClickListener);

        // The fragment must be hosted by ActivityVideo, or this cast throws; onViewCreated reads
        // the value stored here, since it runs after onCreateView.
        mTipoVeiculoEnum = ((ActivityVideo) getActivity()).getTipoVeiculoConsultadoEnum();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onPause() {
        // The recording is stopped before the camera view pauses. With no recording active,
        // stopRecording(false) takes its finish() branch, so pausing while idle ends the activity.
        stopRecording(false);
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that may still be scheduled, so no tick runs after the fragment is
        // destroyed.
        fecharTimer();
    }

    /**
     * Chooses between the 11-image car sequence and the 31-image truck sequence in setImageCar.
     */
    private boolean mIsVeiculoPesado = false;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only the record button is handled; clicks on the camera view, which shares this
            // listener, match no case and do nothing.
            switch (view.getId()) {
                case R.id.record_button:
                    // A second tap during recording goes through the minimum-time check in
                    // stopRecording(true), not straight to a stop.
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
     * callback methods from encoder
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            // Hands the prepared video encoder to the camera view so preview frames reach it;
            // audio encoders match neither check and are ignored here.
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder((MediaVideoEncoder)encoder);
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder(null);
        }
    };


    private void updateScaleModeText() {
        mCameraView.getScaleMode();
    }

    private void startRecording() {
        try {

            // Two extra ticks are added, so a 10 s countdown stops on the twelfth tick, about 11 s
            // after start, because the first tick runs at once.
            tempo = tempoOriginal + 2;
            in = 0;

            if (tempoOriginal != tempoRaiz) {
                mRecordButton.setClickable(false);
            }

            mRecordButton.setColorFilter(Color.RED);


            // The button stays disabled from here until the third tick, about two seconds in,
            // which blocks an immediate second tap.
            mRecordButton.setClickable(false);
            mMuxer = new MediaMuxerWrapper((ApplicationContext) getActivity().getApplicationContext(), ".mp4",((ActivityVideo)getActivity()).getmFoto(),((ActivityVideo)getActivity()).getmVistoria());
            // The encoder object is not stored here; it is built with the muxer and listener, and
            // the camera view receives it only through onPrepared.
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, profile.videoFrameWidth,profile.videoFrameHeight);

            // An audio track is added only when the photo description, in lower case, contains
            // "motor"; otherwise the file has video only.
            if(((ActivityVideo)getActivity()).getDescricaoFoto().toLowerCase().contains("motor")) {
                new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
            }

            // Both encoders must be constructed with the muxer before prepare and start, since
            // nothing adds them afterwards.
            mMuxer.prepare();
            mMuxer.startRecording();

            timer = new Timer();
            // Delay 0 and period 1000 ms: the first tick runs at once. Timer threads cannot touch
            // views, so each tick posts its work to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tempo--;
                            in++;

                            if (in == 3) {
                                mRecordButton.setClickable(true);
                            }

                            // Trace for tempoOriginal 10: tempo goes 12 to 11 on the first tick
                            // and shows "00:09". On the tenth tick tempo is 2 and shows "00:00".
                            // The next two ticks give -1 and -2, which setTextTime does not
                            // display.
                            setTextTime(tempo - 2);
                            // The automatic stop uses stopRecording(false), which skips the
                            // minimum-time check.
                            if (tempo == 0) {
                                stopRecording(false);
                            }
                        }
                    });

                }
            }, 0, 1000); // 1 sec = 1000 milisec

            setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_stop));
            isRecording = true;
        } catch (final IOException e) {

            // The failure can happen after the muxer exists, so it is stopped and cleared to leave
            // the button in start mode. The timer is created after start, so no countdown is
            // running here.
            if (mMuxer != null) {
                mMuxer.stopRecording();
                mMuxer = null;
            }
            mRecordButton.setColorFilter(Color.TRANSPARENT);
            mRecordButton.setClickable(true);

            setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_capture));
            Log.e(TAG, "startCapture:", e);
        }
    }

    /**
     * Tints the drawable with the light camera color and, when the background is a ripple, gives
     * the ripple that color after passing it and .3f through CameraUtil.adjustAlpha.
     */
    protected void setImageRes(ImageView iv, Drawable res) {
        int clr = ContextCompat.getColor(getActivity(), R.color.mcam_color_light);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && iv.getBackground() instanceof RippleDrawable) {
            RippleDrawable rd = (RippleDrawable) iv.getBackground();
            final ColorStateList color = ColorStateList.valueOf(CameraUtil.adjustAlpha(clr, .3f));
            rd.setColor(color);
        }

        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        res = DrawableCompat.wrap(res.mutate());
        DrawableCompat.setTint(res, clr);
        iv.setImageDrawable(res);
    }


    void fecharTimer() {
        // Calling this again is harmless: the null check makes a second call a no-op, and the
        // field must be cleared so a later start can make a new Timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    void setTextTime(int a) {

        // a = 75 gives min 1 and sec 15, shown as "01:15". Negative a keeps a negative remainder,
        // for example -2 % 60 = -2.
        int sec = a % 60;
        int min = a / 60;
        // This local String shadows the int field tempo, which this method does not change.
        String tempo = String.format("%02d:%02d", min, sec);

        // Skips the negative counts of the last two ticks, so the text stays at "00:00".
        if (sec >= 0) {
            txtTime.setText(tempo);
        }

        // The image still updates for negative counts; they fall to the default case.
        setImageCar(a);

    }


    private void setImageCar(final long timeToFinish) {

        if (mImgCarro != null && getActivity() != null) {

            if (!mIsVeiculoPesado) {
                // The count maps to a reversed frame: 10 shows carro0 and 0 shows carro10, so the
                // car advances as the count drops.
                switch ((int) timeToFinish) {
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
                    // Negative counts and counts above 10 show the first frame.
                    default:
                        mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
                        break;
                }
            } else { //case pesado

                // The same reversal over 30 seconds: 30 shows caminhao0 and 0 shows caminhao30,
                // and any other value shows caminhao0.
                switch ((int) timeToFinish) {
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
    }

    /**
     * isValidar true means a user tap, which is subject to the minimum-time check; false stops at
     * once, as in the timer's end and onPause. Both branches reset the button and then either hand
     * over the file or finish the activity.
     */
    private void stopRecording(boolean isValidar) {
        if(isValidar) {
            // A manual stop is ignored until tempoMinimo seconds have run, as the warning says:
            // the time run is tempoOriginal less the count shown (tempo - 2). Before that the
            // timer keeps running and the recording continues.
            if (tempoOriginal - (tempo - 2) >= tempoMinimo) {

                // The timer is cancelled first, so no tick can call this method again while the
                // stop is in progress.
                fecharTimer();

                setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_capture));
                mRecordButton.setColorFilter(Color.TRANSPARENT);

                // With a muxer the file is stopped and sent to videoPreview. Its path is read
                // before mMuxer is cleared, because that path is only reachable through the muxer.
                if (mMuxer != null) {

                    mMuxer.stopRecording();

                    // The button is re-enabled here only when tempoOriginal differs from
                    // tempoRaiz.
                    if (tempoOriginal != tempoRaiz) {
                        mRecordButton.setClickable(true);
                    }

                    // Resets the display and the vehicle image to the full countdown for the next
                    // recording.
                    setTextTime(tempoOriginal);
                    ((ActivityVideo) getActivity()).videoPreview(mMuxer.getOutputPath());

                    mMuxer = null;
                    isRecording = false;
                } else {
                    ((ActivityVideo) getActivity()).finish();
                }

            }
        }
        else {

            // No minimum-time check: used for the countdown reaching zero and for onPause.
            fecharTimer();

            setImageRes(mRecordButton, getActivity().getResources().getDrawable(R.drawable.mcam_action_capture));
            mRecordButton.setColorFilter(Color.TRANSPARENT);

            if (mMuxer != null) {

                mMuxer.stopRecording();

                if (tempoOriginal != tempoRaiz) {
                    mRecordButton.setClickable(true);
                }

                setTextTime(tempoOriginal);

                ((ActivityVideo) getActivity()).videoPreview(mMuxer.getOutputPath());

                mMuxer = null;
                isRecording = false;
            } else {
                ((ActivityVideo) getActivity()).finish();
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // PESADO gives 30 s, LEVE 10 s and OUTROS 60 s with the image hidden. In each of these
        // cases the minimum equals the countdown, so a manual stop is accepted only near its end.
        if (mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.PESADO) {

            tempoOriginal=30;
            tempoMinimo = 30;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.caminhao0));
            mIsVeiculoPesado = true;
            mTipoVeiculo.setVisibility(View.GONE);
        }
        else if(mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.LEVE) {

            tempoOriginal=10;
            tempoMinimo = 10;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.GONE);
        }
        else if(mTipoVeiculoEnum == TipoVeiculoConsultadoEnum.OUTROS) {

            tempoOriginal=60;
            tempoMinimo = 60;
            mImgCarro.setVisibility(View.INVISIBLE);
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.GONE);
        }
        else {

            // Any other type, including null, defaults to 10 s with the car images and shows the
            // switch, so the user can choose the vehicle type.
            tempoOriginal=10;
            tempoMinimo = 10;
            mImgCarro.setImageDrawable(getResources().getDrawable(R.drawable.carro0));
            mIsVeiculoPesado = false;
            mTipoVeiculo.setVisibility(View.VISIBLE);
        }

        // tempoRaiz is set from the final tempoOriginal in every branch, so the two are equal
        // before any recording.
        tempoRaiz = tempoOriginal;

        txtAviso.setText("O vídeo pode ser finalizado após "+tempoMinimo+" segundos.");

        // Shows the full count and sets the matching first frame of the image sequence.
        setTextTime(tempoOriginal);

        // The switch changes tempoOriginal, tempoRaiz, tempoMinimo, the warning and the image set.
        mTipoVeiculo.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {
            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                // RIGHT selects the truck sequence with 30 s, and any other position selects the
                // car with 10 s. All three times change together, so the minimum always equals the
                // countdown.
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
                txtAviso.setText("O vídeo pode ser finalizado após "+tempoMinimo+" segundos.");
                setTextTime(tempoOriginal);
            }
        });
    }

}
