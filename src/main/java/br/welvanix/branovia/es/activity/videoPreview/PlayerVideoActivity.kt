package br.welvanix.branovia.es.activity.videoPreview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.welvanix.branovia.es.R

/**
 * Reading this before assignment throws UninitializedPropertyAccessException.
 */
internal lateinit var playerVideo: PlayerVideoFragment

var url = ""

/**
 * Plays a recorded video: hosts PlayerVideoFragment, which asks getUrl() for the file to play
 * (the "url" extra).
 */
class PlayerVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_samsung_camera)
        url = intent.getStringExtra("url") ?: ""
        // After a recreation (the fragment asks for landscape) the fragment manager restores it.
        if (savedInstanceState == null) {
            playerVideo = PlayerVideoFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, playerVideo)
                .commit()
        }
    }

    fun getUrl(): String = url
}
