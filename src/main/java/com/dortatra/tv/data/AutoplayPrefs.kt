package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Client-side prefs for auto-next-episode playback.
 *
 *   - [autoplayEnabled]: whether autoplay is on.
 *   - [countdownSeconds]: countdown length before the next episode;
 *     one of 5/10/15/20.
 *   - [previewLeadSeconds]: how far from the end the preview surfaces;
 *     one of 60/90/120.
 */
object AutoplayPrefs {
    private const val PREFS = "dortatra_autoplay_prefs"

    private const val KEY_ENABLED = "autoplay_enabled"
    private const val KEY_COUNTDOWN_SECONDS = "countdown_seconds"
    private const val KEY_PREVIEW_LEAD_SECONDS = "preview_lead_seconds"

    private const val DEFAULT_ENABLED = true
    private const val DEFAULT_COUNTDOWN = 15
    private const val DEFAULT_PREVIEW_LEAD = 90

    /** Allowed values; anything else is rejected on write and replaced by the default on read. */
    val COUNTDOWN_OPTIONS = listOf(5, 10, 15, 20)
    val PREVIEW_LEAD_OPTIONS = listOf(60, 90, 120)

    fun autoplayEnabled(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_ENABLED, DEFAULT_ENABLED)

    fun setAutoplayEnabled(ctx: Context, value: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_ENABLED, value).apply()
    }

    fun countdownSeconds(ctx: Context): Int {
        val v = prefs(ctx).getInt(KEY_COUNTDOWN_SECONDS, DEFAULT_COUNTDOWN)
        return if (COUNTDOWN_OPTIONS.contains(v)) v else DEFAULT_COUNTDOWN
    }

    fun setCountdownSeconds(ctx: Context, value: Int) {
        if (!COUNTDOWN_OPTIONS.contains(value)) return
        prefs(ctx).edit().putInt(KEY_COUNTDOWN_SECONDS, value).apply()
    }

    fun previewLeadSeconds(ctx: Context): Int {
        val v = prefs(ctx).getInt(KEY_PREVIEW_LEAD_SECONDS, DEFAULT_PREVIEW_LEAD)
        return if (PREVIEW_LEAD_OPTIONS.contains(v)) v else DEFAULT_PREVIEW_LEAD
    }

    fun setPreviewLeadSeconds(ctx: Context, value: Int) {
        if (!PREVIEW_LEAD_OPTIONS.contains(value)) return
        prefs(ctx).edit().putInt(KEY_PREVIEW_LEAD_SECONDS, value).apply()
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
