package com.dortatra.tv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.dortatra.stubs.Stubs
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of the start command (tools/start.sh): starts the stand-ins, runs MainActivity under
 * Robolectric, advances the clock past the splash, then replays the steps of -Ddriver.steps (separated by ';'):
 *   key=DPAD_DOWN  a key press        click=Some text  a click on the text
 *   type=abc       text into the focused field       field=Username=abc  text into the field so labelled
 *   wait=3         three more seconds
 * After the start and after each step it prints the text on screen and saves target/driver/step-N.png.
 * -Ddriver.qualifiers picks the device (e.g. +television, or sw720dp-land for a large screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {

    @Test
    fun run() {
        Stubs.startAll()
        // The qualifiers are applied before the activity is built, so its resources resolve for
        // that device.
        System.getProperty("driver.qualifiers")?.takeIf { it.isNotBlank() }?.let { q ->
            RuntimeEnvironment.setQualifiers(q)
            // A TV is driven by its D-pad: it is never in touch mode, so the screens' initial focus takes.
            if ("television" in q) InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        }
        // Loaded by name, so this test class builds even when no MainActivity class is on the
        // classpath.
        val main = try {
            Class.forName("com.dortatra.tv.MainActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            throw AssertionError("MainActivity does not compile yet: it is on pending.txt")
        }
        val activity = Robolectric.buildActivity(main).setup().get()
        // After 1 s of clock the splash is still up; 6 s more gets past it.
        Screen.settle(1_000)
        show(activity, 0, "the splash")
        Screen.settle(6_000)
        show(activity, 1, "start")
        // Blank steps (such as a trailing ';') are dropped.
        val steps = System.getProperty("driver.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "key" -> Screen.key(activity, arg)
                "click" -> Screen.click(activity, arg)
                "type" -> Screen.type(activity, arg)
                "field" -> arg.split('=', limit = 2).let { Screen.type(activity, it.getOrElse(1) { "" }, it[0]) }
                "wait" -> Screen.settle(arg.toLong() * 1000)
                else -> throw AssertionError("unknown step '$step'")
            }
            Screen.settle(1_500)
            // Pictures 0 and 1 are the splash and the start, so step i saves step-(i+2).png.
            show(activity, i + 2, step)
        }
    }

    private fun show(activity: Activity, n: Int, title: String) {
        println("=== screen $n after: $title")
        Screen.texts(activity).forEach { println("  $it") }
        val view = activity.window.decorView
        // A window not yet laid out has size 0, and a bitmap needs at least 1×1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; its folder is made on first use.
        val file = File("target/driver/step-$n.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
