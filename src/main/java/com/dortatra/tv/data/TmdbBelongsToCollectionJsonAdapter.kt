/*
 * Converts TmdbBelongsToCollection to and from a JSON object with Moshi. fromJson matches keys
 * against a fixed option table, hands each value to a per-type adapter and clears one bit of a
 * mask for each key it sees. When all four keys are present it calls the primary constructor.
 * Otherwise it passes the mask to Kotlin's synthetic defaults constructor, which it looks up by
 * reflection once and caches in constructorRef. toJson writes the four keys in the same order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbBelongsToCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbBelongsToCollection>() {

    /**
     * selectName returns an index into this list, and the when branches in fromJson match on those
     * indexes, so reordering the names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "backdrop_path",
        "poster_path",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "backdrop_path",
    )

    @Volatile
    private var constructorRef: Constructor<TmdbBelongsToCollection>? = null

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("TmdbBelongsToCollection")
            append(')')
        }

    override fun fromJson(reader: JsonReader): TmdbBelongsToCollection {
        // This starts at 0, not null, because the reflective call passes it to a primitive int
        // parameter, which cannot take null; if id is absent its mask bit stays set and the
        // constructor uses the default instead.
        var id: Int? = 0
        var name: String? = null
        var backdrop_path: String? = null
        var poster_path: String? = null
        // The mask starts with every bit set. Bit 0 is id, bit 1 name, bit 2 backdrop_path and bit
        // 3 poster_path, and reading a key clears its bit. A bit still set tells the defaults
        // constructor to use that parameter's declared default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit JSON null for a non-null property fails the whole parse
                        // instead of falling back to a default.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    backdrop_path = nullableStringAdapter.fromJson(reader)
                    // A JSON null is kept and still clears the bit, so it overrides the declared
                    // default.
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    poster_path = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped along with their values, nested ones included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only id and name arrive, mask is 0xfffffffc; bits 2 and 3 are still set, so
        // the reflective branch runs and both paths take their defaults.
        if (mask == 0xfffffff0.toInt()) {
            return TmdbBelongsToCollection(
                id = id!!,
                name = name!!,
                backdrop_path = backdrop_path,
                poster_path = poster_path
            )
        } else {
            val localConstructor: Constructor<TmdbBelongsToCollection>? = constructorRef
            if (localConstructor == null) {
                // The parameter list matches the synthetic constructor: the four properties, the
                // int mask and a marker, which is passed as null.
                val constructor = TmdbBelongsToCollection::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
                return constructor.newInstance(
                    id,
                    name,
                    backdrop_path,
                    poster_path,
                    mask,
                    null
                )
            } else {
                return localConstructor.newInstance(
                    id,
                    name,
                    backdrop_path,
                    poster_path,
                    mask,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmdbBelongsToCollection?) {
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
        writer.name("poster_path")
        nullableStringAdapter.toJson(writer, value_.poster_path)
        writer.endObject()
    }
}
