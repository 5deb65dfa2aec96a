/*
 * Converts ServerInfo to and from JSON objects with Moshi, matching the eight known keys by
 * position in a fixed option list and skipping any others. Decoding gathers values into locals
 * plus a bitmask recording which keys appeared. When all eight appeared it calls the normal
 * constructor; otherwise it uses a reflectively found default-arguments constructor cached in a
 * field. Encoding writes every key in a fixed order, passing each value to a nullable String or
 * Long adapter taken from Moshi at construction.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServerInfo>() {
    /**
     * Order matters: selectName returns the index of the matched name in this list, and the
     * branches and mask bits in fromJson rely on these positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "port",
        "https_port",
        "server_protocol",
        "rtmp_port",
        "timezone",
        "timestamp_now",
        "time_now",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url",
    )
    /**
     * Boxed Long type, so a JSON null is read as null instead of failing as a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "timestamp_now",
    )

    /**
     * Filled on the first decode that lacks a key; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ServerInfo>? = null

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("ServerInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ServerInfo {
        // Each bit still set marks a field that was absent and takes its default.
        var mask = -1
        var url: String? = null
        var port: String? = null
        var httpsPort: String? = null
        var serverProtocol: String? = null
        var rtmpPort: String? = null
        var timezone: String? = null
        var timestampNow: Long? = null
        var timeNow: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, and its mask bit is
            // already clear.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    port = nullableStringAdapter.fromJson(reader)
                    // -3 is the inverse of 0x2 and clears the bit for port; -33, -65 and -129
                    // below likewise clear bits 0x20, 0x40 and 0x80.
                    mask = mask and -3
                }
                2 -> {
                    httpsPort = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    serverProtocol = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    rtmpPort = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    timezone = nullableStringAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    timestampNow = nullableLongAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    timeNow = nullableStringAdapter.fromJson(reader)
                    mask = mask and -129
                }
            }
        }
        reader.endObject()
        // -256 means the low eight bits are all clear, so every key was present; for example,
        // input holding only url and port leaves mask at -4 and takes the else branch.
        if (mask == -256) {
            return ServerInfo(
                url = url,
                port = port,
                https_port = httpsPort,
                server_protocol = serverProtocol,
                rtmp_port = rtmpPort,
                timezone = timezone,
                timestamp_now = timestampNow,
                time_now = timeNow,
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // Kotlin's default-arguments constructor takes the eight values plus the Int mask
                // and a marker parameter; each bit still set in the mask makes it use the declared
                // default for that position.
                constructor = ServerInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // The trailing null fills the marker parameter.
            return constructor.newInstance(
                url,
                port,
                httpsPort,
                serverProtocol,
                rtmpPort,
                timezone,
                timestampNow,
                timeNow,
                mask,
                null,
            )
        }
    }

    /**
     * Throws instead of writing JSON null for a null value; wrapping the adapter with nullSafe
     * handles nulls before this point.
     */
    override fun toJson(writer: JsonWriter, value: ServerInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("port")
        nullableStringAdapter.toJson(writer, value.port)
        writer.name("https_port")
        nullableStringAdapter.toJson(writer, value.https_port)
        writer.name("server_protocol")
        nullableStringAdapter.toJson(writer, value.server_protocol)
        writer.name("rtmp_port")
        nullableStringAdapter.toJson(writer, value.rtmp_port)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value.timezone)
        writer.name("timestamp_now")
        nullableLongAdapter.toJson(writer, value.timestamp_now)
        writer.name("time_now")
        nullableStringAdapter.toJson(writer, value.time_now)
        writer.endObject()
    }
}
