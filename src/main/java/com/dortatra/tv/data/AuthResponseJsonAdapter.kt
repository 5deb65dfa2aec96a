/*
 * Reads and writes AuthResponse as a JSON object with the keys user_info and server_info, and
 * hands each value to the Moshi adapter for its type. fromJson records in a bit mask which keys
 * appeared, then uses the plain constructor when both did and otherwise a reflective constructor
 * that fills in defaults. toJson always writes both keys.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthResponse>() {
    /**
     * Index 0 is user_info and index 1 is server_info; selectName returns these indices, so this
     * order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_info", "server_info")

    private val nullableUserInfoAdapter: JsonAdapter<UserInfo?> =
        moshi.adapter(UserInfo::class.java, emptySet(), "user_info")

    private val nullableServerInfoAdapter: JsonAdapter<ServerInfo?> =
        moshi.adapter(ServerInfo::class.java, emptySet(), "server_info")

    /**
     * The constructor is found once by reflection and then reused; Volatile lets other threads see
     * the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<AuthResponse>? = null

    override fun fromJson(reader: JsonReader): AuthResponse {
        var user_info: UserInfo? = null
        var server_info: ServerInfo? = null
        // All bits start set. Bit 0 is cleared when user_info is read and bit 1 when server_info
        // is read, even if the value was JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    user_info = nullableUserInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    server_info = nullableServerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Only the two low bits being cleared means both keys appeared. If only user_info
        // appeared, the mask is 0xfffffffe and bit 1 stays set, so the constructor below uses the
        // default for server_info.
        if (mask0 == 0xfffffffc.toInt()) {

            return AuthResponse(
                user_info = user_info,
                server_info = server_info,
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor = this.constructorRef ?:
                AuthResponse::class.java.getDeclaredConstructor(
                    UserInfo::class.java,
                    ServerInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                user_info,
                server_info,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: AuthResponse?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user_info")
        nullableUserInfoAdapter.toJson(writer, `value`.user_info)
        writer.name("server_info")
        nullableServerInfoAdapter.toJson(writer, `value`.server_info)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("AuthResponse").append(')')
        }
}
