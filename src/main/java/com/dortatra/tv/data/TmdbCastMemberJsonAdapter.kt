/*
 * Reads and writes TmdbCastMember as a JSON object through Moshi. fromJson walks the object's
 * keys, uses shared int and string adapters for the values and records each key it sees by
 * clearing one bit of a mask. With all five keys present it calls the normal constructor. With any
 * key missing it calls the synthetic defaults constructor by reflection, passing the mask so that
 * absent properties take their declared defaults. That constructor is cached in constructorRef
 * after its first lookup. toJson emits all five keys in declaration order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCastMemberJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TmdbCastMember>() {

    /**
     * The branch numbers in fromJson are the positions of these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "character",
        "profile_path",
        "order",
    )

    /**
     * This adapter also handles order, since both are non-null ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    /**
     * name and character share this adapter; each checks for JSON null on its own.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "profile_path",
    )

    @Volatile
    private var constructorRef: Constructor<TmdbCastMember>? = null

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("TmdbCastMember")
            append(')')
        }

    override fun fromJson(reader: JsonReader): TmdbCastMember {
        // id and order start at 0 because the reflective call unboxes them into primitive int
        // parameters, which would fail on null; when a key is absent its mask bit stays set and
        // this value is ignored.
        var id: Int? = 0
        var name: String? = null
        var character: String? = null
        var profile_path: String? = null
        var order: Int? = 0
        // Bits 0 to 4 stand for id, name, character, profile_path and order in that order; reading
        // a key clears its bit.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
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
                    character = stringAdapter.fromJson(reader)
                    if (character == null) {
                        // A null here aborts parsing with an error naming the property and the
                        // reader's path.
                        throw Util.unexpectedNull("character", "character", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    profile_path = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    order = intAdapter.fromJson(reader)
                    if (order == null) {
                        throw Util.unexpectedNull("order", "order", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }

                -1 -> {
                    // Keys outside the option table are dropped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5,"name":"A"} leaves mask 0xfffffffc, so bits 2, 3 and 4 stay set and
        // character, profile_path and order take their declared defaults through the reflective
        // branch.
        if (mask == 0xffffffe0.toInt()) {
            return TmdbCastMember(
                id = id!!,
                name = name!!,
                character = character!!,
                profile_path = profile_path,
                order = order!!
            )
        } else {
            val localConstructor: Constructor<TmdbCastMember>? = constructorRef
            if (localConstructor == null) {
                // Five property types, then the int mask and the marker type; a mismatch would
                // make the lookup throw.
                val constructor = TmdbCastMember::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
                return constructor.newInstance(
                    id,
                    name,
                    character,
                    profile_path,
                    order,
                    mask,
                    null
                )
            } else {
                // Reuses the cached constructor with the same argument order as the first call.
                return localConstructor.newInstance(
                    id,
                    name,
                    character,
                    profile_path,
                    order,
                    mask,
                    null
                )
            }
        }
    }

    /**
     * Rejects a null value; wrapping the adapter with nullSafe() is what allows nulls to be
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: TmdbCastMember?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("character")
        stringAdapter.toJson(writer, value_.character)
        writer.name("profile_path")
        nullableStringAdapter.toJson(writer, value_.profile_path)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.endObject()
    }
}
