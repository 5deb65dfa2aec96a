package com.dortatra.tv

// Action that does nothing.
internal object MainActivityAppContentClosure1x1x24x1 : () -> Unit {
    override fun invoke() {}
}
