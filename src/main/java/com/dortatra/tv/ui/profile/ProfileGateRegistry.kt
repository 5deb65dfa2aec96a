/*
 * Holds the shared profile gate, defaulting to the pass-through no-op until install.
 */
package com.dortatra.tv.ui.profile

object ProfileGateRegistry {
    @Volatile
    var current: ProfileGateApi = NoOpProfileGate
        private set

    fun install(impl: ProfileGateApi) {
        current = impl
    }
}
