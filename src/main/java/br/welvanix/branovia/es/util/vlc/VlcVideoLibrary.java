/*
 * Wraps LibVLC to play a stream or file onto a given Surface and forward player events to a
 * VlcListener. The constructor creates one LibVLC instance. play and loadFile build a Media from
 * it, and setMedia then creates a MediaPlayer, applies the per-media options, attaches the surface
 * and starts playback. A new player is built only when there is none or the previous one was
 * released, so calling stop() and then play() with another address switches the source. release()
 * frees the LibVLC instance that every later Media and MediaPlayer would be built from.
 */
package br.welvanix.branovia.es.util.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoLibrary implements MediaPlayer.EventListener {

    private LibVLC vlcInstance;
    private MediaPlayer player;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    /**
     * Options added to each new Media in setMedia; the defaults ask for fullscreen and no audio
     * stream output, and a null list adds none.
     */
    private List<String> options = new ArrayList<>();

    /**
     * A width or height of 0 leaves the video window size to LibVLC.
     */
    private int width = 0;
    private int height = 0;

    private VlcListener vlcListener;

    public VlcVideoLibrary(Context context, VlcListener vlcListener, Surface surface) {
        this.vlcListener = vlcListener;
        this.surface = surface;
        this.surfaceHolder = null;

        this.vlcInstance = new LibVLC(context, new VlcOptions().getDefaultOptions());

        options.add(":fullscreen");
        options.add(":no-sout-audio");
    }

    /**
     * Replaces the whole list, and the new list only affects players created after this call.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean isPlaying() {
        return (this.player != null && this.player.isPlaying());
    }

    public MediaPlayer getPlayer() {
        return this.player;
    }

    /**
     * Inicia o player
     * 
     * @param endPoint
     */
    public void play(String endPoint) {
        // While a player is live, endPoint is ignored and a paused player just resumes, so a new
        // address needs stop() first.
        if (this.player == null || this.player.isReleased()) {
            // endPoint is parsed as a URI here (for example an rtsp address), while loadFile hands
            // its string to the Media path constructor.
            Media media = new Media(this.vlcInstance, Uri.parse(endPoint));
            setMedia(media, true);
        } else {
            if (!this.player.isPlaying()) {
                this.player.play();
            }
        }
    }

    /**
     * Toggles between play and pause; does nothing until play or loadFile has created a live
     * player.
     */
    public void playFile() {
        if (this.player != null && !this.player.isReleased()) {
            if (!this.player.isPlaying()) {
                this.player.play();
            }else {
                this.player.pause();
            }
        }
    }

    public void loadFile(String endPoint) {
        if (this.player == null || this.player.isReleased()) {
            Media media = new Media(this.vlcInstance, endPoint);
            // setMedia is called with true, so loading a file also starts it playing.
            setMedia(media, true);
        }
    }

    /**
     * Seta o tempo do player
     * 
     * @param time
     */
    public void setTime(long time) {
        if (this.player != null) {
            // LibVLC takes this time in milliseconds.
            player.setTime(time);
        }
    }

    /**
     * Libera e para o player
     */
    public void stop() {
        // Stops and releases the player, whether playing or paused, unless already released.
        if (player != null && !player.isReleased()) {
            player.stop();
            player.release();
        }
    }

    /**
     * Stops the player and frees the LibVLC instance; the wrapper plays nothing after this.
     */
    public void release() {
        stop();
        vlcInstance.release();
    }

    /**
     * Retorna o tamanho do player
     */
    public long getLenght() {
        if (player != null) {
            // The length is in milliseconds; 0 is returned when no player has been created yet.
            return player.getLength();
        }
        return 0;
    }

    /**
     * Options must be added before the media is handed to the player, because each option is
     * attached to the Media object itself.
     */
    private void setMedia(Media media, boolean isToPlay) {
        if (this.options != null) {
            for (String opt : options) {
                media.addOption(opt);
            }
        }
        // Hardware decoding is enabled but not forced.
        media.setHWDecoderEnabled(true, false);
        this.player = new MediaPlayer(this.vlcInstance);
        this.player.setMedia(media);
        // The player keeps its own reference from setMedia, so this releases only this method's
        // reference to the media.
        media.release();
        this.player.setEventListener(this);

        final IVLCVout vlcVout = player.getVLCVout();

        // A surface is required; without one this throws.
        if (surface != null) {
            vlcVout.setVideoSurface(this.surface, this.surfaceHolder);
        } else {
            throw new RuntimeException("You cant set a null render object");
        }

        if (this.width != 0 && this.height != 0) {
            vlcVout.setWindowSize(this.width, this.height);
        }
        // The window size is set before attachViews so the output starts at that size.
        vlcVout.attachViews();
        this.player.setVideoTrackEnabled(true);

        if (isToPlay) {
            this.player.play();
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Every event is logged, including the types the switch below does not forward.
        Log.i("DASDMediaPlayer", "onEvent: " + event.type);
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                vlcListener.onBuffering(event);
                break;
            case MediaPlayer.Event.Playing:
                // The Playing event is reported as onComplete, so listeners get it when playback
                // starts, not when it ends.
                vlcListener.onComplete();
                break;
            case MediaPlayer.Event.EncounteredError:
                vlcListener.onError();
                break;
            case MediaPlayer.Event.TimeChanged:
                vlcListener.onTimeChanging(event);
                break;
            case MediaPlayer.Event.PositionChanged:
                vlcListener.onPositionChanging(event);
                break;
        }
    }

}
