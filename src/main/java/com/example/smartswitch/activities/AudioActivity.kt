/*
 * Plays the file whose path arrives in the "audio" intent extra, using a VideoView. onCreate sets
 * the path and starts playback, then attaches a MediaController. Once the view is prepared, it
 * starts again and shows the controls with no timeout.
 */
package com.example.smartswitch.activities

import android.content.Context
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitch.databinding.ActivityAudioBinding

class AudioActivity : AppCompatActivity() {

    lateinit var binding: ActivityAudioBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val filePath = intent.getStringExtra("audio")
        val videoView = binding.videoView
        playVideoFromFile(videoView, filePath.toString())
        binding.ivBack.setOnClickListener {
            finish()
        }

        val mediaController = MediaController(this)
        binding.videoView.setMediaController(mediaController)
        binding.videoView.keepScreenOn = true

        // Show the MediaController immediately when video is prepared
        binding.videoView.setOnPreparedListener {
            binding.videoView.start()
            mediaController.show(0) // Show MediaController with no timeout
        }
    }

    /**
     * Starting right after setting the path may run before preparation, so the prepared listener
     * in onCreate calls start again.
     */
    fun playVideoFromFile(videoView: VideoView, filePath: String) {
        videoView.setVideoPath(filePath)
        videoView.start()
    }

    /**
     * A MediaController whose controls stay up once shown, because hide is blocked after the first
     * show.
     */
    inner class AlwaysVisibleMediaController(context: Context) : MediaController(context) {

        private var isInitiallyShown = false

        /**
         * The timeout argument is ignored, so the controller never hides on a timer.
         */
        override fun show(timeout: Int) {
            super.show(0) // Always show without timeout
            isInitiallyShown = true
        }

        /**
         * After any show call sets the flag, hide calls do nothing.
         */
        override fun hide() {
            if (!isInitiallyShown) {
                super.hide()
            }
        }
    }
}
