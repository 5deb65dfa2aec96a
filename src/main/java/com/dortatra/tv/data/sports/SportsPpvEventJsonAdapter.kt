/*
 * Converts between JSON objects and SportsPpvEvent. On read it matches each key against a fixed
 * name table, keeps the decoded values in locals, and records in a bitmask which defaulted
 * parameters were present. If all of them were present it calls the constructor directly;
 * otherwise it calls the Kotlin defaults constructor by reflection and passes the mask so missing
 * fields take their declared defaults. On write it always emits all eight keys in a fixed order.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [SportsPpvEvent].
 */
class SportsPpvEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsPpvEvent>() {

    /**
     * The order of these names must match the indices in the when branches of fromJson, and index
     * i also maps to constructor parameter i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "source",
        "title",
        "subtitle",
        "poster_url",
        "start_utc",
        "status",
        "channel",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subtitle")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "start_utc")

    /**
     * Looked up on the first read that needs it, then reused; volatile so that other threads see
     * the cached value.
     */
    @Volatile private var constructorRef: java.lang.reflect.Constructor<SportsPpvEvent>? = null

    override fun fromJson(reader: JsonReader): SportsPpvEvent {
        var id: Int? = null
        var source: String? = null
        var title: String? = null
        var subtitle: String? = null
        var posterUrl: String? = null
        var startUtc: Long? = null
        var status: String? = null
        var channel: String? = null
        // A set bit means "use the default"; bits 3, 4, 6 and 7 match the positions of subtitle,
        // poster_url, status and channel, and a bit is cleared when that key appears.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped whole. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Required fields throw on an explicit JSON null, and they still throw later if
                // the key is missing.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                1 -> source = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("source", "source", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)
                // An explicit null still clears the bit, so the null is passed on as given rather
                // than the default.
                3 -> { subtitle = nullableStringAdapter.fromJson(reader); mask = mask and 0x08.inv() }
                4 -> { posterUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> startUtc = longAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("start_utc", "start_utc", reader)
                // The bit is cleared only after a non-null value is read, so a cleared 0x40 bit
                // means status is non-null.
                6 -> { status = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("status", "status", reader)
                    mask = mask and 0x40.inv() }
                7 -> { channel = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
            }
        }
        reader.endObject()

        // -1 with bits 0x08+0x10+0x40+0x80 (216) cleared is -217, so all four defaulted keys were
        // present; that also makes status!! safe to use.
        if (mask == -217) {
            return SportsPpvEvent(
                id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
                source = source ?: throw com.squareup.moshi.internal.Util.missingProperty("source", "source", reader),
                title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                subtitle = subtitle,
                poster_url = posterUrl,
                start_utc = startUtc ?: throw com.squareup.moshi.internal.Util.missingProperty("start_utc", "start_utc", reader),
                status = status!!,
                channel = channel,
            )
        }

        // Matches the signature of the defaults constructor: the eight fields, an int mask and a
        // marker parameter.
        val ctor = constructorRef ?: SportsPpvEvent::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Example: if "status" is missing, the mask is -217 | 0x40 = -153 and the constructor
        // fills in "scheduled"; the final null fills the marker parameter.
        return ctor.newInstance(
            id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
            source ?: throw com.squareup.moshi.internal.Util.missingProperty("source", "source", reader),
            title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
            subtitle,
            posterUrl,
            startUtc ?: throw com.squareup.moshi.internal.Util.missingProperty("start_utc", "start_utc", reader),
            status,
            channel,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SportsPpvEvent?) {
        // Nulls are rejected here; writing a null needs the nullSafe wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("source"); stringAdapter.toJson(writer, value_.source)
        writer.name("title"); stringAdapter.toJson(writer, value_.title)
        // Null optional fields are handed to the nullable adapter, so the key is still written.
        writer.name("subtitle"); nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("poster_url"); nullableStringAdapter.toJson(writer, value_.poster_url)
        writer.name("start_utc"); longAdapter.toJson(writer, value_.start_utc)
        writer.name("status"); stringAdapter.toJson(writer, value_.status)
        writer.name("channel"); nullableStringAdapter.toJson(writer, value_.channel)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(SportsPpvEvent)") }
}
