/*
 * Holds the state and context so a coroutine builder such as launch can run the reload as a
 * suspend function object.
 */
package com.dortatra.tv.ui.canada

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Reloads the license details into [state]. */
internal class CanadaLicenseDetailsScreenCanadaLicenseDetailsScreenClosure2x1x4x1x1(
    private val state: MutableState<LicenseUiState>,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        refresh(state, ctx)
    }
}
