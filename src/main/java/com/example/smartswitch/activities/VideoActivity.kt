/*
 * Plays a video file whose path arrives in the "video" intent extra, with a MediaController
 * attached for playback controls. Once the player is prepared, it resizes the VideoView to the
 * video's aspect ratio. The back icon and the back press both close the activity.
 */
package com.example.smartswitch.activities

import android.os.Bundle
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitch.databinding.ActivityVideoBinding

class VideoActivity : AppCompatActivity() {
    lateinit var binding:ActivityVideoBinding;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra stays null, and path.toString() then turns it into the text "null",
        // which is passed on as the file path.
        val path = intent.getStringExtra("video")
        val videoView = binding.videoView
        playVideoFromFile(videoView,path.toString())

        binding.ivBack.setOnClickListener {
            finish();
        }

        val mediaController = MediaController(this)
        mediaController.setAnchorView(binding.videoView)
        binding.videoView.setMediaController(mediaController)
        // Runs when the player is prepared, so the video size and the view's measured size are
        // both known. Example: a 1920x1080 video gives a proportion of 1.778. A 1080x1920 view
        // gives 0.5625. The first is larger, so the height becomes 1080 / 1.778, which is about
        // 607.
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            val videoWidth = mediaPlayer.videoWidth
            val videoHeight = mediaPlayer.videoHeight
            val videoProportion = videoWidth.toFloat() / videoHeight.toFloat()
            val screenWidth = binding.videoView.width.toFloat()
            val screenHeight = binding.videoView.height.toFloat()
            val screenProportion = screenWidth / screenHeight

            val lp = binding.videoView.layoutParams

            // A video proportionally wider than the view keeps the full width and gets a height
            // scaled to keep its ratio.
            if (videoProportion > screenProportion) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = (screenWidth / videoProportion).toInt()
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = 0
            }

            binding.videoView.layoutParams = lp
        }
    }

    fun playVideoFromFile(videoView: VideoView, filePath: String) {
        // Set the path of the video file
        videoView.setVideoPath(filePath)

        // Start playing the video
        videoView.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
