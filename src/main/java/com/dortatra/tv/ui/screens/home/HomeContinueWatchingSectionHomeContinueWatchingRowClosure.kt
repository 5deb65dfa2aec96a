package com.dortatra.tv.ui.screens.home

// Default handler for a continue-watching entry; does nothing.
internal object HomeContinueWatchingSectionHomeContinueWatchingRowClosure : (ContinueEntry) -> Unit {
    override fun invoke(it: ContinueEntry) {
    }
}
