/*
 * Reads and writes XtreamEpisodeInfo JSON objects with Moshi for five optional fields. fromJson
 * accepts the names in any order, skips unknown ones, and clears one mask bit per field it reads,
 * so an explicit null still counts as present. If all five were read, the constructor is called
 * directly. Otherwise the cached reflective constructor gets the mask and supplies each unread
 * field's default. toJson emits all five names in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamEpisodeInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XtreamEpisodeInfo>() {
    /**
     * Positions 0 to 4 here are both the when branch numbers in fromJson and the mask bit numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("movie_image", "plot",
        "duration_secs", "duration", "rating")

    /**
     * Shared by movie_image, plot, duration and rating, and accepts JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "movie_image")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "duration_secs")

    /**
     * Filled by the first fromJson call that lacks any field, then reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<XtreamEpisodeInfo>? = null

    /**
     * 39 is the exact length of the result: 21 characters of prefix, 17 of class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("XtreamEpisodeInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): XtreamEpisodeInfo {
        var movieImage: String? = null
        var plot: String? = null
        var durationSecs: Int? = null
        var duration: String? = null
        var rating: String? = null
        // Bit n stays set until option n is read; no field is required, so an absent name never
        // throws.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // the reader stays aligned on the next name.
                    reader.skipValue()
                }
                0 -> {
                    movieImage = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    plot = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    durationSecs = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with bits 0 to 4 cleared. With only plot and rating present, mask is -1
        // with bits 1 and 4 cleared, which is 0xFFFFFFED, so the else branch runs.
        if (mask == 0xFFFFFFE0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return XtreamEpisodeInfo(
                movie_image = movieImage,
                plot = plot,
                duration_secs = durationSecs,
                duration = duration,
                rating = rating
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                XtreamEpisodeInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // In that example, set bits 0, 2 and 3 make the constructor use its defaults for
            // movie_image, duration_secs and duration, ignoring the nulls passed for them; the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                movieImage,
                plot,
                durationSecs,
                duration,
                rating,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: XtreamEpisodeInfo?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movie_image")
        nullableStringAdapter.toJson(writer, value_.movie_image)
        writer.name("plot")
        nullableStringAdapter.toJson(writer, value_.plot)
        writer.name("duration_secs")
        // duration_secs is a boxed Int, so a null value goes through the adapter the same way as
        // the nullable strings.
        nullableIntAdapter.toJson(writer, value_.duration_secs)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value_.duration)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
