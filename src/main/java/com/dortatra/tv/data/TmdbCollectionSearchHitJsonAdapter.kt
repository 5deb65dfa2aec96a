/*
 * Reads and writes one collection search hit as a JSON object with the keys id, name and
 * backdrop_path, passing each value to an adapter from the Moshi instance. fromJson records in a
 * bit mask which keys it read. It then builds the object with the plain constructor, or with the
 * cached default-arguments constructor when a key was missing. toJson writes all three keys in a
 * fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCollectionSearchHitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionSearchHit>() {
    /**
     * selectName returns a position in this list, so the order here must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "backdrop_path")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backdrop_path")

    /**
     * Cached after the first lookup; a racing thread just repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbCollectionSearchHit>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TmdbCollectionSearchHit)"

    override fun fromJson(reader: JsonReader): TmdbCollectionSearchHit {
        var id: Int? = 0
        var name: String? = null
        var backdropPath: String? = null
        // Each bit starts set, meaning "use the default", and reading a key clears its bit: bit 0
        // is id, bit 1 is name and bit 2 is backdrop_path.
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
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    // An explicit JSON null is kept and still clears bit 2, so it overrides the
                    // declared default.
                    backdropPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, so every key was present.
        if (mask0 == -8) {
            @Suppress("UNCHECKED_CAST")
            return TmdbCollectionSearchHit(
                id = id as Int,
                name = name as String,
                backdrop_path = backdropPath
            )
        } else {
            // Example: JSON without backdrop_path leaves mask0 at -4; bit 2 makes the constructor
            // use that parameter's default and ignore the value passed.
            val localConstructor: Constructor<TmdbCollectionSearchHit> = this.constructorRef ?:
                    TmdbCollectionSearchHit::class.java.getDeclaredConstructor(Int::class.java,
                        String::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                name,
                backdropPath,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionSearchHit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("backdrop_path")
        nullableStringAdapter.toJson(writer, value_.backdrop_path)
        writer.endObject()
    }
}
