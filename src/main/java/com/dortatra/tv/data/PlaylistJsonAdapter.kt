/*
 * Converts Playlist to and from JSON with Moshi. Reading matches each name against a fixed option
 * list, delegates values to per-type adapters, then builds a Playlist, throwing when a required
 * string is absent or null. Writing emits all seven fields in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches below;
     * unknown names yield -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "username", "password", "host", "epgUrl", "isActive",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "epgUrl")
    /**
     * For Boolean, javaPrimitiveType is the primitive boolean class, so the non-null assertion
     * holds.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isActive")

    override fun toString(): String = "GeneratedJsonAdapter(Playlist)"

    override fun fromJson(reader: JsonReader): Playlist {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var password: String? = null
        var host: String? = null
        var epgUrl: String? = null
        // Starts as true so an object without isActive still yields an active playlist; the
        // construction fallback repeats this.
        var isActive: Boolean? = true

        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                3 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                4 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
                // An explicit JSON null is accepted here and leaves epgUrl null, unlike the
                // required strings.
                5 -> epgUrl = nullableStringAdapter.fromJson(reader)
                6 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "isActive", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // For example, an object holding only id and name fails at username with missingProperty.
        return Playlist(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            host = host ?: throw Util.missingProperty("host", "host", reader),
            epgUrl = epgUrl,
            isActive = isActive ?: true,
        )
    }

    override fun toJson(writer: JsonWriter, value: Playlist?) {
        // A null Playlist is rejected rather than written as JSON null; the message points callers
        // to nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("username"); stringAdapter.toJson(writer, value.username)
        writer.name("password"); stringAdapter.toJson(writer, value.password)
        writer.name("host"); stringAdapter.toJson(writer, value.host)
        // epgUrl goes through the nullable adapter, so a null value does not throw here.
        writer.name("epgUrl"); nullableStringAdapter.toJson(writer, value.epgUrl)
        writer.name("isActive"); booleanAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }
}
