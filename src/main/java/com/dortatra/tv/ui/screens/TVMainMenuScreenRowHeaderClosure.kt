package com.dortatra.tv.ui.screens

// No-op action for a row header.
internal object TVMainMenuScreenRowHeaderClosure : () -> Unit {
    override fun invoke() {}
}
