/*
 * Callbacks that VlcVideoLibrary invokes from player events; it calls onComplete when playback
 * enters the Playing state.
 */
package br.welvanix.branovia.es.util.vlc;

import org.videolan.libvlc.MediaPlayer;

public interface VlcListener {
    void onError();
    void onComplete();
    void onBuffering(MediaPlayer.Event event);
    void onPositionChanging(MediaPlayer.Event event);
    void onTimeChanging(MediaPlayer.Event event);
}
