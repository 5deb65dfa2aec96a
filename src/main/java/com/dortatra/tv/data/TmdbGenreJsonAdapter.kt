/*
 * Reads and writes TmdbGenre as a JSON object of id and name, ignoring other keys. A key that is
 * absent keeps the default of 0 or an empty string, and a repeated key keeps its last value.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TmdbGenreJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbGenre>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * The primitive int type is requested, matching the non-null Int property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(TmdbGenre)"

    override fun fromJson(reader: JsonReader): TmdbGenre {
        var id = 0
        var name = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The String adapter answers null for a JSON null, which name cannot hold, so
                // reading fails with a JsonDataException naming the property and the reader's
                // path.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbGenre(id = id, name = name)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbGenre?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
