/*
 * Converts TmdbExternalIds to and from a JSON object that carries only imdb_id, which may be null;
 * any other field of the object is skipped on read.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TmdbExternalIdsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbExternalIds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("imdb_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imdb_id")

    override fun toString(): String = "GeneratedJsonAdapter(TmdbExternalIds)"

    override fun fromJson(reader: JsonReader): TmdbExternalIds {
        var imdb_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for imdb_id and -1 for any other name without consuming it, so
            // skipName and skipValue step over that whole pair.
            when (reader.selectName(options)) {
                0 -> imdb_id = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbExternalIds(imdb_id = imdb_id)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbExternalIds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null imdb_id goes out as a JSON null; with serializeNulls off, Moshi's writer drops
        // the name as well.
        writer.name("imdb_id")
        nullableStringAdapter.toJson(writer, value_.imdb_id)
        writer.endObject()
    }
}
