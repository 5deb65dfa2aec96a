package com.dortatra.tv.ui.screens.sports

/**
 * Shared no-op handler used by the sheet's empty / loading state.
 */
internal object GameChannelSheetEmptyOrLoadingClosure : () -> Unit {
    override fun invoke() = Unit
}
