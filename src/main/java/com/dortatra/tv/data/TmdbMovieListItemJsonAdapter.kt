/*
 * Reads and writes a TmdbMovieListItem, where only the "id" key is recognized and every other key
 * is skipped. A present id builds the object directly, while an absent one goes through a cached
 * constructor that applies the declared default for id.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbMovieListItemJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbMovieListItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<TmdbMovieListItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TmdbMovieListItem)"

    override fun fromJson(reader: JsonReader): TmdbMovieListItem {
        var id: Int? = 0
        // All bits set means nothing has been seen yet. Reading "id" clears bit 0.
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE means bit 0 was cleared, so id was present and non-null.
        if (mask == 0xFFFFFFFE.toInt()) {
            return TmdbMovieListItem(id = id!!)
        }
        // This path is reached only when "id" never appeared. Bit 0 stays set, so the constructor
        // ignores the seeded 0 and uses the declared default.
        val cached = constructorRef ?: TmdbMovieListItem::class.java
            .getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        return cached.newInstance(id, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: TmdbMovieListItem?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
