/*
 * Reads the search screen's one optional flag from a Bundle and falls back to true when the key is
 * absent, the same value the constructor uses as its default.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val forManualId: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            val forManualId = if (bundle.containsKey("forManualId")) {
                bundle.getBoolean("forManualId")
            } else {
                true
            }
            return SearchFragmentArgs(forManualId)
        }
    }
}
