/*
 * Plays a video from a URL supplied by the hosting PlayerVideoActivity on a TextureView through
 * VlcVideoLibrary, with a seek bar, elapsed and total time labels, a play/pause button and a close
 * button. onViewCreated reads the URL and installs a surface listener. The player is built only
 * once the TextureView's surface exists, and it is released when that surface is destroyed. Player
 * callbacks update the time labels and seek bar, and seeks made by the user flow back to the
 * player through setTime. The screen is asked for landscape on each resume.
 */
package br.welvanix.branovia.es.activity.videoPreview;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.DataHelper;
import br.welvanix.branovia.es.util.vlc.VlcListener;
import br.welvanix.branovia.es.util.vlc.VlcVideoLibrary;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.videolan.libvlc.MediaPlayer;

public class PlayerVideoFragment extends Fragment {

    private static String TAG = "PlaybackVideoFragV2";
    private Surface surface;
    @BindView(R.id.textureView)
    TextureView tv;

    @BindView(R.id.controllerMain)
    RelativeLayout controllerMain;

    @BindView(R.id.seekBarTime)
    SeekBar seekBarTime;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtTimeTotal)
    TextView txtTimeTotal;
    @BindView(R.id.buttonRetry)
    Button buttonRetry;
    @BindView(R.id.buttonConfirmar)
    Button buttonConfirmar;
    @BindView(R.id.imageButton)
    ImageButton imageButtonPlay;
    @BindView(R.id.btnFechar)
    Button btnFechar;
    @BindView(R.id.txtVersao)
    TextView txtVersao;

    /**
     * Media length as reported by the player in onComplete; onTimeChanging compares the current
     * time against it, and it stays 0 until onComplete has run.
     */
    private long timeLenght;

    private boolean toReplay;

    private String mOutputUri;

    private Handler mCountdownHandler;

    /**
     * Created in onSurfaceTextureAvailable, so it is null until the TextureView has a surface; the
     * click and seek handlers check for null before using it.
     */
    private VlcVideoLibrary  vlcVideoLibrary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videoplayback, container, false);
        ButterKnife.bind(this, v);
        return v;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtVersao.setText("v2");

        try{
            // If the host is not a PlayerVideoActivity the cast throws, the exception is only
            // printed, and mOutputUri stays null.
            mOutputUri = ((PlayerVideoActivity) getActivity()).getUrl();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Only registers the surface listener; the player is created and the file loaded later,
        // when the surface becomes available.
        setPlayer();

        seekBarTime.setOnSeekBarChangeListener(onSeekBarChangeListener);

        imageButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vlcVideoLibrary != null){
                    // The icon is chosen from the state read before playFile is called: the pause
                    // icon if it was not playing, the play icon if it was.
                    if (!vlcVideoLibrary.isPlaying()){
                        imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_pause));
                    }else{
                        imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_play));
                    }
                    vlcVideoLibrary.playFile();
                }
            }
        });

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The confirm, retry and version views in this layout are hidden here, and only the close
        // button is shown.
        buttonConfirmar.setVisibility(View.GONE);
        buttonRetry.setVisibility(View.GONE);
        txtVersao.setVisibility(View.GONE);
        btnFechar.setVisibility(View.VISIBLE);
    }

    private void setPlayer(){

        tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The Surface wraps the new texture and is handed to the player as its output; it
                // is released in onSurfaceTextureDestroyed.
                surface = new Surface(surfaceTexture);
                try{

                    // Screen size in pixels is read before the player is built and is set as its
                    // height and width before loadFile is called.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    vlcVideoLibrary = new VlcVideoLibrary(getActivity(), new VlcListener() {
                        @Override
                        public void onComplete() {
                            // The length becomes both the total-time label and the seek bar
                            // maximum, so seek bar progress and player time use one unit.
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
                            try{
                                long time = event.getTimeChanged();

                                seekBarTime.setProgress((int)time);
                                txtTime.setText(DataHelper.timePlayerFormat(time));

                                // When the remaining time is between 180 and 400, playFile is
                                // called, the position goes back to 0 and the play icon is shown.
                                // For example, length 10000 at time 9700 leaves 300 and triggers
                                // this. Remaining values below 180 or above 400 do nothing here.
                                if((timeLenght - time >= 180) && (timeLenght - time <= 400)){
                                    vlcVideoLibrary.playFile();
                                    vlcVideoLibrary.setTime(0);
                                    imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_play));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onBuffering(MediaPlayer.Event event) {
                            Log.i(TAG, "onBuffering: " + event.getBuffering());
                        }
                    }, surface);

                    vlcVideoLibrary.setHeight(displayMetrics.heightPixels);
                    vlcVideoLibrary.setWidth(displayMetrics.widthPixels);
                    vlcVideoLibrary.loadFile(mOutputUri);
                    imageButtonPlay.setImageDrawable(getActivity().getResources().getDrawable(android.R.drawable.ic_media_pause));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is released first, then the Surface it was given at construction.
                if (vlcVideoLibrary != null) {
                    vlcVideoLibrary.release();
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

    }


    /**
     * Seeks only when the change came from the user (b is true). Progress set by onTimeChanging
     * arrives with b false, so playback updates do not loop back into setTime.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (vlcVideoLibrary != null && b){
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


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null){
            // Requested on each resume; getActivity is checked because the fragment may not be
            // attached.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
