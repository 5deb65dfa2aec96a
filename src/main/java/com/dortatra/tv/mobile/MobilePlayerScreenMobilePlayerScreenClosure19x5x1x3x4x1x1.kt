/*
 * Turns taps and long presses on the subtitle control into writes to Compose state that the caller
 * creates and shares with this class. It is a suspend function over a PointerInputScope, so a
 * pointer-input modifier runs it as a coroutine. Every gesture increments controlsTick.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import com.dortatra.tv.data.SubtitleSearchContext
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Pointer-input block for the subtitle button: a long press opens the
 * subtitle download sheet, a tap toggles subtitles when some are available
 * and otherwise tries to auto-load an English SRT.
 */
internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x4x1x1(
    private val showSubtitleDownload: MutableState<Boolean>,
    private val controlsTick: MutableState<Int>,
    private val autoLoading: MutableState<Boolean>,
    private val subsAvailable: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val subsEnabled: MutableState<Boolean>,
    private val downloadedSrtLang: MutableState<String?>,
    private val subtitleQuery: SubtitleSearchContext.Query,
    private val coroutineScope: CoroutineScope,
    private val downloadedSrt: MutableState<File?>,
    private val autoLoadFailed: MutableState<Boolean>,
    private val ctx: Context,
) : suspend (PointerInputScope) -> Unit {
    /**
     * Does not return after one gesture: detectTapGestures keeps looping until the pointer-input
     * coroutine is cancelled.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        // A long press ignores autoLoading, so the download sheet can be opened even while an
        // auto-load is running.
        scope.detectTapGestures(
            onLongPress = {
                showSubtitleDownload.value = true
                controlsTick.value = controlsTick.value + 1
            },
            onTap = {
                if (!autoLoading.value) {
                    // Reached only when no auto-load is running, so repeated taps during a load
                    // never start a second one.
                    if (subsAvailable.value) {
                        toggleSubtitles(player, subsEnabled, downloadedSrtLang)
                    } else {
                        // The helper gets the state holders and the scope instead of returning a
                        // result, because onTap is not a suspend lambda and cannot wait for a
                        // load.
                        autoLoadEnglishSrt(
                            query = subtitleQuery,
                            coroutineScope = coroutineScope,
                            downloadedSrt = downloadedSrt,
                            autoLoading = autoLoading,
                            autoLoadFailed = autoLoadFailed,
                            ctx = ctx,
                            downloadedSrtLang = downloadedSrtLang,
                        )
                    }
                }
                // Every tap counts as controls activity.
                controlsTick.value = controlsTick.value + 1
            },
        )
    }
}
