package com.dortatra.tv.ui.screens.sports

/**
 * Shared no-op handler used by [GameChannelSheet].
 */
internal object GameChannelSheetGameChannelSheetClosure5 : () -> Unit {
    override fun invoke() = Unit
}
