/*
 * Plays the recorded video from the hosting ActivityVideo's output URI on a TextureView through
 * VlcVideoLibrary, with a seek bar, time labels, a play/pause button, and confirm and retry
 * buttons that hand control back to the activity. Views are bound in onCreateView, and
 * onViewCreated then wires the listeners and registers a surface listener. The player is built
 * only once the texture surface exists and is released when that surface is destroyed. Player
 * callbacks keep the seek bar and labels in step with playback, while user drags on the seek bar
 * move the player.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.DataHelper;
import br.welvanix.branovia.es.util.vlc.VlcListener;
import br.welvanix.branovia.es.util.vlc.VlcVideoLibrary;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.videolan.libvlc.MediaPlayer;

public class PlaybackVideoFragmentV2 extends Fragment {
    private static String TAG = "PlaybackVideoFragV2";
    @BindView(R.id.buttonConfirmar)
    Button buttonConfirmar;
    @BindView(R.id.buttonRetry)
    Button buttonRetry;
    @BindView(R.id.controllerMain)
    RelativeLayout controllerMain;
    @BindView(R.id.seekBarTime)
    SeekBar seekBarTime;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtTimeTotal)
    TextView txtTimeTotal;
    @BindView(R.id.imageButton)
    ImageButton imageButtonPlay;
    @BindView(R.id.textureView)
    TextureView tv;
    @BindView(R.id.txtVersao)
    TextView txtVersao;

    /**
     * Wraps the TextureView's SurfaceTexture; it is created when the texture becomes available and
     * is released and nulled when the texture is destroyed.
     */
    private Surface surface;
    /**
     * Null until the surface texture is available, so user actions check it before use.
     */
    private VlcVideoLibrary vlcVideoLibrary;
    /**
     * Read from the hosting activity in onViewCreated and passed back to it by finalizar and
     * replay.
     */
    private String mOutputUri;
    private boolean toReplay;

    private Handler mCountdownHandler;

    /**
     * Total length as reported by the player in onComplete, also used as the seek bar's maximum;
     * it stays 0 until that callback runs.
     */
    private long timeLenght;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoplayback, container, false);

        // Binding must happen here, before onViewCreated touches any of the bound view fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtVersao.setText("v2");
        // The cast assumes the fragment is hosted by ActivityVideo; any other host throws
        // ClassCastException here.
        mOutputUri = ((ActivityVideo) getActivity()).getOutputUri();

        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setPlayer();


        seekBarTime.setOnSeekBarChangeListener(onSeekBarChangeListener);
        imageButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the surface is ready are ignored because the player does not exist
                // yet. The icon is chosen from the state read before playFile is called: pause
                // while not playing, play while playing.
                if (vlcVideoLibrary != null) {
                    if (!vlcVideoLibrary.isPlaying()) {
                        imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_pause));
                    } else {
                        imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_play));
                    }
                    vlcVideoLibrary.playFile();
                }

            }
        });

        buttonConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalizar();
            }
        });


        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reEnviar();
            }
        });

    }


    ////CONFIGURANDO VIDEO///
    private void setPlayer() {
        tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The field is set before the player constructor below reads it, so the player
                // draws into this TextureView.
                PlaybackVideoFragmentV2.this.surface = new Surface(surface);

                // Any exception during setup is caught and only printed, so a failed load leaves
                // the screen without playback rather than crashing the fragment.
                try {
                    // The display size in pixels is handed to the player below as its output
                    // height and width.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    vlcVideoLibrary = new VlcVideoLibrary(getActivity(), new VlcListener() {
                        @Override
                        public void onComplete() {
                            // Once the length is known, the seek bar range is set to match it, so
                            // progress values map one to one onto player time.
                            timeLenght = vlcVideoLibrary.getLenght();
                            txtTimeTotal.setText(DataHelper.timePlayerFormat(timeLenght));
                            seekBarTime.setMax((int) timeLenght);
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onPositionChanging(MediaPlayer.Event event) {

                        }

                        @Override
                        public void onTimeChanging(MediaPlayer.Event event) {

                            try {
                                long time = event.getTimeChanged();
                                // Progress is set in code here, so onProgressChanged receives
                                // fromUser false and does not seek back into the player.
                                seekBarTime.setProgress((int) time);

                                txtTime.setText(DataHelper.timePlayerFormat(time));
                                // With timeLenght 10000 and time 9750, dif is 250 and the branch
                                // fires; at time 9500, dif is 500 and it does not. Before
                                // onComplete sets timeLenght, dif is negative and never matches.
                                long dif = timeLenght - time;
                                // Near the end of the video: rewind to the start and show the play icon
                                if (dif >= 180 && dif <= 400) {
                                    vlcVideoLibrary.playFile();
                                    vlcVideoLibrary.setTime(0);
                                    imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_play));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBuffering(MediaPlayer.Event event) {
                            Log.i(TAG, "onBuffering: " + event.getBuffering());
                        }
                    }, PlaybackVideoFragmentV2.this.surface);
                    vlcVideoLibrary.setHeight(displayMetrics.heightPixels);
                    vlcVideoLibrary.setWidth(displayMetrics.widthPixels);
                    vlcVideoLibrary.loadFile(mOutputUri);
                    imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_pause));

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released before the Surface it draws into, and the Surface field
                // is nulled so it cannot be released twice.
                if (vlcVideoLibrary != null) {
                    vlcVideoLibrary.release();
                }
                if (PlaybackVideoFragmentV2.this.surface != null) {
                    PlaybackVideoFragmentV2.this.surface.release();
                    PlaybackVideoFragmentV2.this.surface = null;
                }
                // Returning true means the TextureView releases the SurfaceTexture itself.
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Forces landscape every time the fragment resumes; the null check skips this when the
            // fragment has no activity.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Only user drags seek, because b is the fromUser flag; the slider value is used
            // directly as the player time since its maximum is the video length.
            if (vlcVideoLibrary != null && b) {
                vlcVideoLibrary.setTime(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Hands the output URI back to the activity to finish with this video.
     */
    void finalizar() {
        ((ActivityVideo) getActivity()).finalizar(mOutputUri);
    }

    /**
     * Asks the activity to show the preview of the same output URI again.
     */
    void replay() {
        ((ActivityVideo) getActivity()).videoPreview(mOutputUri);
    }

    /**
     * Delegates the retry to the activity; no player state is touched here.
     */
    void reEnviar() {
        ((ActivityVideo) getActivity()).reenviar();
    }

}
