/*
 * Plays a trailer by loading the video's embed page in a WebView that fills a black box, with
 * autoplay on and the screen kept awake. The web view client receives the loading and failed
 * flags; the composable never writes them itself and only reads them to pick the centred status
 * line. The keep-on flag is added when the effect starts. The object built from the activity is
 * what the effect returns for disposal, so its code runs when the screen leaves composition or the
 * activity changes.
 */
package com.dortatra.tv.ui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/**
 * A YouTube trailer (route `trailer/{videoId}/{title}`), full screen in a web view, the screen kept on while it
 * plays; Back returns to the details.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun TVTrailerPlayerScreen(nav: NavController, videoId: String, title: String?) {
    // Null when the context is not an Activity; the safe calls then skip the window flag.
    val activity = LocalContext.current as? Activity
    val loading = remember { mutableStateOf(true) }
    val failed = remember { mutableStateOf(false) }
    // Keyed on the activity, so a different activity disposes the old effect and runs it again.
    DisposableEffect(activity) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The value built here is the effect's DisposableEffectResult, so its code is what runs on
        // disposal.
        TVTrailerPlayerScreenTVTrailerPlayerScreenInvokeInlinedOnDisposeClosure2x1x1(activity)
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The factory builds the WebView once; onRelease destroys it when it leaves composition,
        // so it does not outlive the screen.
        AndroidView(
            factory = { c ->
                WebView(c).apply {
                    settings.javaScriptEnabled = true
                    // Lets the embed's autoplay=1 start the video without a tap inside the page.
                    settings.mediaPlaybackRequiresUserGesture = false
                    webViewClient = TVTrailerPlayerScreenTVTrailerPlayerScreenClosure3x1x1x1x2(loading, failed)
                    // videoId goes into the path exactly as it arrives from the route; rel=0 and
                    // autoplay=1 are the player's query parameters.
                    loadUrl("https://www.youtube.com/embed/$videoId?autoplay=1&rel=0")
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { it.destroy() },
        )
        // A null title draws no header; when present, the title sits over the top left of the
        // video.
        title?.let {
            Text(it, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
                modifier = Modifier.align(Alignment.TopStart).padding(24.dp))
        }
        when {
            // failed is checked before loading, so a failure shows even if loading is still true;
            // with both false the branch yields null and no status text is drawn.
            failed.value -> "Trailer unavailable"
            loading.value -> "Loading trailer…"
            else -> null
        }?.let {
            Text(it, color = textSecondary, fontSize = 14.sp, fontFamily = inter, modifier = Modifier.align(Alignment.Center))
        }
    }
}
