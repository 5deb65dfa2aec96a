package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import org.json.JSONArray

import java.util.UUID

/**
 * Persistence for [HushProfile] + active-profile selection.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `hush_profiles_v1`
 *
 *   u:<xtreamUsername>:list      → String (JSON array of HushProfile)
 *   u:<xtreamUsername>:active    → String (active profileId)
 *
 * The username in the key is lowercased and trimmed, so each Xtream
 * account keeps its own profiles.
 */
object ProfileStore {

    private const val TAG = "ProfileStore"
    private const val PREFS = "hush_profiles_v1"
    private const val KEY_LIST = "list"
    private const val KEY_ACTIVE = "active"

    /** Returns the saved profile list for the given Xtream account. */
    fun list(ctx: Context, xtreamUsername: String): List<HushProfile> {
        val raw = prefs(ctx).getString(scopedKey(xtreamUsername, KEY_LIST), null) ?: return emptyList()
        return parse(raw)
    }

    /** Returns the currently-active profile, or null if never picked. */
    fun active(ctx: Context, xtreamUsername: String): HushProfile? {
        val activeId = prefs(ctx).getString(scopedKey(xtreamUsername, KEY_ACTIVE), null) ?: return null
        return list(ctx, xtreamUsername).firstOrNull { it.id == activeId }
    }

    /** Marks the given profile id as active. */
    fun setActive(ctx: Context, xtreamUsername: String, profileId: String) {
        prefs(ctx).edit().putString(scopedKey(xtreamUsername, KEY_ACTIVE), profileId).apply()
    }

    /** Clears the active selection. */
    fun clearActive(ctx: Context, xtreamUsername: String) {
        prefs(ctx).edit().remove(scopedKey(xtreamUsername, KEY_ACTIVE)).apply()
    }

    /** Adds a new profile up to 5 profiles. Returns null at the cap. */
    fun add(
        ctx: Context,
        xtreamUsername: String,
        name: String,
        avatarId: String,
        isKids: Boolean,
    ): HushProfile? {
        val current = list(ctx, xtreamUsername).toMutableList()
        if (current.size >= 5) {
            Log.w(TAG, "add() rejected — already at MAX_PROFILES=5")
            return null
        }
        val now = System.currentTimeMillis()
        val newId = UUID.randomUUID().toString()
        val profile = HushProfile(
            id = newId,
            name = name.trim().take(20),
            avatarId = avatarId,
            isKids = isKids,
            createdAt = now,
            updatedAt = now,
        )
        current.add(profile)
        persist(ctx, xtreamUsername, current)
        return profile
    }

    /** Updates an existing profile in place. Returns false if id unknown. */
    fun update(
        ctx: Context,
        xtreamUsername: String,
        profileId: String,
        name: String,
        avatarId: String,
        isKids: Boolean,
    ): Boolean {
        val current = list(ctx, xtreamUsername).toMutableList()
        val idx = current.indexOfFirst { it.id == profileId }
        if (idx < 0) return false
        current[idx] = current[idx].copy(
            name = name.trim().take(20),
            avatarId = avatarId,
            isKids = isKids,
            updatedAt = System.currentTimeMillis(),
        )
        persist(ctx, xtreamUsername, current)
        return true
    }

    /** Removes the profile. Active selection cleared if it matched. */
    fun delete(ctx: Context, xtreamUsername: String, profileId: String): Boolean {
        val current = list(ctx, xtreamUsername).toMutableList()
        val removed = current.removeAll { it.id == profileId }
        if (!removed) return false
        persist(ctx, xtreamUsername, current)
        // If we just deleted the active profile, drop the active marker.
        val active = prefs(ctx).getString(scopedKey(xtreamUsername, KEY_ACTIVE), null)
        if (active == profileId) clearActive(ctx, xtreamUsername)
        return true
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun scopedKey(xtreamUsername: String, kind: String): String {
        return "u:${xtreamUsername.lowercase().trim()}:$kind"
    }

    private fun persist(ctx: Context, xtreamUsername: String, profiles: List<HushProfile>) {
        val arr = JSONArray()
        profiles.forEach { arr.put(it.toJson()) }
        prefs(ctx).edit()
            .putString(scopedKey(xtreamUsername, KEY_LIST), arr.toString())
            .apply()
    }

    private fun parse(raw: String): List<HushProfile> {
        return runCatching {
            val arr = JSONArray(raw)
            val out = mutableListOf<HushProfile>()
            for (i in 0 until arr.length()) {
                HushProfile.fromJson(arr.getJSONObject(i))?.let { out.add(it) }
            }
            out
        }.getOrElse {
            Log.w(TAG, "parse failed: ${it.message}")
            emptyList()
        }
    }
}
