/*
 * Converts JSON objects to TmdbCollectionPart and back. fromJson reads keys in any order, skips
 * unknown ones, and records in mask0 which of the six keys appeared. With all six present it calls
 * the constructor directly. Otherwise it calls the cached Kotlin default-argument constructor, so
 * missing fields take the defaults declared on TmdbCollectionPart (0, an empty string or null).
 * toJson emits all six properties in options order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] für [TmdbCollectionPart].
 */
class TmdbCollectionPartJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbCollectionPart>() {

    /**
     * selectName returns the position in this list, which is also the when branch number and the
     * index of the bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "release_date", "poster_path", "backdrop_path", "overview",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title",
    )

    /**
     * Shared by release_date, poster_path and backdrop_path; unlike stringAdapter, it yields null
     * for a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "release_date",
    )

    /**
     * Resolved by reflection only the first time a part lacks a key, then reused for later parses.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbCollectionPart>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionPart").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbCollectionPart {
        var id = 0
        var title: String? = null
        var releaseDate: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var overview: String? = null
        // Bit n cleared means key n was read, so once all six keys are read the value is
        // 0xffffffc0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null id, title or overview throws, even though the data class declares
                    // defaults for them; only a missing key leads to a default.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader,
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader,
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Reading null clears the bit, so an explicit null is kept rather than
                    // defaulted.
                    releaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    posterPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    backdropPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    overview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "overview", "overview", reader,
                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // For {"id":5,"title":"A"} only bits 0 and 1 are cleared, so mask0 is 0xfffffffc. This
        // test fails, and the defaults constructor supplies null for the three nullable fields and
        // the declared default for overview.
        if (mask0 == 0xffffffc0.toInt()) {
            return TmdbCollectionPart(
                id = id,
                title = title!!,
                release_date = releaseDate,
                poster_path = posterPath,
                backdrop_path = backdropPath,
                overview = overview!!,
            )
        }

        // The parameter list mirrors the synthetic constructor: the six properties, then the Int
        // mask and the marker class.
        val localConstructor: Constructor<TmdbCollectionPart> =
            constructorRef ?: TmdbCollectionPart::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // mask0 goes in the Int slot, and the trailing null fills the DefaultConstructorMarker
        // parameter.
        return localConstructor.newInstance(
            id,
            title,
            releaseDate,
            posterPath,
            backdropPath,
            overview,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionPart?) {
        // A null value throws before anything is written, so the writer is left unchanged.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("release_date")
        nullableStringAdapter.toJson(writer, value_.release_date)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.poster_path)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdrop_path)
        writer.name("overview")
        stringAdapter.toJson(writer, value_.overview)
        writer.endObject()
    }
}
