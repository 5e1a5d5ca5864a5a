package com.pax.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.pax.app.R;
import com.pax.app.binding.VideoPlayerActivityBinding;
import timber.log.Timber;

/**
 * Provides a full-screen video player that automatically
 * starts playback when opened. Once playback completes
 * the activity will close.
 */
public class VideoPlayerActivity extends AppCompatActivity
        implements MediaPlayer.OnCompletionListener {
    /**
     * Extra key shared by createIntent and onCreate. Both must use the same key.
     */
    private static final String KEY_VIDEO_URI = "KEY_VIDEO_URI";

    /** Binding */
    private VideoPlayerActivityBinding binding;

    /**
     * Creates an intent that opens the player for the given video.
     * @param context The context the intent will run in.
     * @param videoUrl The URI of the video to play.
     * @return A starting intent.
     */
    public static Intent createIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(KEY_VIDEO_URI, videoUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = VideoPlayerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        enableFullscreen();

        // Get the video url from the intent:
        String videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);

        // Sanity check:
        if (TextUtils.isEmpty(videoUri)) {
            Timber.e("Video url is null or empty");
            // With no URI there is nothing to play, so the activity closes before the video view
            // is set up.
            finish();
            return;
        }

        // Set the video url:
        binding.videoView.setVideoURI(Uri.parse(videoUri));

        // setAudioFocusRequest exists only from API 26. Transient gain asks other audio to pause
        // only while the video plays.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            binding.videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        binding.videoView.setOnCompletionListener(this);
        binding.videoView.setMediaController(new MediaController(this));

        binding.videoView.setBackgroundResource(R.color.white);
        binding.videoView.setZOrderOnTop(true);

        // VideoView holds the start until the media is prepared, so it can be called right after
        // setting the URI.
        binding.videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the media player before the activity closes.
        binding.videoView.stopPlayback();
        finish();
    }

    /**
     * Sets the flag to expand the UI over the entire screen.
     */
    private void enableFullscreen() {
        // The mask equals the flag, so only FLAG_FULLSCREEN is set and other window flags stay
        // unchanged.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
