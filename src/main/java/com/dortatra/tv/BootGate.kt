package com.dortatra.tv

/**
 * Process-lifetime flag recording whether the boot refresh has already run
 * in this process.
 */
object BootGate {
    @Volatile var didBootRefresh = false
}
