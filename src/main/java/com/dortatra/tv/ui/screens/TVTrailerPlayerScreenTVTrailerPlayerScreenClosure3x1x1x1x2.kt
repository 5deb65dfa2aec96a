/*
 * Reports page-load outcomes to the trailer screen through two shared Compose state flags:
 * finishing a page clears loading, and a load error sets failed and also clears loading.
 */
package com.dortatra.tv.ui.screens

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/** WebViewClient that tracks the trailer page's loading and failure state */
class TVTrailerPlayerScreenTVTrailerPlayerScreenClosure3x1x1x1x2 internal constructor(
    private val loadingDelegate: MutableState<Boolean>,
    private val failedDelegate: MutableState<Boolean>
) : WebViewClient() {
    
    override fun onPageFinished(view: WebView?, url: String?) {
        // The failed flag is left alone, so a failure already recorded stays set once the page
        // finishes.
        loadingDelegate.value = false
    }
    
    /**
     * Only this legacy four-argument error callback is overridden.
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        failedDelegate.value = true
        loadingDelegate.value = false
    }
}
