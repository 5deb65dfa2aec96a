/*
 * Reads and writes SportsGameChannel as a JSON object keyed by its six property names. fromJson
 * matches each name against a prebuilt options table, reads the value with the matching type
 * adapter and clears one bit of an int mask per field seen. When all six bits are cleared the data
 * class is built directly; otherwise a cached reflected constructor takes the mask and fills the
 * absent fields with their Kotlin defaults. toJson always emits all six names in declaration
 * order.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Moshi adapter for [SportsGameChannel].
internal class SportsGameChannelJsonAdapter(moshi: Moshi) : JsonAdapter<SportsGameChannel>() {
    /**
     * The order of these names fixes the index selectName returns, and index n selects one when
     * branch and clears mask bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "channel_id",
            "channel_name",
            "programme_title",
            "programme_sub",
            "start_utc_ms",
            "stop_utc_ms",
        )
    /**
     * One adapter serves channel_id, channel_name and programme_title; the last argument is only
     * the property name passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "channel_id")
    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "programme_sub")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "start_utc_ms")

    /**
     * Looked up on the first partial object and reused afterwards; threads racing on that first
     * lookup may each find it, and the volatile write makes the stored one visible to other
     * threads.
     */
    @Volatile private var constructorRef: Constructor<SportsGameChannel>? = null

    override fun fromJson(reader: JsonReader): SportsGameChannel {
        reader.beginObject()
        var intId: String? = null
        var intName: String? = null
        var intTitle: String? = null
        var intSub: String? = null
        var intStart: Long? = 0L
        var intStop: Long? = 0L
        var mask = -1 // a bit is cleared for each field that was present
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are dropped together with their whole value, so extra fields
                    // in the JSON do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    intId = stringAdapter.fromJson(reader)
                    // A JSON null for a non-null field fails at once through Util.unexpectedNull
                    // instead of falling back to the default; a repeated key simply overwrites the
                    // earlier value.
                    if (intId == null) {
                        throw Util.unexpectedNull("channel_id", "channel_id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    intName = stringAdapter.fromJson(reader)
                    if (intName == null) {
                        throw Util.unexpectedNull("channel_name", "channel_name", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    intTitle = stringAdapter.fromJson(reader)
                    if (intTitle == null) {
                        throw Util.unexpectedNull("programme_title", "programme_title", reader)
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    // An explicit null still clears bit 3, so the null is taken as given rather
                    // than as a missing field.
                    intSub = stringNullableAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    intStart = longAdapter.fromJson(reader)
                    if (intStart == null) {
                        throw Util.unexpectedNull("start_utc_ms", "start_utc_ms", reader)
                    }
                    mask = mask and 16.inv()
                }
                5 -> {
                    intStop = longAdapter.fromJson(reader)
                    if (intStop == null) {
                        throw Util.unexpectedNull("stop_utc_ms", "stop_utc_ms", reader)
                    }
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // All six fields present: construct directly.
        if (mask == -64) { // -1 & ~0b111111
            // The !! operators cannot fail here: each non-null field's branch throws on null, and
            // a cleared bit means the field was assigned.
            return SportsGameChannel(
                channel_id = intId!!,
                channel_name = intName!!,
                programme_title = intTitle!!,
                programme_sub = intSub,
                start_utc_ms = intStart!!,
                stop_utc_ms = intStop!!,
            )
        }

        // Some fields missing: go through the synthetic defaults constructor so
        // the Kotlin default values apply to the fields flagged in the mask.
        @Suppress("UNCHECKED_CAST")
        val ctor =
            constructorRef ?: SportsGameChannel::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // Example: JSON lacking programme_sub and stop_utc_ms leaves bits 3 and 5 set, giving mask
        // -24 (…11101000); the constructor uses defaults for those two fields and the passed
        // values for the rest, so the ?: placeholders only fill parameter slots.
        return ctor.newInstance(
            intId ?: "",
            intName ?: "",
            intTitle ?: "",
            intSub,
            intStart ?: 0L,
            intStop ?: 0L,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SportsGameChannel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("channel_id")
        stringAdapter.toJson(writer, value_.channel_id)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value_.channel_name)
        writer.name("programme_title")
        stringAdapter.toJson(writer, value_.programme_title)
        // A null programme_sub goes through the nullable adapter, so whether it appears in the
        // output depends on the writer's null setting.
        writer.name("programme_sub")
        stringNullableAdapter.toJson(writer, value_.programme_sub)
        writer.name("start_utc_ms")
        longAdapter.toJson(writer, value_.start_utc_ms)
        writer.name("stop_utc_ms")
        longAdapter.toJson(writer, value_.stop_utc_ms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SportsGameChannel)"
}
