/*
 * Reads and writes credits as a JSON object with cast and crew arrays, each handed to a Moshi list
 * adapter for its member type. fromJson clears one mask bit for each key it reads and uses the
 * plain constructor only when both keys appeared. Otherwise the cached default-arguments
 * constructor puts an empty list in place of each missing array. toJson always writes both keys,
 * cast first.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCreditsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCredits>() {
    /**
     * Index 0 is cast and index 1 is crew, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cast", "crew")

    private val listOfTmdbCastMemberAdapter: JsonAdapter<List<TmdbCastMember>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbCastMember::class.java),
        emptySet(), "cast")

    private val listOfTmdbCrewMemberAdapter: JsonAdapter<List<TmdbCrewMember>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbCrewMember::class.java),
        emptySet(), "crew")

    /**
     * Cached after the first fallback lookup, so later partial objects skip the reflective search.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbCredits>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TmdbCredits)"

    override fun fromJson(reader: JsonReader): TmdbCredits {
        var cast: List<TmdbCastMember>? = null
        var crew: List<TmdbCrewMember>? = null
        // Bit 0 tracks cast and bit 1 tracks crew; a set bit means the key was not read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null array throws instead of becoming an empty list.
                    cast = listOfTmdbCastMemberAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cast", "cast", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    crew = listOfTmdbCrewMemberAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("crew", "crew", reader)
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both arrays were read.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return TmdbCredits(
                cast = cast as List<TmdbCastMember>,
                crew = crew as List<TmdbCrewMember>
            )
        } else {
            // Example: when only cast is present, mask0 is -3; bit 1 stays set, so crew takes its
            // emptyList() default and the null passed for it is ignored.
            val localConstructor: Constructor<TmdbCredits> =
                this.constructorRef ?:
                    TmdbCredits::class.java.getDeclaredConstructor(List::class.java,
                        List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                cast,
                crew,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCredits?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cast")
        listOfTmdbCastMemberAdapter.toJson(writer, value_.cast)
        writer.name("crew")
        listOfTmdbCrewMemberAdapter.toJson(writer, value_.crew)
        writer.endObject()
    }
}
