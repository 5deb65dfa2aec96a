package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** Answer of the Xtream sign-in (player_api.php with only the credentials). */
@JsonClass(generateAdapter = true)
data class AuthResponse(
    val user_info: UserInfo? = null,
    val server_info: ServerInfo? = null,
)
