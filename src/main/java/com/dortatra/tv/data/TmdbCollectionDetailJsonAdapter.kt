/*
 * Converts collection detail JSON objects to TmdbCollectionDetail and back with Moshi. fromJson
 * walks the object's keys once and matches each against options. It hands each value to one of the
 * per-type adapters built in the constructor, and clears one bit of mask0 for each key it sees.
 * When every key was present it calls the primary constructor. Otherwise it calls the Kotlin
 * default-argument constructor, looked up by reflection and cached in constructorRef, so the mask
 * decides which parameters get their declared defaults. toJson writes the six keys in a fixed
 * order through the same adapters.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCollectionDetailJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbCollectionDetail>() {
    
    /**
     * Key order fixes the index selectName returns, so the when branches 0 to 5, and the bit each
     * one clears, must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "overview",
        "backdrop_path", "poster_path", "parts")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")
    
    /**
     * One adapter instance serves both non-null String fields, name and overview.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")
    
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backdrop_path")
    
    /**
     * Each array element is decoded by whatever adapter this Moshi instance resolves for
     * TmdbCollectionPart.
     */
    private val listOfTmdbCollectionPartAdapter: JsonAdapter<List<TmdbCollectionPart>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbCollectionPart::class.java),
        emptySet(), "parts")
    
    /**
     * Stays null until the first object with a missing key arrives. Two threads may both look the
     * constructor up, and either stored result is used afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbCollectionDetail>? = null
    
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionDetail").append(')')
    }
    
    override fun fromJson(reader: JsonReader): TmdbCollectionDetail {
        var id = 0
        var name: String? = null
        var overview: String? = null
        var backdropPath: String? = null
        var posterPath: String? = null
        var parts: List<TmdbCollectionPart>? = null
        // All 32 bits start set and bit n is cleared when key n of options is read, so a set bit
        // among the low six marks a parameter the JSON did not supply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                        // An unknown key is consumed together with its whole value, nested or not,
                        // so the next hasNext sees the following key.
                        reader.skipName()
                        reader.skipValue()
                    }
                0 -> {
                        // A JSON null for a non-null field fails the whole parse rather than
                        // falling back to a default.
                        id = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                1 -> {
                        name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                2 -> {
                        overview = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("overview", "overview", reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                3 -> {
                        // An explicit null still clears bit 3, so null is passed to the
                        // constructor instead of its default.
                        backdropPath = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }
                4 -> {
                        posterPath = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffef.toInt()
                    }
                5 -> {
                        // A duplicated key overwrites the earlier value; its bit is already clear,
                        // so the mask is unchanged.
                        parts = listOfTmdbCollectionPartAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("parts", "parts", reader)
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with bits 0 to 5 cleared, which means all six keys arrived. In that
        // case the !! below cannot fail, because each non-null branch threw on null. Example: JSON
        // that lacks only poster_path leaves bit 4 set, so mask0 is 0xffffffd0 and the else branch
        // runs.
        if (mask0 == 0xffffffc0.toInt()) {
            return TmdbCollectionDetail(
                id = id,
                name = name!!,
                overview = overview!!,
                backdrop_path = backdropPath,
                poster_path = posterPath,
                parts = parts!!
            )
        } else {
            // The parameter list matches the Kotlin synthetic constructor: the six properties,
            // then the Int mask and a DefaultConstructorMarker.
            val localConstructor: Constructor<TmdbCollectionDetail> =
                this.constructorRef ?:
                TmdbCollectionDetail::class.java.getDeclaredConstructor(Int::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Set bits in mask0 tell the constructor which arguments to replace with defaults, and
            // the final null fills the marker parameter.
            return localConstructor.newInstance(
                id,
                name,
                overview,
                backdropPath,
                posterPath,
                parts,
                mask0,
                null
            )
        }
    }
    
    override fun toJson(writer: JsonWriter, value_: TmdbCollectionDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order that options lists them.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("overview")
        stringAdapter.toJson(writer, value_.overview)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdrop_path)
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.poster_path)
        writer.name("parts")
        listOfTmdbCollectionPartAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }
}
