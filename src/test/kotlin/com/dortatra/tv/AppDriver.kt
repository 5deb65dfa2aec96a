package com.dortatra.tv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The host's part of the start command (tools/start.sh): runs MainActivity under Robolectric, advances the
 * clock past the splash, then replays the steps of -Ddriver.steps (separated by ';'):
 *   key=DPAD_DOWN  a key press        click=Some text  a click on the text
 *   type=abc       text into the focused field       wait=3  three more seconds
 * After the start and after each step it prints the text on screen and saves target/driver/step-N.png.
 * -Ddriver.qualifiers picks the device (e.g. +television, or sw720dp-land for a large screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {

    @Test
    fun run() {
        System.getProperty("driver.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val main = try {
            Class.forName("com.dortatra.tv.MainActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            throw AssertionError("MainActivity does not compile yet: it is on pending.txt")
        }
        val activity = Robolectric.buildActivity(main).setup().get()
        settle(6_000)
        show(activity, 0, "start")
        val steps = System.getProperty("driver.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "key" -> {
                    val code = KeyEvent.keyCodeFromString("KEYCODE_$arg")
                    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                }
                "click" -> {
                    val node = nodes(activity).firstOrNull { text(it).any { t -> t.contains(arg, ignoreCase = true) } }
                        ?: throw AssertionError("no text '$arg' on screen")
                    val target = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
                        ?: throw AssertionError("'$arg' is not clickable")
                    target.config[SemanticsActions.OnClick].action?.invoke()
                }
                "type" -> {
                    val field = nodes(activity).firstOrNull {
                        it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.getOrNull(SemanticsActions.SetText) != null
                    } ?: throw AssertionError("no focused text field")
                    field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(arg))
                }
                "wait" -> settle(arg.toLong() * 1000)
                else -> throw AssertionError("unknown step '$step'")
            }
            settle(1_500)
            show(activity, i + 1, step)
        }
    }

    /** Runs the main looper for [ms] of clock time, letting background threads (network) work meanwhile. */
    private fun settle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((ms / 100).toInt()) {
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        return roots(activity.window.decorView).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun text(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun show(activity: Activity, n: Int, title: String) {
        println("=== screen $n after: $title")
        nodes(activity).flatMap { text(it) }.filter { it.isNotBlank() }.forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/driver/step-$n.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
