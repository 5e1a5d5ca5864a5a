package com.pax.app.widgets

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Inflates the layout of every compiled binding class through its own static inflate method, with the
 * app theme in a plain activity (fragment containers need one), so a layout that lacks a view id its binding requires (or a view class that fails to
 * inflate) fails here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflates() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val context = controller.setup().get()
        val inflater = context.layoutInflater
        val dir = File(javaClass.classLoader!!.getResource("com/pax/app/binding")!!.toURI())
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        val failures = mutableListOf<String>()
        for (name in names) {
            val cls = Class.forName("com.pax.app.binding.$name")
            val inflates = cls.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
            // Standalone layouts: inflate(inflater, parent, attachToParent); merge layouts: inflate(inflater, parent).
            val method = inflates.firstOrNull { it.parameterTypes.size == 3 } ?: inflates.firstOrNull { it.parameterTypes.size == 2 }
            if (method == null) {
                failures += "$name: no inflate(LayoutInflater, ViewGroup...)"
                continue
            }
            try {
                if (method.parameterTypes.size == 3) {
                    method.invoke(null, inflater, FrameLayout(context) as ViewGroup, false)
                } else {
                    method.invoke(null, inflater, ConstraintLayout(context) as ViewGroup)
                }
            } catch (e: InvocationTargetException) {
                failures += "$name: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        assertTrue("${names.size} bindings, failing:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    /** The two widgets read their attributes by index: each value lands where its name says. */
    @Test
    fun headerWidgetsReadTheirAttributes() {
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val header = PaxHeader(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.headerTitle, "Pods").addAttribute(R.attr.headerHideSkipButton, "true").build())
        assertEquals("Pods", header.findViewById<TextView>(R.id.header_title_tv).text.toString())
        assertEquals(View.INVISIBLE, header.findViewById<View>(R.id.header_skip_btn).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.header_back_arrow).visibility)

        val centered = CenterDrawableTextView(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cdtvText, "Scan").addAttribute(R.attr.cdtvTextColor, "#ff0000").build())
        val text = centered.findViewById<TextView>(R.id.cdtv_text)
        assertEquals("Scan" to Color.RED, text.text.toString() to text.currentTextColor)
    }
}
