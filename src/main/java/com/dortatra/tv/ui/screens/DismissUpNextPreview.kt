package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.NextEpisodeContext

/**
 * Dispensa o aviso de próximo episódio para o episódio atual e tira o foco da prévia.
 */
internal class TVPlayerScreenTVPlayerScreenClosure32x21x2x1(
    private val cAlive: NextEpisodeContext.Context,
    private val nextEpDismissedForIdDelegate: MutableState<String?>,
    private val upNextPreviewFocusedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        nextEpDismissedForIdDelegate.value = cAlive.current?.xtreamId
        upNextPreviewFocusedDelegate.value = false
    }
}
