/*
 * Converts JSON objects to and from DvrApi.XtreamCreds with Moshi. fromJson reads the keys in any
 * order, matches each against the options table by index, skips unknown keys, and builds the
 * object only once all four fields have been seen. toJson writes the same four names in a fixed
 * order. One string adapter serves host, username and password.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvrApi_XtreamCredsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvrApi.XtreamCreds>() {
    /**
     * Each name's position in this list is the index selectName returns, so the order must match
     * the when branches 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "username",
        "password", "stream_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "host")

    /**
     * Looked up for the primitive int type, to match the non-null stream_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "stream_id")

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DvrApi.XtreamCreds").append(')') }

    public override fun fromJson(reader: JsonReader): DvrApi.XtreamCreds {
        var host: String? = null
        var username: String? = null
        var password: String? = null
        // A null local means the key has not been seen yet; a key that appears twice keeps its
        // last value.
        var stream_id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and that case is handled by
            // skipping.
            when (reader.selectName(options)) {
                0 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host",
                    reader)
                1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                    "username", reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)
                3 -> stream_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream_id",
                    "stream_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are found only after the whole object is read; the first absent field, in
        // constructor order, is the one named in the thrown error.
        return DvrApi.XtreamCreds(
            host = host ?: throw Util.missingProperty("host", "host", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            stream_id = stream_id ?: throw Util.missingProperty("stream_id", "stream_id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DvrApi.XtreamCreds?) {
        // Null is rejected here, so callers that need to write null must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        stringAdapter.toJson(writer, value_.host)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("stream_id")
        intAdapter.toJson(writer, value_.stream_id)
        writer.endObject()
    }
}
