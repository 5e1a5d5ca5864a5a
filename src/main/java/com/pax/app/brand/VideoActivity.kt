package com.pax.app.brand

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.upstream.t
import com.pax.app.R
import com.pax.app.databinding.ActivityVideoBinding
import g.e.a.b.j2.e0
import g.e.a.b.m1
import g.e.a.b.p0
import g.e.a.b.q0
import g.e.a.b.w1
import org.jetbrains.anko.internals.AnkoInternals

class VideoActivity : AppCompatActivity() {
    private lateinit var player: q0
    private var playbackPosition: Long = 0L
    private var playWhenReady = true
    private lateinit var binding: ActivityVideoBinding
    /**
     * Null when the activity is started without the extra that createIntent sets.
     */
    private val videoUrl get() = intent.getStringExtra(VIDEO_URL_EXTRA)

    private fun initializePlayer() {
        player = w1.b(this).a()
        binding.run {
            videoPlayerView.player = player
            val mMediaSource = e0.b(t(this@VideoActivity, getString(R.string.app_name)))
                    .a(Uri.parse(videoUrl))
            player.a(mMediaSource)

            player.a(object : m1.a {
                override fun a(playWhenReady: Boolean, playbackState: Int) {
                    super.a(playWhenReady, playbackState)
                    if (playbackState == 4) {
                        finish()
                    }
                }

                override fun a(error: p0) {
                    super.a(error)
                    // Only the error path sets a result code; the other finish() call above leaves
                    // the result unset.
                    setResult(5)
                    releasePlayer()
                    finish()
                }
            })

            player.a(playbackPosition)
            player.b(playWhenReady)
        }
    }

    private fun releasePlayer() {
        // These two values are passed back to the next player that initializePlayer builds.
        playbackPosition = player.E()
        playWhenReady = player.h()
        player.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    /**
     * The player is released on every pause and rebuilt on every resume, so it only lives while
     * the activity is in the foreground.
     */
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
         * Stores the URL under VIDEO_URL_EXTRA, the key that videoUrl reads back.
         */
        fun createIntent(context: Context, videoUrl: String) =
                AnkoInternals.createIntent(context, VideoActivity::class.java, arrayOf(VIDEO_URL_EXTRA to videoUrl))
    }

}
