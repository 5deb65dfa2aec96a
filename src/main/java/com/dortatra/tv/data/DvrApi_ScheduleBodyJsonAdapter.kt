/*
 * Converts DvrApi.ScheduleBody to and from a JSON object with Moshi, using nine snake_case keys
 * that match the property names. fromJson reads each key into a local nullable slot through shared
 * per-type adapters. It then picks a constructor: the primary one when xtream was present, or a
 * reflective defaults constructor driven by a bit mask when it was absent. toJson writes all nine
 * keys in a fixed order. The lazily cached constructor is the only state kept between calls.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_ScheduleBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvrApi.ScheduleBody>() {
    /**
     * Key order sets the index selectName returns, so it must match the branches in fromJson,
     * where user_id is 0 and xtream is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
        "channel_url",
        "channel_name",
        "show_title",
        "poster",
        "start_at_epoch",
        "end_at_epoch",
        "epg_id",
        "xtream")

    /**
     * One String adapter serves all six text fields; the last argument only names the property in
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "user_id")

    /**
     * Built from the primitive long type, yet a JSON null still reaches fromJson as null and is
     * turned into an unexpectedNull error there.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "start_at_epoch")

    /**
     * This is the only nullable adapter, so xtream is the only key that may hold JSON null.
     */
    private val nullableXtreamCredsAdapter: JsonAdapter<DvrApi.XtreamCreds?> =
        moshi.adapter<DvrApi.XtreamCreds?>(DvrApi.XtreamCreds::class.java, emptySet(), "xtream")

    @Volatile
    private var constructorRef: Constructor<DvrApi.ScheduleBody>? = null

    /**
     * Capacity 41 is the exact length: 21 for the prefix, 19 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DvrApi.ScheduleBody").append(')')
        }

    /**
     * Keys may come in any order, a repeated key keeps its last value, and every key except xtream
     * must be present and non-null.
     */
    override fun fromJson(reader: JsonReader): DvrApi.ScheduleBody {
        var user_id: String? = null
        var channel_url: String? = null
        var channel_name: String? = null
        var show_title: String? = null
        var poster: String? = null
        var start_at_epoch: Long? = null
        var end_at_epoch: Long? = null
        var epg_id: String? = null
        var xtream: DvrApi.XtreamCreds? = null
        // Bit mask of defaulted parameters; a cleared bit means the value was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field throws at once, while an absent field is only
                // caught after the object ends.
                0 -> user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)

                1 -> channel_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel_url",
                        "channel_url", reader)

                2 -> channel_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel_name",
                        "channel_name", reader)

                3 -> show_title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_title", "show_title",
                        reader)

                4 -> poster = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poster", "poster", reader)

                5 -> start_at_epoch = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_at_epoch",
                        "start_at_epoch", reader)

                6 -> end_at_epoch = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end_at_epoch",
                        "end_at_epoch", reader)

                7 -> epg_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epg_id", "epg_id", reader)

                // Clearing bit 8 records that xtream was present, even as an explicit null;
                // starting from -1, the mask becomes -257.
                8 -> {
                    xtream = nullableXtreamCredsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -257 equals (1 shl 8).inv(), so this branch runs only when xtream was read; an absent
        // xtream leaves the mask at -1 and takes the else branch.
        if (mask0 == (1 shl 8).inv()) {
            // Required fields are checked in constructor order, so the first absent one throws
            // missingProperty.
            return DvrApi.ScheduleBody(
                user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
                channel_url = channel_url ?: throw Util.missingProperty("channel_url", "channel_url", reader),
                channel_name = channel_name ?: throw Util.missingProperty("channel_name", "channel_name", reader),
                show_title = show_title ?: throw Util.missingProperty("show_title", "show_title", reader),
                poster = poster ?: throw Util.missingProperty("poster", "poster", reader),
                start_at_epoch = start_at_epoch ?: throw Util.missingProperty("start_at_epoch", "start_at_epoch", reader),
                end_at_epoch = end_at_epoch ?: throw Util.missingProperty("end_at_epoch", "end_at_epoch", reader),
                epg_id = epg_id ?: throw Util.missingProperty("epg_id", "epg_id", reader),
                xtream = xtream,
            )
        } else {
            // Some defaulted parameters are missing; use the synthetic defaults constructor.
            val localConstructor: Constructor<DvrApi.ScheduleBody> = this.constructorRef
                ?: DvrApi.ScheduleBody::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    DvrApi.XtreamCreds::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 still has bit 8 set, which tells the defaults constructor to use the declared
            // default for xtream in place of the null passed; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
                channel_url ?: throw Util.missingProperty("channel_url", "channel_url", reader),
                channel_name ?: throw Util.missingProperty("channel_name", "channel_name", reader),
                show_title ?: throw Util.missingProperty("show_title", "show_title", reader),
                poster ?: throw Util.missingProperty("poster", "poster", reader),
                start_at_epoch ?: throw Util.missingProperty("start_at_epoch", "start_at_epoch", reader),
                end_at_epoch ?: throw Util.missingProperty("end_at_epoch", "end_at_epoch", reader),
                epg_id ?: throw Util.missingProperty("epg_id", "epg_id", reader),
                xtream,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property under its JSON key in options order; whether a null xtream appears
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: DvrApi.ScheduleBody?,
    ) {
        // A null top-level value is rejected; wrapping with nullSafe() emits JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("channel_url")
        stringAdapter.toJson(writer, value_.channel_url)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value_.channel_name)
        writer.name("show_title")
        stringAdapter.toJson(writer, value_.show_title)
        writer.name("poster")
        stringAdapter.toJson(writer, value_.poster)
        writer.name("start_at_epoch")
        longAdapter.toJson(writer, value_.start_at_epoch)
        writer.name("end_at_epoch")
        longAdapter.toJson(writer, value_.end_at_epoch)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value_.epg_id)
        writer.name("xtream")
        nullableXtreamCredsAdapter.toJson(writer, value_.xtream)
        writer.endObject()
    }
}
