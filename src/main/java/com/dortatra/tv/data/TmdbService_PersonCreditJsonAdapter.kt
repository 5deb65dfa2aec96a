/*
 * Converts TmdbService.PersonCredit to and from a JSON object of nine fields of a person's credit,
 * where movie credits carry title and release_date and series credits name and first_air_date.
 * Only id and popularity need values; the seven string fields accept JSON null. Absent keys keep
 * the data class defaults of 0, null and 0.0, and names outside the list are skipped.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TmdbService_PersonCreditJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbService.PersonCredit>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "media_type", "title", "name", "character", "poster_path", "release_date", "first_air_date", "popularity",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Primitive int and double adapters are requested, matching the non-null Int and Double
     * properties.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "popularity")

    /**
     * One nullable String adapter serves all seven string fields; the name passed only labels
     * lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "media_type")

    override fun toString(): String = "GeneratedJsonAdapter(TmdbService.PersonCredit)"

    override fun fromJson(reader: JsonReader): TmdbService.PersonCredit {
        var id = 0
        var mediaType: String? = null
        var title: String? = null
        var name: String? = null
        var character: String? = null
        var posterPath: String? = null
        var releaseDate: String? = null
        var firstAirDate: String? = null
        var popularity = 0.0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName answers the index of the name within options, so the order of names there
            // must match these branches: 8 is popularity, and an unknown name returns -1
            // unconsumed.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> mediaType = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                4 -> character = nullableStringAdapter.fromJson(reader)
                5 -> posterPath = nullableStringAdapter.fromJson(reader)
                6 -> releaseDate = nullableStringAdapter.fromJson(reader)
                7 -> firstAirDate = nullableStringAdapter.fromJson(reader)
                8 -> popularity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popularity", "popularity", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Positional arguments follow PersonCredit's parameter order: id, media_type, title, name,
        // character, poster_path, release_date, first_air_date, popularity; the seven strings
        // share one type, so a mismatch would still compile.
        return TmdbService.PersonCredit(id, mediaType, title, name, character, posterPath, releaseDate, firstAirDate, popularity)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbService.PersonCredit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All nine fields are written in options order; null strings go through writer.nullValue,
        // which drops the name unless serializeNulls is set.
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("media_type"); nullableStringAdapter.toJson(writer, value_.media_type)
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.name("name"); nullableStringAdapter.toJson(writer, value_.name)
        writer.name("character"); nullableStringAdapter.toJson(writer, value_.character)
        writer.name("poster_path"); nullableStringAdapter.toJson(writer, value_.poster_path)
        writer.name("release_date"); nullableStringAdapter.toJson(writer, value_.release_date)
        writer.name("first_air_date"); nullableStringAdapter.toJson(writer, value_.first_air_date)
        writer.name("popularity"); doubleAdapter.toJson(writer, value_.popularity)
        writer.endObject()
    }
}
