package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import com.dortatra.tv.BuildConfig

/**
 * The TV home layout: `"top"` (top bar, the default) or `"sidebar"` (left sidebar).
 */
object LayoutPrefsStore {

    private const val PREFS = "dortatra_layout_prefs"
    private const val KEY_MODE = "mode"
    private const val DEFAULT_MODE = "top"

    /** The Mate flavour has its own tabbed shell, so there is no layout to switch there. */
    fun isLayoutSwitchAllowed(): Boolean = BuildConfig.FLAVOR != "mate"

    fun mode(ctx: Context): String = prefs(ctx).getString(KEY_MODE, null) ?: DEFAULT_MODE

    fun setMode(ctx: Context, mode: String) {
        prefs(ctx).edit().putString(KEY_MODE, mode).apply()
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
