/*
 * Reads and writes TmdbService.PersonCreditsResp, keeping only the cast array of a person's
 * credits reply and skipping every other key.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TmdbService_PersonCreditsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbService.PersonCreditsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cast")

    /**
     * Built from a parameterized List<PersonCredit> type, so each element is decoded by Moshi's
     * adapter for PersonCredit, and one credit with a null id or popularity fails the whole reply.
     */
    private val listOfPersonCreditAdapter: JsonAdapter<List<TmdbService.PersonCredit>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbService.PersonCredit::class.java), emptySet(), "cast",
    )

    override fun toString(): String = "GeneratedJsonAdapter(TmdbService.PersonCreditsResp)"

    override fun fromJson(reader: JsonReader): TmdbService.PersonCreditsResp {
        var cast: List<TmdbService.PersonCredit> = emptyList()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Without a cast key the list stays empty; a JSON null there fails instead, naming
                // cast and the reader's path.
                0 -> cast = listOfPersonCreditAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cast", "cast", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmdbService.PersonCreditsResp(cast = cast)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbService.PersonCreditsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cast")
        listOfPersonCreditAdapter.toJson(writer, value_.cast)
        writer.endObject()
    }
}
