/*
 * Shows one remote image, blurred and then circle-cropped with Glide, and lets a seek bar change
 * the blur radius. Every progress change reruns the same Glide request with a new
 * NewBlurTransformation, replacing the picture in the same ImageView.
 */
package com.pax.app.secret

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.binding.BlurBinding
import com.pax.app.extensions.onProgressChanged
import com.pax.app.extensions.scaleToFloatRange
import com.pax.app.extensions.scaleToRange
import com.pax.app.transform.NewBlurTransformation

class SecretBlurActivity : AppCompatActivity() {
    private lateinit var binding: BlurBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BlurBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = "https://images.example/files/forest.png"
        Glide
            .with(this)
            .load(url)
            .transform(NewBlurTransformation(1), CircleCrop())
            .into(binding.blurIv)

        // Map the initial blur radius (1..100) onto the seek bar's 0..100 progress
        binding.radiusSeekBar.progress = 1f.scaleToRange(1f, 100f, 0..100).toInt()

        binding.radiusSeekBar.onProgressChanged {
            // Reverses the mapping above: progress 0..100 becomes a float radius in 1..100, which
            // is truncated to Int and also shown as text.
            val radius = it.scaleToFloatRange(0..100, 1f, 100f).toInt()
            binding.radiusTv.text = radius.toString()
            Glide
                .with(this)
                .load(url)
                .transform(NewBlurTransformation(radius), CircleCrop())
                .into(binding.blurIv)
        }
    }
}
