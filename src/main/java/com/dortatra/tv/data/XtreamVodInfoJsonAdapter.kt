/*
 * Converts a JSON object with "info" and "movie_data" members to and from XtreamVodInfo, handing
 * each member to the adapter Moshi supplies for its type. fromJson records in a bitmask which of
 * the two keys it has read. When both appear it calls the two-argument constructor directly.
 * Otherwise it looks up, caches and calls the default-argument constructor, so any missing member
 * takes the class's declared default. toJson writes both keys in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamVodInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XtreamVodInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("info", "movie_data")

    private val nullableXtreamVodInfoInnerAdapter: JsonAdapter<XtreamVodInfoInner?> =
        moshi.adapter(XtreamVodInfoInner::class.java, emptySet(), "info")

    private val nullableXtreamVodMovieDataAdapter: JsonAdapter<XtreamVodMovieData?> =
        moshi.adapter(XtreamVodMovieData::class.java, emptySet(), "movie_data")

    @Volatile
    private var constructorRef: Constructor<XtreamVodInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(XtreamVodInfo)"

    override fun fromJson(reader: JsonReader): XtreamVodInfo {
        reader.beginObject()
        // Starts with every bit set. Reading "info" clears bit 0 and reading "movie_data" clears
        // bit 1, so once both keys are read the value is -4 (binary ...11111100).
        var labelBits = -1
        var info: XtreamVodInfoInner? = null
        var movieData: XtreamVodMovieData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra keys
                    // never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    info = nullableXtreamVodInfoInnerAdapter.fromJson(reader)
                    labelBits = labelBits and 1.inv()
                }

                1 -> {
                    movieData = nullableXtreamVodMovieDataAdapter.fromJson(reader)
                    labelBits = labelBits and 2.inv()
                }
            }
        }
        reader.endObject()
        return if (labelBits == -4) {
            XtreamVodInfo(info, movieData)
        } else {
            // Runs only when at least one key was absent; the reflective lookup happens once and
            // later calls reuse constructorRef.
            val ctor = constructorRef ?: XtreamVodInfo::class.java.getDeclaredConstructor(
                XtreamVodInfoInner::class.java,
                XtreamVodMovieData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                constructorRef = it
            }
            // labelBits tells the constructor which arguments to replace with defaults, and the
            // trailing null fills its marker parameter.
            ctor.newInstance(info, movieData, labelBits, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: XtreamVodInfo?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("info")
        nullableXtreamVodInfoInnerAdapter.toJson(writer, value.info)
        writer.name("movie_data")
        nullableXtreamVodMovieDataAdapter.toJson(writer, value.movie_data)
        writer.endObject()
    }
}
