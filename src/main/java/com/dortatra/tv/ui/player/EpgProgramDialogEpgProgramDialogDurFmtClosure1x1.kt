/*
 * Formats milliseconds as whole minutes, truncating: 119_999 gives "1 min".
 */
package com.dortatra.tv.ui.player

internal object EpgProgramDialogEpgProgramDialogDurFmtClosure1x1 : (Long) -> String {
    override fun invoke(it: Long): String {
        val mins = (it / 60_000L).toInt()
        return "$mins min"
    }
}
