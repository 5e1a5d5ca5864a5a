package com.pax.app

import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.model.Article
import com.pax.stubs.server.ApiServer
import java.io.Serializable
import java.lang.reflect.Modifier
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Walks the navigation graph from the main screen: every destination opens with arguments of its declared types and shows no placeholder text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NavGraphWalkTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /** Values that the app builds from its own resources or a connected device. */
    private val samples = mapOf<Class<*>, Any>(
        Article::class.java to Article.LocalArticle(R.drawable.flower, R.string.whats_a_terpene_title, R.raw.article_terpenes)
    )

    /** A value of [type]: a Kotlin object, the first enum constant, or the class built from sample values. */
    private fun sample(type: Class<*>, depth: Int = 0): Any? = when {
        type in samples -> samples[type]
        type == String::class.java || type == CharSequence::class.java -> "blue-dream"
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> 1
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> 1L
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> false
        type.isEnum -> type.enumConstants!!.first()
        depth > 4 -> null
        type.declaredFields.any { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) } -> type.getDeclaredField("INSTANCE").get(null)
        Modifier.isAbstract(type.modifiers) -> type.declaredClasses.filter { type.isAssignableFrom(it) && it != type }
            .firstNotNullOfOrNull { runCatching { sample(it, depth + 1) }.getOrNull() }
        else -> type.declaredConstructors.filter { Modifier.isPublic(it.modifiers) }.minByOrNull { it.parameterCount }
            ?.let { c -> c.newInstance(*c.parameterTypes.map { sample(it, depth + 1) }.toTypedArray()) }
    }

    private fun arguments(destination: NavDestination) = Bundle().apply {
        destination.arguments.forEach { (name, argument) ->
            if (argument.isDefaultValuePresent) return@forEach
            when (val type = argument.type) {
                NavType.StringType -> putString(name, "blue-dream")
                NavType.IntType -> putInt(name, 1)
                NavType.BoolType -> putBoolean(name, false)
                is NavType.EnumType<*> -> putSerializable(name, sample(Class.forName(type.name)) as Serializable)
                is NavType.ParcelableType<*> -> putParcelable(name, sample(Class.forName(type.name)) as Parcelable)
                is NavType.SerializableType<*> -> putSerializable(name, sample(Class.forName(type.name)) as Serializable)
                else -> throw AssertionError("${destination.displayName}: no sample for $name")
            }
        }
    }

    /** Runs what the main looper has due, a bounded number of tasks: some screens animate without end. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (looper.isIdle) return; looper.runOneTask() }
    }

    private fun NavGraph.all(): List<NavDestination> = flatMap { if (it is NavGraph) it.all() else listOf(it) }

    @Test
    fun everyDestinationOpensFromTheMainScreen() {
        val activity = TestSupport.mainScreen()
        // The explore screens wait for the account that the app makes on its first start.
        TestSupport.waitFor("anonymous account") { AccountsDatabase.getInstance(activity).getAccountDao().getAll().blockingFirst().isNotEmpty() }
        val nav = activity.findNavController(R.id.fragNavHost)
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        val failures = mutableListOf<String>()
        val entered = mutableSetOf<Int>()
        nav.addOnDestinationChangedListener { _, destination, _ -> entered += destination.id }
        // The firmware screen takes the connected device and its firmware details: FirmwareAndLogsTest opens it.
        for (destination in nav.graph.all().filter { it.id != R.id.firmwareFragment }) {
            val name = destination.displayName
            try {
                nav.navigate(destination.id, arguments(destination))
                settle()
                // A screen may route on at once (the auth and user hosts do, device screens without a device): it must have been entered.
                if (destination.id !in entered) failures += "$name: not entered"
                val fragment = host.childFragmentManager.primaryNavigationFragment
                if (nav.currentDestination?.id == destination.id && fragment?.view == null) failures += "$name: no view"
                TestSupport.placeholders(activity.window.decorView).forEach { failures += "$name shows the placeholder \"$it\"" }
            } catch (e: Throwable) {
                val root = generateSequence(e) { it.cause }.last()
                failures += "$name: $root at ${root.stackTrace.firstOrNull { it.className.startsWith("com.pax") }}"
            }
            nav.popBackStack(nav.graph.startDestination, false)
            settle()
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
