/*
 * Converts between JSON objects and XtreamEpisode with Moshi. fromJson reads the object once,
 * keeps each recognised value in a local, and clears that property's bit in an int mask. When all
 * six keys arrived it calls the plain constructor; otherwise it calls the Kotlin default-arguments
 * constructor, which it finds by reflection and caches. toJson writes every property back under
 * the same names, using the same delegate adapters.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamEpisodeJsonAdapter(moshi: Moshi) : JsonAdapter<XtreamEpisode>() {

    /**
     * Index n in this table is both the when branch n in fromJson and the mask bit 1 shl n, so id
     * owns bit 1 and season owns bit 32; reordering the table breaks that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "episode_num",
        "title", "container_extension", "info", "season")

    /**
     * Shared by id and title; the last argument only names the property in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Primitive int adapter for episode_num, while the boxed Int adapter below serves season.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "episode_num")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "container_extension")

    private val nullableXtreamEpisodeInfoAdapter: JsonAdapter<XtreamEpisodeInfo?> =
        moshi.adapter(XtreamEpisodeInfo::class.java, emptySet(), "info")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "season")

    /**
     * Default-arguments constructor, looked up on the first object that lacks a key and reused
     * after that; volatile so other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<XtreamEpisode>? = null

    override fun toString(): String = "GeneratedJsonAdapter(XtreamEpisode)"

    override fun fromJson(reader: JsonReader): XtreamEpisode {
        // Each bit still set marks a property missing from the JSON, left to its default value.
        var mask = -1
        // A repeated key overwrites the earlier value held in these locals.
        var id: String? = null
        var episodeNum: Int? = 0
        var title: String? = null
        var containerExtension: String? = null
        var info: XtreamEpisodeInfo? = null
        var season: Int? = null

        reader.beginObject()

        @Suppress("LiftReturnOrAssignment")
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A JSON null for id, episode_num or title fails here with an exception naming
                    // the property and reader path.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    episodeNum = intAdapter.fromJson(reader)
                    if (episodeNum == null) {
                        throw Util.unexpectedNull("episode_num", "episode_num", reader)
                    }
                    mask = mask and (2.inv())
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    mask = mask and (4.inv())
                }
                3 -> {
                    // Nullable properties clear their bit even for an explicit JSON null, so that
                    // null is kept instead of the constructor default.
                    containerExtension = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    info = nullableXtreamEpisodeInfoAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    season = nullableIntAdapter.fromJson(reader)

                    mask = mask and (32.inv())
                }
                -1 -> {
                    // Unknown keys are discarded together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 is -1 with its six low bits cleared, meaning every key was seen. If info and
        // season are missing, bits 16 and 32 stay set, mask is 0xFFFFFFF0, and the reflective path
        // is taken.
        if (mask == 0xFFFFFFC0.toInt()) {
            return XtreamEpisode(
                id = id as String,
                episode_num = episodeNum!!,
                title = title as String,
                container_extension = containerExtension,
                info = info,
                season = season
            )
        } else {
            // The types must match the default-arguments constructor: the six property types in
            // order, then the mask int and the marker. Changing the properties means updating this
            // list, the options and the full mask.
            val localConstructor: Constructor<XtreamEpisode> = this.constructorRef ?:
                XtreamEpisode::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, XtreamEpisodeInfo::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask tells the constructor which arguments to replace with defaults, so the
            // placeholders for missing keys (null, or 0 for episode_num) are ignored.
            return localConstructor.newInstance(
                id,
                episodeNum,
                title,
                containerExtension,
                info,
                season,
                mask,
                null
            )
        }
    }

    /**
     * Writes all six keys in a fixed order. Whether null values produce pairs depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: XtreamEpisode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("episode_num")
        intAdapter.toJson(writer, value_.episode_num)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("container_extension")
        nullableStringAdapter.toJson(writer, value_.container_extension)
        writer.name("info")
        nullableXtreamEpisodeInfoAdapter.toJson(writer, value_.info)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.endObject()
    }
}
