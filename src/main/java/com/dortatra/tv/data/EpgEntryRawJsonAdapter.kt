/*
 * Reads and writes an EPG entry JSON object with Moshi, mapping eight keys onto the constructor
 * parameters of EpgEntryRaw. fromJson walks the object once, keeping each recognised value in a
 * local and clearing one mask bit per key seen. When every key was present it calls the
 * constructor directly. Otherwise it passes the mask to a reflectively found constructor, so the
 * class's defaults fill in the missing parameters. toJson writes the same keys in the same order
 * through the shared String and Int adapters.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgEntryRawJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpgEntryRaw>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the
     * branches in fromJson and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "description",
        "start",
        "end",
        "start_timestamp",
        "stop_timestamp",
        "now_playing"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "now_playing")

    @Volatile
    private var constructorRef: Constructor<EpgEntryRaw>? = null

    override fun fromJson(reader: JsonReader): EpgEntryRaw {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var start: String? = null
        var endValue: String? = null
        var startTimestamp: String? = null
        var stopTimestamp: String? = null
        var nowPlaying: Int? = null
        // All bits start set. Key i clears bit i (value 1 shl i), so a bit still set after the
        // loop marks a parameter the JSON never supplied.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A JSON null for title or description throws, while id and the other string
                    // fields accept null.
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    start = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    endValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    startTimestamp = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    stopTimestamp = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    nowPlaying = nullableIntAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -256 is -1 with its low eight bits cleared, which means all keys were read. Only then
        // are title and description sure to be set, so the non-null assertions hold.
        if (mask == -256) {
            return EpgEntryRaw(
                id = id,
                title = title!!,
                description = description!!,
                start = start,
                end = endValue,
                start_timestamp = startTimestamp,
                stop_timestamp = stopTimestamp,
                now_playing = nowPlaying,
            )
        }

        // Cached after the first lookup. The parameters are the eight field types followed by the
        // int mask and the marker, matching Kotlin's default-argument constructor.
        val localConstructor = constructorRef ?: EpgEntryRaw::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Example: if only title and description arrive, mask is -1 with bits 1 and 2 cleared,
        // giving -7. The set bits make the constructor use defaults for the other six parameters
        // and ignore the nulls passed for them.
        return localConstructor.newInstance(
            id,
            title,
            description,
            start,
            endValue,
            startTimestamp,
            stopTimestamp,
            nowPlaying,
            mask,
            null
        )
    }

    /**
     * A null value throws rather than writing JSON null. writer.name is called for all eight keys
     * in options order.
     */
    override fun toJson(writer: JsonWriter, value: EpgEntryRaw?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("start")
        nullableStringAdapter.toJson(writer, value.start)

        writer.name("end")
        nullableStringAdapter.toJson(writer, value.end)

        writer.name("start_timestamp")
        nullableStringAdapter.toJson(writer, value.start_timestamp)

        writer.name("stop_timestamp")
        nullableStringAdapter.toJson(writer, value.stop_timestamp)

        writer.name("now_playing")
        nullableIntAdapter.toJson(writer, value.now_playing)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EpgEntryRaw)"
}
