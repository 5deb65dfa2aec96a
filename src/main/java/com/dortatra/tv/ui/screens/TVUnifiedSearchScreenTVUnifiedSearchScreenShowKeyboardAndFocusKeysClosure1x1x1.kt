package com.dortatra.tv.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Donne le focus à la 1re touche du clavier virtuel après un court délai.
 * Un échec de requestFocus est ignoré.
 */
internal class TVUnifiedSearchScreenTVUnifiedSearchScreenShowKeyboardAndFocusKeysClosure1x1x1(
    private val keyFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(240)
        runCatching { keyFocus.requestFocus() }
    }
}
