/*
 * Exposes a single hook, d, that ignores every message passed to it.
 */
package com.dortatra.tv.util

object DortaTraNav {
    private const val TAG = "DortaTraNav"

    /** No-op. */
    @JvmStatic
    fun d(msg: String) {
    }
}
