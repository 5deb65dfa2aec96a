package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * One-shot migration of pre-profile-scoping data into the first profile,
 * so watch history, my-list and last-channel carry over.
 *
 * Important invariants:
 *   • Runs **at most once** (gated by [KEY_DONE]).
 *   • Only runs when [ActiveProfile.isActive].
 *   • Original unscoped keys are left in place.
 *   • The `hushxxx_purge_v1_done` marker in dortatra_watch_progress is
 *     skipped so it isn't copied into a profile bucket.
 */
object ProfileMigration {

    private const val TAG = "ProfileMigration"
    private const val PREFS = "dortatra_profile_migration"
    private const val KEY_DONE = "did_migrate_v1"

    fun runOnce(ctx: Context, xtreamUsername: String, profileId: String) {
        if (!ActiveProfile.isActive()) return
        val marker = prefs(ctx)
        if (marker.getBoolean(KEY_DONE, false)) {
            Log.i(TAG, "migration already done — skipping")
            return
        }

        // Watch progress: legacy file dortatra_watch_progress.
        runCatching {
            val src = ctx.getSharedPreferences("dortatra_watch_progress", Context.MODE_PRIVATE)
            val dst = src.edit()
            var copied = 0
            for ((key, value) in src.all.toMap()) {
                // Skip the purge marker and any already-scoped entries.
                if (key.startsWith("p:")) continue
                if (key == "hushxxx_purge_v1_done") continue
                if (value is String) {
                    dst.putString("p:$profileId:$key", value)
                    copied += 1
                }
            }
            dst.apply()
            Log.i(TAG, "watch progress: copied $copied legacy entries → profile $profileId")
        }.onFailure { Log.w(TAG, "watch progress migration: ${it.message}") }

        // My List: legacy file dortatra_my_list.
        runCatching {
            val src = ctx.getSharedPreferences("dortatra_my_list", Context.MODE_PRIVATE)
            val dst = src.edit()
            var copied = 0
            for ((key, value) in src.all.toMap()) {
                if (key.startsWith("p:")) continue
                if (value !is String) continue
                if (key.startsWith("ml_")) {
                    dst.putString("p:$profileId:$key", value)
                    copied += 1
                }
            }
            dst.apply()
            Log.i(TAG, "my-list: copied $copied legacy entries → profile $profileId")
        }.onFailure { Log.w(TAG, "my-list migration: ${it.message}") }

        // Last channel: legacy file dortatra_last_channel.
        runCatching {
            val src = ctx.getSharedPreferences("dortatra_last_channel", Context.MODE_PRIVATE)
            val playlistId = src.getString("playlistId", null)
            val streamUrl = src.getString("streamUrl", null)
            val channelName = src.getString("channelName", null)
            val timestamp = src.getLong("timestamp", 0L)
            if (playlistId != null && streamUrl != null && channelName != null) {
                src.edit()
                    .putString("p:$profileId:playlistId", playlistId)
                    .putString("p:$profileId:streamUrl", streamUrl)
                    .putString("p:$profileId:channelName", channelName)
                    .putLong("p:$profileId:timestamp", timestamp)
                    .apply()
                Log.i(TAG, "last-channel: copied → profile $profileId")
            }
        }.onFailure { Log.w(TAG, "last-channel migration: ${it.message}") }

        marker.edit().putBoolean(KEY_DONE, true).apply()
        Log.i(TAG, "migration complete")
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
