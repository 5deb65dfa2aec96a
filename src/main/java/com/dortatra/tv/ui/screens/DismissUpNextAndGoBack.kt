package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dortatra.tv.data.NextEpisodeContext

/**
 * Dispensa o aviso de próximo episódio para o episódio atual e volta à tela anterior.
 */
internal class TVPlayerScreenTVPlayerScreenClosure32x21x3x1(
    private val cAlive: NextEpisodeContext.Context,
    private val nav: NavController,
    private val nextEpDismissedForIdDelegate: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        nextEpDismissedForIdDelegate.value = cAlive.current?.xtreamId
        nav.popBackStack()
    }
}
