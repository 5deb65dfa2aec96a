/*
 * Converts season pass program entries between JSON and DvrApi.SeasonPassProgram with Moshi.
 * fromJson reads title, the two epoch values and epg_id, and uses a bitmask to tell whether
 * epg_id, the only property given a default here, was present. If it was, the primary constructor
 * is called; otherwise a cached reflective constructor applies the default. toJson writes all four
 * keys in order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("ConstructorParameterNaming", "PropertyName")
class DvrApi_SeasonPassProgramJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvrApi.SeasonPassProgram>() {
    /**
     * Index order matches the when branches in fromJson: 0 title, 1 start_at_epoch, 2
     * end_at_epoch, 3 epg_id.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "start_at_epoch", "end_at_epoch", "epg_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Shared by both epoch properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "start_at_epoch")

    /**
     * Filled on the first object without epg_id and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<DvrApi.SeasonPassProgram>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DvrApi.SeasonPassProgram)"

    override fun fromJson(reader: JsonReader): DvrApi.SeasonPassProgram {
        var local_title: String? = null
        // The epoch locals start null, so an absent start or end time is caught by the
        // missing-property checks below.
        var local_start_at_epoch: Long? = null
        var local_end_at_epoch: Long? = null
        var local_epg_id: String? = null
        var bitmask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    local_title = stringAdapter.fromJson(reader)
                    if (local_title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    local_start_at_epoch = longAdapter.fromJson(reader)
                    if (local_start_at_epoch == null) {
                        throw unexpectedNull("start_at_epoch", "start_at_epoch", reader)
                    }
                }
                2 -> {
                    local_end_at_epoch = longAdapter.fromJson(reader)
                    if (local_end_at_epoch == null) {
                        throw unexpectedNull("end_at_epoch", "end_at_epoch", reader)
                    }
                }
                3 -> {
                    local_epg_id = stringAdapter.fromJson(reader)
                    if (local_epg_id == null) {
                        throw unexpectedNull("epg_id", "epg_id", reader)
                    }
                    // Assigning 0xfffffff7 outright gives the same value as clearing bit 3 from
                    // the initial -1, since epg_id is the only property that changes the mask.
                    bitmask = 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality means epg_id was read. Without it, bitmask is still -1, and the set bit 3 makes
        // the reflective constructor supply epg_id's default. Example:
        // {"title":"News","start_at_epoch":100,"end_at_epoch":200} leaves -1 and takes the
        // reflective path.
        if (bitmask == 0xfffffff7.toInt()) {
            if (local_title == null) {
                throw missingProperty("title", "title", reader)
            }
            if (local_start_at_epoch == null) {
                throw missingProperty("start_at_epoch", "start_at_epoch", reader)
            }
            if (local_end_at_epoch == null) {
                throw missingProperty("end_at_epoch", "end_at_epoch", reader)
            }
            return DvrApi.SeasonPassProgram(
                local_title,
                local_start_at_epoch,
                local_end_at_epoch,
                local_epg_id!!,
            )
        }
        // Looks up the four properties, followed by the int mask and the marker type that Kotlin's
        // default-argument constructor takes.
        val localConstructor = this.constructorRef ?: DvrApi.SeasonPassProgram::class.java.getDeclaredConstructor(
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        if (local_title == null) {
            throw missingProperty("title", "title", reader)
        }
        if (local_start_at_epoch == null) {
            throw missingProperty("start_at_epoch", "start_at_epoch", reader)
        }
        if (local_end_at_epoch == null) {
            throw missingProperty("end_at_epoch", "end_at_epoch", reader)
        }
        // local_epg_id is null on this path and is replaced by the default because bit 3 of
        // bitmask is set; the final null fills the marker parameter.
        return localConstructor.newInstance(
            local_title,
            local_start_at_epoch,
            local_end_at_epoch,
            local_epg_id,
            bitmask,
            null,
        )
    }

    /**
     * Writes epg_id even when it holds its default; null input throws rather than writing JSON
     * null.
     */
    override fun toJson(
        writer: JsonWriter,
        value: DvrApi.SeasonPassProgram?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("start_at_epoch")
        longAdapter.toJson(writer, value.start_at_epoch)
        writer.name("end_at_epoch")
        longAdapter.toJson(writer, value.end_at_epoch)
        writer.name("epg_id")
        stringAdapter.toJson(writer, value.epg_id)
        writer.endObject()
    }
}
