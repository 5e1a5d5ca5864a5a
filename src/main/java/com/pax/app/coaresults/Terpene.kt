/*
 * Turns a server terpene key and its list position into a display Terpene with a readable name, a
 * colour resource and a tasting-notes string resource. fromServerEnum is the entry point. It
 * cycles through the shared colorResIds palette by position and resolves the notes through
 * TerpeneType.findByEnumName. That lookup falls back to UNKNOWN, so any key still gets a notes
 * resource.
 */
package com.pax.app.coaresults

import android.annotation.SuppressLint
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.pax.app.R
import java.util.Locale

data class Terpene(
    val name: String,
    @ColorRes val colorResId: Int,
    @StringRes val tastingNotesResId: Int?,
) {
    companion object TerpeneFactory {
        /**
         * Palette shared by every Terpene; its size of seven sets the wrap-around period in
         * fromServerEnum.
         */
        @ColorRes
        val colorResIds: List<Int> = listOf(
            R.color.daisy,
            R.color.peach,
            R.color.marigold,
            R.color.clover,
            R.color.lavender,
            R.color.maunalua,
            R.color.mango,
        )

        @SuppressLint("DefaultLocale")
        fun fromServerEnum(serverEnum: String, index: Int): Terpene {
            val name = serverEnum
                .replace("_", " ")
                .lowercase(Locale.getDefault())
                .capitalize()

            // Cycles the palette by index, so index 9 gives 9 % 7 = 2, marigold, and consecutive
            // indices never share a colour; a negative index gives a negative remainder and the
            // lookup throws.
            val colorRes = colorResIds[index % colorResIds.size]
            // Matches the raw key, not the reformatted name, so it must equal a constant name
            // exactly, case included; unmatched keys get UNKNOWN's notes.
            val tastingNotesResId = TerpeneType.Companion.findByEnumName(serverEnum).detailsResId

            return Terpene(
                name = name,
                colorResId = colorRes,
                tastingNotesResId = tastingNotesResId,
            )
        }
    }

    /**
     * Maps each known server key to its tasting-notes string resource; detailsResId is nullable,
     * but every constant here supplies one.
     */
    enum class TerpeneType(@StringRes val detailsResId: Int?) {
        LEMONENE(R.string.terpene_lemonene_notes),
        LINALOOL(R.string.terpene_linalool_notes),
        MYRCENE(R.string.terpene_myrcene_notes),
        PINENE(R.string.terpene_pinene_notes),
        HUMULENE(R.string.terpene_humulene_notes),

        CARYOPHYLLENE(R.string.terpene_caryophyllene_notes),
        TERPINOLENE(R.string.terpene_terpinolene_notes),
        CYMENE(R.string.terpene_cymene_notes),
        ISOPULGEOL(R.string.terpene_isopulgeol_notes),
        GERANYL_ACETATE(R.string.terpene_geranyl_acetate_notes),
        FENCHOL(R.string.terpene_fenchol_notes),
        PULEGONE(R.string.terpene_pulegone_notes),
        MENTHOL(R.string.terpene_menthol_notes),
        BISABOLOL(R.string.terpene_bisabolol_notes),
        CARENE(R.string.terpene_carene_notes),
        CARYOPHYLLENE_OXIDE(R.string.terpene_caryophyllene_oxide_notes),
        EUCALYPTOL(R.string.terpene_eucalyptol_notes),
        LIMONENE(R.string.terpene_limonene_notes),
        GERANIOL(R.string.terpene_geraniol_notes),
        VALENCENE(R.string.terpene_valencene_notes),
        CAMPHENE(R.string.terpene_camphene_notes),
        SABINENE(R.string.terpene_sabinene_notes),
        GUAIOL(R.string.terpene_guaiol_notes),
        PHYTOL(R.string.terpene_phytol_notes),
        TERPINEOL(R.string.terpene_terpineol_notes),
        CAMPHOR(R.string.terpene_camphor_notes),
        ISOBORNEOL(R.string.terpene_isoborneol_notes),
        TERPINENE(R.string.terpene_terpinene_notes),
        PHELLANDRENE(R.string.terpene_phellandrene_notes),
        CEDRENE(R.string.terpene_cedrene_notes),
        ISOPULEGOL(R.string.terpene_isopulegol_notes),
        OCIMENE(R.string.terpene_ocimene_notes),
        NEROLIDOL(R.string.terpene_nerolidol_notes),

        UNKNOWN(R.string.terpene_unknown_notes),
        ;

        companion object {
            /**
             * Scans all constants in a linear, case-sensitive match and never returns null,
             * defaulting to UNKNOWN.
             */
            fun findByEnumName(enumName: String): TerpeneType {
                return TerpeneType.values().firstOrNull { it.name == enumName } ?: UNKNOWN
            }
        }
    }
}
