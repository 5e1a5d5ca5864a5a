// Stand-in for the Anko library (org.jetbrains.anko:anko-commons), which no registry this build can use serves;
// only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
