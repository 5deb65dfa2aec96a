/*
 * Reads and writes the EPG response object, whose only recognised key is epg_listings; a list
 * adapter obtained from Moshi parses its entries. fromJson records in a one-bit mask whether that
 * key appeared. It then chooses between the plain constructor and a cached reflective
 * default-argument constructor. toJson writes the single key back.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("epg_listings")

    private val nullableListOfEpgEntryRawAdapter: JsonAdapter<List<EpgEntryRaw>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EpgEntryRaw::class.java),
            emptySet(),
            "epg_listings"
        )

    @Volatile
    private var constructorRef: Constructor<EpgResponse>? = null

    override fun fromJson(reader: JsonReader): EpgResponse {
        var epgListings: List<EpgEntryRaw>? = null
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    epgListings = nullableListOfEpgEntryRawAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means bit 0 was cleared, so epg_listings was present, and its value, even a JSON
        // null, is passed through unchanged.
        if (mask == -2) {
            return EpgResponse(epgListings)
        }

        // When the key is absent, mask stays -1 and the constructor applies the declared default,
        // an empty list, in place of the null local.
        val localConstructor = constructorRef ?: EpgResponse::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return localConstructor.newInstance(epgListings, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EpgResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("epg_listings")
        nullableListOfEpgEntryRawAdapter.toJson(writer, value.epg_listings)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EpgResponse)"
}
