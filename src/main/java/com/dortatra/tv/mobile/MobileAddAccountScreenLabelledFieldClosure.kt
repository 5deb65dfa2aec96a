package com.dortatra.tv.mobile

// Action that does nothing.
internal object MobileAddAccountScreenLabelledFieldClosure : () -> Unit {
    override fun invoke() = Unit
}
