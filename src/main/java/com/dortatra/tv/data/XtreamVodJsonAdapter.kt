/*
 * Reads and writes one VOD entry as XtreamVod, mapping eleven JSON keys such as "stream_id" and
 * "rating_5based" to constructor arguments. fromJson walks the object once, decoding each known
 * key with a shared per-type adapter and clearing that key's bit in labelBits, and skips unknown
 * keys. If all eleven keys arrived, it calls the primary constructor directly. Otherwise it finds
 * the default-argument constructor once by reflection, caches it in constructorRef and passes it
 * the bitmask, so absent keys fall back to XtreamVod's defaults. toJson emits the keys in the same
 * order as options.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamVodJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XtreamVod>() {
    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for "num"
     * through 10 for "direct_source", and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("num", "name", "stream_type", "stream_id", "stream_icon", "rating", "rating_5based", "added", "category_id", "container_extension", "direct_source")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "num")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Shared by all seven optional string keys, not only "stream_type"; "name" uses the non-null
     * stringAdapter instead.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "stream_type")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "stream_id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "rating_5based")

    @Volatile
    private var constructorRef: Constructor<XtreamVod>? = null

    override fun toString(): String = "GeneratedJsonAdapter(XtreamVod)"

    override fun fromJson(reader: JsonReader): XtreamVod {
        var labelBits = -1
        var num: Int? = null
        var name: String? = null
        var streamType: String? = null
        // 0 is only a placeholder: if "stream_id" is absent its bit stays set and the
        // constructor's own default replaces it.
        var streamId = 0
        var streamIcon: String? = null
        var rating: String? = null
        var rating5: Double? = null
        var added: String? = null
        var categoryId: String? = null
        var extension: String? = null
        var directSource: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    num = nullableIntAdapter.fromJson(reader)
                    labelBits = labelBits and 1.inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    labelBits = labelBits and 2.inv()
                }

                2 -> {
                    streamType = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 4.inv()
                }

                3 -> {
                    // As with "name", a JSON null for "stream_id" throws, because the value feeds
                    // a primitive Int parameter.
                    streamId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stream_id", "stream_id", reader)
                    labelBits = labelBits and 8.inv()
                }

                4 -> {
                    streamIcon = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 16.inv()
                }

                5 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 32.inv()
                }

                6 -> {
                    rating5 = nullableDoubleAdapter.fromJson(reader)
                    labelBits = labelBits and 64.inv()
                }

                7 -> {
                    added = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 128.inv()
                }

                8 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 256.inv()
                }

                9 -> {
                    extension = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 512.inv()
                }

                10 -> {
                    directSource = nullableStringAdapter.fromJson(reader)
                    labelBits = labelBits and 1024.inv()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with bits 0 to 10 cleared, meaning every key was read. Branch 1 then stored
        // a non-null name, so the !! cannot fail. Example: an entry missing only "rating" ends
        // with labelBits -2048 + 32 = -2016 and takes the reflective path instead.
        return if (labelBits == -2048) {
            XtreamVod(num, name!!, streamType, streamId, streamIcon, rating, rating5, added, categoryId, extension, directSource)
        } else {
            // The parameter list mirrors XtreamVod's eleven properties in order, followed by the
            // Int bitmask and the marker type. Reordering either side breaks this lookup.
            val ctor = constructorRef ?: XtreamVod::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, Double::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The trailing null fills the marker parameter.
            ctor.newInstance(num, name, streamType, streamId, streamIcon, rating, rating5, added, categoryId, extension, directSource, labelBits, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: XtreamVod?) {
        // A null value throws instead of being written as JSON null; callers that need null output
        // wrap the adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in options order, and each nullable property is passed to its nullable
        // adapter even when it holds null.
        writer.beginObject()
        writer.name("num")
        nullableIntAdapter.toJson(writer, value.num)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("stream_type")
        nullableStringAdapter.toJson(writer, value.stream_type)
        writer.name("stream_id")
        intAdapter.toJson(writer, value.stream_id)
        writer.name("stream_icon")
        nullableStringAdapter.toJson(writer, value.stream_icon)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value.rating)
        writer.name("rating_5based")
        nullableDoubleAdapter.toJson(writer, value.rating_5based)
        writer.name("added")
        nullableStringAdapter.toJson(writer, value.added)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value.category_id)
        writer.name("container_extension")
        nullableStringAdapter.toJson(writer, value.container_extension)
        writer.name("direct_source")
        nullableStringAdapter.toJson(writer, value.direct_source)
        writer.endObject()
    }
}
