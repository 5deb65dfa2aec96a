/*
 * Invoking it makes the held code current in the shared state and writes it to
 * SubtitleLangPrefStore.
 */
package com.dortatra.tv.ui.player

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.SubtitleLangPrefStore

/** Switches the search language and persists the choice. */
internal class SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x2x1x1x1(
    private val code: String,
    private val ctx: Context,
    private val langState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // When the code already matches, nothing is written to the state or the store.
        if (code != langState.value) {
            langState.value = code
            SubtitleLangPrefStore.set(ctx, code)
        }
    }
}
