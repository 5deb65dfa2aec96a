/*
 * Reads and writes SportsGameChannelsResponse with Moshi, following the same pattern as the
 * channel adapter on three fields. fromJson clears bit 0, 1 or 2 of an int mask as ok, reason or
 * matches is read. It builds the class directly when all three were present, and otherwise calls a
 * cached synthetic constructor that substitutes Kotlin defaults where bits remain set. toJson
 * writes all three names.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SportsGameChannelsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SportsGameChannelsResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("ok", "reason", "matches")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "ok")
    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reason")
    /**
     * List elements are read and written by whatever adapter Moshi resolves for SportsGameChannel;
     * the list itself may be null.
     */
    private val listAdapter: JsonAdapter<List<SportsGameChannel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SportsGameChannel::class.java,
            ),
            emptySet(),
            "matches",
        )

    @Volatile private var constructorRef: Constructor<SportsGameChannelsResponse>? = null

    override fun fromJson(reader: JsonReader): SportsGameChannelsResponse {
        var intOk: Boolean? = false
        var intReason: String? = null
        var intMatches: List<SportsGameChannel>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    intOk = booleanAdapter.fromJson(reader)
                    // Only ok is non-null, so a JSON null for it is the one value this adapter
                    // rejects.
                    if (intOk == null) {
                        throw Util.unexpectedNull("ok", "ok", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    intReason = stringNullableAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // An explicit null or an empty array both clear bit 2 and are kept as given.
                    intMatches = listAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        if (mask == -8) { // -1 & ~0b111
            // The !! on ok cannot fail on this path, because bit 0 is cleared only after ok was
            // read non-null.
            return SportsGameChannelsResponse(
                ok = intOk!!,
                reason = intReason,
                matches = intMatches,
            )
        }

        @Suppress("UNCHECKED_CAST")
        val ctor =
            constructorRef ?: SportsGameChannelsResponse::class.java
                .getDeclaredConstructor(
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // Example: {"ok":true} gives mask -2, so reason and matches take their null defaults,
        // while an empty object leaves mask -1 and every field defaults.
        return ctor.newInstance(
            intOk ?: false,
            intReason,
            intMatches,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SportsGameChannelsResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("reason")
        stringNullableAdapter.toJson(writer, value_.reason)
        writer.name("matches")
        listAdapter.toJson(writer, value_.matches)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SportsGameChannelsResponse)"
}
