/*
 * Demo screen for redesigned widgets. It shows five potency bars, one per strain classification,
 * and two buttons that open effect info sheets. The first sheet has full brand data and an action,
 * and the second has only an effect and a strain name with no action.
 */
package com.pax.app.secret

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.binding.SecretRedesignBinding
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.ui.sheets.EffectInfoSheet

class SecretRedesignActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = SecretRedesignBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The CBD and UNKNOWN bars pass equal low and high values, giving a zero-width range. The
        // others span intervals such as 65 to 70.
        binding.potencyBar1.setRange(StrainClassification.CBD, 7.5F, 7.5F)
        binding.potencyBar2.setRange(StrainClassification.INDICA, 65F, 70F)
        binding.potencyBar3.setRange(StrainClassification.HYBRID, 75F, 85F)
        binding.potencyBar4.setRange(StrainClassification.SATIVA, 76F, 80F)
        binding.potencyBar5.setRange(StrainClassification.UNKNOWN, 0.54F, 0.54F)

        binding.demoEffectBottomSheet1.setOnClickListener {
            val data = EffectInfoSheet.EffectInfo(
                    StrainEffect.UNWIND,
                    "Shark Brand",
                    "https://images.example/brand-logo.png",
                    24,
                    "Candy Strain")

            // BpToastAction is the sheet's action callback, while the second sheet passes null
            // instead.
            val sheet = EffectInfoSheet(data, BpToastAction())
            sheet.show(supportFragmentManager, "TestBottomSheet")
        }

        binding.demoEffectBottomSheet2.setOnClickListener {
            // The brand, logo URL and number fields are null here, leaving only the effect and
            // strain name set.
            val data = EffectInfoSheet.EffectInfo(
                    StrainEffect.REST,
                    null,
                    null,
                    null,
                    "Unpopular Strain")

            val sheet = EffectInfoSheet(data, null)
            sheet.show(supportFragmentManager, "TestBottomSheet")
        }
    }

    /**
     * The action given to the first sheet, which only shows a toast.
     */
    private inner class BpToastAction : () -> Unit {
        override fun invoke() {
            showBpToast()
        }

        private fun showBpToast() {
            Toast.makeText(this@SecretRedesignActivity, "We'd totally navigate to the BP page!", Toast.LENGTH_SHORT)
                    .show()
        }
    }
}
