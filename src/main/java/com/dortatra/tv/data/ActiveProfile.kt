package com.dortatra.tv.data

import com.dortatra.tv.BuildConfig

/**
 * The profile picked for this process, set by DevProfileGate.
 *
 * Profiles exist only in the dev flavour ([isActive]). While a profile is
 * set, per-profile stores keep their keys under `p:<profileId>:` (the layout
 * [ProfileMigration] copies legacy data into); otherwise they use the
 * unscoped keys.
 */
object ActiveProfile {

    @Volatile
    private var current: HushProfile? = null

    /** True when this build has profiles at all (the dev flavour). */
    fun isActive(): Boolean = BuildConfig.FLAVOR == "dev"

    /** The picked profile, or null before one is picked. */
    fun get(): HushProfile? = current

    fun set(profile: HushProfile?) {
        current = profile
    }

    /** True while the picked profile is a Kids profile. */
    val isKids: Boolean
        get() = current?.isKids == true

    /** Key prefix of the per-profile stores: `p:<profileId>:`, or "" without a profile. */
    fun keyPrefix(): String = current?.let { "p:${it.id}:" } ?: ""
}
