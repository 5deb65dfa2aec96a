/*
 * Holds one shared home profile button, a no-op until install replaces it.
 */
package com.dortatra.tv.ui.profile

object HomeProfileButtonRegistry {
    @Volatile
    var current: HomeProfileButtonApi = NoOpHomeProfileButton
        private set

    fun install(impl: HomeProfileButtonApi) {
        current = impl
    }
}
