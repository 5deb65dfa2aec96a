/*
 * Holds one user profile and maps it to and from a JSON object with abbreviated keys; the key
 * names written by toJson must stay in step with those read by fromJson.
 */
package com.dortatra.tv.data

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * A single user profile, serialisable to and from a compact JSON object.
 */
@Keep
data class HushProfile(
    val id: String,
    val name: String,
    val avatarId: String,
    val isKids: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("name", name); put("avatar", avatarId)
        put("kids", isKids); put("c", createdAt); put("u", updatedAt)
    }

    companion object {
        const val MAX_PROFILES = 5
        const val MIN_NAME_LEN = 1
        const val MAX_NAME_LEN = 20

        /**
         * Yields null rather than throwing if id, name or avatar is absent; a missing kids flag
         * becomes false and missing timestamps become 0.
         */
        fun fromJson(o: JSONObject): HushProfile? = try {
            HushProfile(
                id = o.getString("id"),
                name = o.getString("name"),
                avatarId = o.getString("avatar"),
                isKids = o.optBoolean("kids", false),
                createdAt = o.optLong("c", 0),
                updatedAt = o.optLong("u", 0),
            )
        } catch (_: Throwable) { null }
    }
}
