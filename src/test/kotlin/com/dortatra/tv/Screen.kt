package com.dortatra.tv

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.HushProfile
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** Reads and drives an activity's Compose UI (with its dialogs) under Robolectric: the text on screen, clicks, keys, typing, the clock. */
object Screen {

    /** Runs the main looper for [ms] of clock time, letting background threads (network) work meanwhile. */
    fun settle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((ms / 100).toInt().coerceAtLeast(1)) {
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Ends a test's UI: removes the content (its composition and effects end) and runs the clock until Compose's
     * main dispatcher has nothing queued. Robolectric drops queued work between tests, and a dispatcher left
     * waiting for a dropped frame would never run the next test's effects.
     */
    fun release(activity: Activity) {
        activity.findViewById<ViewGroup>(android.R.id.content)?.removeAllViews()
        settle(300)
        ActiveProfile.set(null) // the picked profile is the process's: the next test starts without one
    }

    /** Draws the window: under Robolectric nothing else does, and Compose lays out changed content when it draws. */
    fun frame(activity: Activity) {
        val v = activity.window.decorView
        if (v.width > 0 && v.height > 0) v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)))
    }

    fun nodes(activity: Activity): List<SemanticsNode> {
        frame(activity)
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return windows.flatMap { roots(it) }.flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun text(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text on screen, in layout order. */
    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { text(it) }.filter { it.isNotBlank() }

    /** Waits (clock and real time) until [text] shows, up to [ms]; true when it did. */
    fun waitFor(activity: Activity, text: String, ms: Long = 10_000): Boolean = until(ms) { texts(activity).any { it.contains(text) } }

    /** Runs the clock (and real time) until [what] holds, up to [ms] of clock; true when it did. */
    fun until(ms: Long = 10_000, what: () -> Boolean): Boolean {
        repeat((ms / 500).toInt()) { if (what()) return true; settle(500) }
        return what()
    }

    fun click(activity: Activity, text: String) {
        val all = nodes(activity)
        val node = all.firstOrNull { n -> text(n).any { it.equals(text, ignoreCase = true) } }
            ?: all.firstOrNull { n -> text(n).any { it.contains(text, ignoreCase = true) } }
            ?: throw AssertionError("no text '$text' on screen: ${texts(activity)}")
        val target = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("'$text' is not clickable")
        target.config[SemanticsActions.OnClick].action?.invoke()
    }

    /** Long-clicks the nearest long-clickable holder of the text [text]. */
    fun longClick(activity: Activity, text: String) {
        val node = nodes(activity).first { n -> text(n).any { it == text } }
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnLongClick) != null }
            .config[SemanticsActions.OnLongClick].action?.invoke()
    }

    fun key(activity: Activity, name: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /** Types [text] into the text field labelled [field] (focusing it first), or into the focused one. */
    fun type(activity: Activity, text: String, field: String? = null) {
        val all = nodes(activity)
        val target = if (field == null) {
            all.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.getOrNull(SemanticsActions.SetText) != null }
        } else {
            // The field whose own texts hold the label, else the first field after the label on screen.
            val label = all.indexOfFirst { text(it).any { t -> t == field } }
            all.firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && n.children.any { c -> text(c).contains(field) } }
                ?: all.drop(label.coerceAtLeast(0)).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        } ?: throw AssertionError("no text field ${field ?: "focused"} on screen: ${texts(activity)}")
        target.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        target.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    /** Gives account [username] an active profile, which the dev build's profile gate asks for before the menu. */
    fun activeProfile(ctx: Context, username: String, name: String = "Me", kids: Boolean = false): HushProfile =
        ProfileStore.add(ctx, username, name, "a17_monkey", kids)!!.also { ProfileStore.setActive(ctx, username, it.id); ActiveProfile.set(it) }

    /** Behind the licence gate: the stand-ins up, account p1 ("demo") stored and last used, with an active profile. */
    fun signedIn(ctx: Context) {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        activeProfile(ctx, "demo")
    }

    /** Composes the TV navigation (AppContent, driven by the D-pad) in [activity]; [onNav] gets its controller. */
    fun showTv(activity: ComponentActivity, onNav: (NavHostController) -> Unit = {}) = activity.setContent {
        DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides false) { AppContent(rememberNavController().also(onNav)) } }
    }

    /** The Xtream stand-in behind a host of its own that holds each call whose query holds [held] until [release] opens: a slow network. */
    fun heldXtream(held: String, release: CountDownLatch): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.executor = Executors.newCachedThreadPool { Thread(it, "held-xtream").apply { isDaemon = true } }
        server.createContext("/") { ex ->
            if (held in ex.requestURI.rawQuery.orEmpty()) release.await()
            val body = URL(Servers.xtream + ex.requestURI).readBytes()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }
}
