/*
 * Reads and writes the collection search response, whose only key is results, passing the list to
 * a Moshi list adapter for the hit type. When results is missing, fromJson falls back to the
 * cached default-arguments constructor, so the class default of an empty list applies. toJson
 * always writes the key.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCollectionSearchRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionSearchResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    private val listOfTmdbCollectionSearchHitAdapter: JsonAdapter<List<TmdbCollectionSearchHit>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbCollectionSearchHit::class.java),
        emptySet(), "results")

    @Volatile
    private var constructorRef: Constructor<TmdbCollectionSearchResp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TmdbCollectionSearchResp)"

    override fun fromJson(reader: JsonReader): TmdbCollectionSearchResp {
        var results: List<TmdbCollectionSearchHit>? = null
        // Bit 0 stays set unless results is read, and -2 means it was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated results key overwrites the earlier list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for results throws rather than falling back to the empty
                    // default, since only absence leaves bit 0 set.
                    results = listOfTmdbCollectionSearchHitAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("results", "results", reader)
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return TmdbCollectionSearchResp(
                results = results as List<TmdbCollectionSearchHit>
            )
        } else {
            // Example: {} leaves mask0 at -1, so bit 0 tells this constructor to use emptyList(),
            // and the null passed for results is ignored.
            val localConstructor: Constructor<TmdbCollectionSearchResp> =
                this.constructorRef ?:
                    TmdbCollectionSearchResp::class.java.getDeclaredConstructor(List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                results,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionSearchResp?) {
        // Throws on a null response; callers that need null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfTmdbCollectionSearchHitAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
