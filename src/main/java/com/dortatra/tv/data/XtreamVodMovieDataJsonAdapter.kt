/*
 * Converts a "movie_data" object into XtreamVodMovieData and back, covering five keys that all map
 * to nullable properties. fromJson clears one bit of labelBits per key it reads and skips unknown
 * keys. With all five keys present it calls the constructor directly. Otherwise it passes the
 * bitmask to the default-argument constructor, found by reflection and cached in constructorRef,
 * so missing keys get the class's null defaults. No key is mandatory here, so neither a missing
 * key nor a JSON null raises an error.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamVodMovieDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XtreamVodMovieData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("stream_id", "name", "added", "category_id", "container_extension")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "stream_id")

    /**
     * One adapter serves all four string keys; the "name" label does not tie it to that key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<XtreamVodMovieData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(XtreamVodMovieData)"

    override fun fromJson(reader: JsonReader): XtreamVodMovieData {
        // Bit i stands for options index i, and clearing bits 0 to 4 gives -32, the value tested
        // after the loop.
        var labelBits = -1
        var streamId: Int? = null
        var name: String? = null
        var added: String? = null
        var categoryId: String? = null
        var extension: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value, and its bit is already clear,
                    // so the mask is unaffected.
                    streamId = nullableIntAdapter.fromJson(reader)
                    labelBits = labelBits and 1.inv()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 2.inv()
                }

                2 -> {
                    added = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 4.inv()
                }

                3 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 8.inv()
                }

                4 -> {
                    extension = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 16.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON {"name":"X"} clears only bit 1, so labelBits is -3 and the else branch
        // runs, giving stream_id, added, category_id and container_extension their null defaults.
        return if (labelBits == -32) {
            XtreamVodMovieData(streamId, name, added, categoryId, extension)
        } else {
            val ctor =
                constructorRef ?: XtreamVodMovieData::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            // Argument order must match the parameter types listed above, ending with the bitmask
            // and a null marker.
            ctor.newInstance(streamId, name, added, categoryId, extension, labelBits, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: XtreamVodMovieData?,
    ) {
        // A null value throws rather than producing JSON null; wrap with nullSafe() to allow it.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Writes the five keys in the same order as options, using the shared nullable adapters
        // for each value.
        writer.beginObject()
        writer.name("stream_id")
        nullableIntAdapter.toJson(writer, value.stream_id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("added")
        nullableStringAdapter.toJson(writer, value.added)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value.category_id)
        writer.name("container_extension")
        nullableStringAdapter.toJson(writer, value.container_extension)
        writer.endObject()
    }
}
