/*
 * Converts TmdbSearchHit to and from a JSON object of eight TMDB search fields, shared by movie
 * hits, which carry title and release_date, and series hits, which carry name and first_air_date.
 * Only id and overview must not be JSON null; the other six accept it. Keys absent from the JSON
 * keep 0, null or an empty overview, and unknown keys are skipped.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TmdbSearchHitJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbSearchHit>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "name", "overview", "poster_path", "backdrop_path", "release_date", "first_air_date",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * stringAdapter and nullableStringAdapter wrap the same String lookup; the split only lets
     * fromJson reject a null overview while title, name, dates and paths keep it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "overview")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(TmdbSearchHit)"

    override fun fromJson(reader: JsonReader): TmdbSearchHit {
        var id = 0
        var title: String? = null
        var name: String? = null
        var overview = ""
        var posterPath: String? = null
        var backdropPath: String? = null
        var releaseDate: String? = null
        var firstAirDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                // A missing overview keeps the empty string; only an explicit JSON null fails
                // here.
                3 -> overview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overview", "overview", reader)
                4 -> posterPath = nullableStringAdapter.fromJson(reader)
                5 -> backdropPath = nullableStringAdapter.fromJson(reader)
                6 -> releaseDate = nullableStringAdapter.fromJson(reader)
                7 -> firstAirDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so they rely on TmdbSearchHit's parameter order; the
        // six optional strings share one type, so a reordering there would still compile and swap
        // fields.
        return TmdbSearchHit(id, title, name, overview, posterPath, backdropPath, releaseDate, firstAirDate)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbSearchHit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.name("name"); nullableStringAdapter.toJson(writer, value_.name)
        writer.name("overview"); stringAdapter.toJson(writer, value_.overview)
        writer.name("poster_path"); nullableStringAdapter.toJson(writer, value_.poster_path)
        writer.name("backdrop_path"); nullableStringAdapter.toJson(writer, value_.backdrop_path)
        writer.name("release_date"); nullableStringAdapter.toJson(writer, value_.release_date)
        writer.name("first_air_date"); nullableStringAdapter.toJson(writer, value_.first_air_date)
        writer.endObject()
    }
}
