/*
 * Converts the JSON object for a VOD item's inner info to and from XtreamVodInfoInner with Moshi.
 * Reading matches each key against a fixed name table and decodes its value with one of three
 * nullable adapters. For each of the 18 known keys it sees, it clears one bit in a 32-bit mask.
 * When every key was present, the object is built with its plain constructor. Otherwise a
 * default-argument constructor, looked up by reflection and cached, receives the mask so absent
 * fields take their declared defaults. Writing emits all 18 names in the same order from the
 * object's properties.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All field adapters are resolved from the given Moshi once, at construction, and reused for every
 * read and write.
 */
class XtreamVodInfoInnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<XtreamVodInfoInner>() {
    /**
     * Returns a fixed label naming the target type; the 40 only presizes the builder.
     */
    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("XtreamVodInfoInner").append(')')
        }

    /**
     * Index order here is a contract: selectName returns a key's position in this list, and the
     * when branches in fromJson map 0 to movie_image through 17 to tmdb_id. Inserting or
     * reordering a name means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("movie_image", "backdrop_path",
            "cover_big", "youtube_trailer", "plot", "description", "rating", "rating_kinopoisk",
            "genre", "duration", "duration_secs", "releasedate", "release_date", "director", "cast",
            "country", "actors", "tmdb_id")

    /**
     * One adapter serves all sixteen string fields; being nullable, it returns null for a JSON
     * null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "movie_image")

    /**
     * Decodes backdrop_path as a list; the parameterized type tells Moshi the elements are
     * strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "backdrop_path")

    /**
     * Uses the boxed Integer type so a JSON null for duration_secs comes back as null rather than
     * being rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "duration_secs")

    @Volatile
    private var constructorRef: Constructor<XtreamVodInfoInner>? = null

    /**
     * Nothing is caught here, so malformed input fails with whatever the reader or a field adapter
     * throws, for example a non-numeric duration_secs.
     */
    public override fun fromJson(reader: JsonReader): XtreamVodInfoInner {
        var movie_image: String? = null
        var backdrop_path: List<String>? = null
        var cover_big: String? = null
        var youtube_trailer: String? = null
        var plot: String? = null
        var description: String? = null
        var rating: String? = null
        var rating_kinopoisk: String? = null
        var genre: String? = null
        var duration: String? = null
        var duration_secs: Int? = null
        var releasedate: String? = null
        var release_date: String? = null
        var director: String? = null
        var cast: String? = null
        var country: String? = null
        var actors: String? = null
        var tmdb_id: String? = null
        // Starts with all 32 bits set; a set bit n means option n was not seen. A key given
        // explicitly as null still clears its bit, so that null is passed on. A missing key leaves
        // its bit set, so that field gets its default instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    movie_image = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffffe.toInt()
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    backdrop_path = nullableListOfStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffffd.toInt()
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    cover_big = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffffb.toInt()
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    youtube_trailer = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffff7.toInt()
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    plot = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffffef.toInt()
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffffdf.toInt()
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffffbf.toInt()
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    rating_kinopoisk = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffff7f.toInt()
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    genre = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffeff.toInt()
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffdff.toInt()
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    duration_secs = nullableIntAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffffbff.toInt()
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    releasedate = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffff7ff.toInt()
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    release_date = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffefff.toInt()
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    director = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffdfff.toInt()
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    cast = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffffbfff.toInt()
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xffff7fff.toInt()
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    actors = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffeffff.toInt()
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    tmdb_id = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 0xfffdffff.toInt()
                    mask0 = mask0 and 131072.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key, even when that value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader ends up positioned after this object.
        reader.endObject()
        // 0xfffc0000 is the mask with bits 0 through 17 cleared, meaning all 18 keys were seen, so
        // no defaults are needed and reflection is avoided. Example: a body with only plot (bit 4)
        // and tmdb_id (bit 17) leaves 0xfffdffef, which fails this test and falls through to the
        // constructor below.
        if (mask0 == 0xfffc0000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return XtreamVodInfoInner(
                movie_image = movie_image,
                backdrop_path = backdrop_path,
                cover_big = cover_big,
                youtube_trailer = youtube_trailer,
                plot = plot,
                description = description,
                rating = rating,
                rating_kinopoisk = rating_kinopoisk,
                genre = genre,
                duration = duration,
                duration_secs = duration_secs,
                releasedate = releasedate,
                release_date = release_date,
                director = director,
                cast = cast,
                country = country,
                actors = actors,
                tmdb_id = tmdb_id
            )
        }

        // The parameter list mirrors the 18 properties in order, followed by a primitive int mask
        // and the marker type, which is the shape Kotlin gives a constructor's default-argument
        // variant. If the class's properties or their types change, this signature must change
        // too, or the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<XtreamVodInfoInner> = this.constructorRef ?:
        XtreamVodInfoInner::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Passing mask0 makes the constructor substitute defaults for every parameter whose bit is
        // still set, and the trailing null fills the marker slot. An exception thrown inside the
        // constructor arrives wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            movie_image,
            backdrop_path,
            cover_big,
            youtube_trailer,
            plot,
            description,
            rating,
            rating_kinopoisk,
            genre,
            duration,
            duration_secs,
            releasedate,
            release_date,
            director,
            cast,
            country,
            actors,
            tmdb_id,
            mask0,
            null
        )
    }

    /**
     * Writes every property under its key in options order, including null properties. Whether a
     * null entry actually appears in the output depends on the writer's serializeNulls setting. A
     * null object itself is rejected here rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: XtreamVodInfoInner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("movie_image")
        nullableStringAdapter.toJson(writer, value_.movie_image)
        writer.name("backdrop_path")
        nullableListOfStringAdapter.toJson(writer, value_.backdrop_path)
        writer.name("cover_big")
        nullableStringAdapter.toJson(writer, value_.cover_big)
        writer.name("youtube_trailer")
        nullableStringAdapter.toJson(writer, value_.youtube_trailer)
        writer.name("plot")
        nullableStringAdapter.toJson(writer, value_.plot)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value_.rating)
        writer.name("rating_kinopoisk")
        nullableStringAdapter.toJson(writer, value_.rating_kinopoisk)
        writer.name("genre")
        nullableStringAdapter.toJson(writer, value_.genre)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value_.duration)
        writer.name("duration_secs")
        // duration_secs goes through the Int adapter, so it is written as a JSON number, unlike
        // the string fields around it.
        nullableIntAdapter.toJson(writer, value_.duration_secs)
        writer.name("releasedate")
        nullableStringAdapter.toJson(writer, value_.releasedate)
        writer.name("release_date")
        nullableStringAdapter.toJson(writer, value_.release_date)
        writer.name("director")
        nullableStringAdapter.toJson(writer, value_.director)
        writer.name("cast")
        nullableStringAdapter.toJson(writer, value_.cast)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("actors")
        nullableStringAdapter.toJson(writer, value_.actors)
        writer.name("tmdb_id")
        nullableStringAdapter.toJson(writer, value_.tmdb_id)
        writer.endObject()
    }
}
