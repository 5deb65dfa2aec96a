/*
 * Reads and writes TmdbSearchResponse, the wrapper of a TMDB search reply, keeping only its
 * results array and skipping every other key beside it.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TmdbSearchResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbSearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * Built from a parameterized List<TmdbSearchHit> type, so each element goes through Moshi's
     * adapter for TmdbSearchHit.
     */
    private val listOfTmdbSearchHitAdapter: JsonAdapter<List<TmdbSearchHit>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbSearchHit::class.java), emptySet(), "results")

    override fun toString(): String = "GeneratedJsonAdapter(TmdbSearchResponse)"

    override fun fromJson(reader: JsonReader): TmdbSearchResponse {
        var results: List<TmdbSearchHit> = emptyList()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing results key leaves the empty list, but an explicit null fails with a
                // JsonDataException, which the list searches of TmdbService pass on and searchBest
                // turns into null.
                0 -> results = listOfTmdbSearchHitAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("results", "results", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbSearchResponse(results = results)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbSearchResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfTmdbSearchHitAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
