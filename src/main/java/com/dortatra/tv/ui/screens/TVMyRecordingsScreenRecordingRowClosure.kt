/*
 * A shared no-argument callback whose invocation does nothing at all.
 */
package com.dortatra.tv.ui.screens

internal object TVMyRecordingsScreenRecordingRowClosure : () -> Unit {
    override fun invoke() {}
}
