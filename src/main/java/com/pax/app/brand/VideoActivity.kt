/*
 * Plays one video URL, taken from the launching intent, full screen with ExoPlayer. The player is
 * built in onResume and released in onPause. Release saves the position and the play-when-ready
 * flag, so the next build seeks back and continues. Reaching the end of playback closes the
 * activity, and a playback error sets a result code, releases the player and closes it.
 */
package com.pax.app.brand

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.pax.app.R
import com.pax.app.binding.VideoActivityBinding
import org.jetbrains.anko.internals.AnkoInternals

class VideoActivity : AppCompatActivity() {
    private lateinit var player: ExoPlayer
    /**
     * Starts at 0 so a first launch plays from the beginning.
     */
    private var playbackPosition: Long = 0L
    private var playWhenReady = true
    private lateinit var binding: VideoActivityBinding
    /**
     * Read from the intent on every access, and null when the extra is absent.
     */
    private val videoUrl get() = intent.getStringExtra(VIDEO_URL_EXTRA)

    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(this).build()
        binding.run {
            videoPlayerView.player = player
            val mMediaSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this@VideoActivity, getString(R.string.app_name)))
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            player.prepare(mMediaSource)

            player.addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    // 4 is ExoPlayer's Player.STATE_ENDED, so the activity closes once the video
                    // finishes.
                    if (playbackState == 4) {
                        finish()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    // Set only on this error path, so the caller can tell a failed playback from a
                    // normal finish, which leaves the default result.
                    setResult(5)
                    releasePlayer()
                    finish()
                }
            })

            player.seekTo(playbackPosition)
            player.playWhenReady = playWhenReady
        }
    }

    private fun releasePlayer() {
        playbackPosition = player.currentPosition
        playWhenReady = player.playWhenReady
        player.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before onResume, which uses it to attach the player view.
        binding = VideoActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    companion object Launcher {
        private const val VIDEO_URL_EXTRA = "VIDEO_URL_EXTRA"
        /**
         * Stores the URL under the same extra key that videoUrl reads back.
         */
        fun createIntent(context: Context, videoUrl: String) =
                AnkoInternals.createIntent(context, VideoActivity::class.java, arrayOf(VIDEO_URL_EXTRA to videoUrl))
    }

}
