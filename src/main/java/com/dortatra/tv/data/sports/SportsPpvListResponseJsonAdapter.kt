/*
 * Reads and writes SportsPpvListResponse, a single "events" key holding a list decoded by the
 * SportsPpvEvent list adapter. The mask records whether "events" appeared, and that decides
 * between a direct constructor call and the reflective defaults constructor.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SportsPpvListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsPpvListResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("events")
    private val listOfEventAdapter: JsonAdapter<List<SportsPpvEvent>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SportsPpvEvent::class.java),
            emptySet(),
            "events",
        )

    @Volatile private var constructorRef: java.lang.reflect.Constructor<SportsPpvListResponse>? = null

    override fun fromJson(reader: JsonReader): SportsPpvListResponse {
        var events: List<SportsPpvEvent>? = null
        // Bit 0 stands for the events parameter; it stays set, meaning "use the default", until
        // the key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // An explicit "events": null throws instead of falling back to the empty list.
                    events = listOfEventAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("events", "events", reader)
                    mask = -2
                }
            }
        }
        reader.endObject()

        // -2 is -1 with bit 0 cleared, so events was read and is non-null.
        if (mask == -2) {
            return SportsPpvListResponse(events = events!!)
        }

        val ctor = constructorRef ?: SportsPpvListResponse::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Reached only when "events" was absent: mask -1 makes the constructor use emptyList(),
        // and the null events argument is ignored.
        return ctor.newInstance(events, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: SportsPpvListResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("events"); listOfEventAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(SportsPpvListResponse)") }
}
