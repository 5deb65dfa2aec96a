/*
 * Converts season pass records between JSON objects and DvrApi.SeasonPass values using Moshi.
 * fromJson reads each known key through shared string, int and long adapters and records in a
 * bitmask which defaultable properties appeared. If all of them appeared, it calls the primary
 * constructor directly; otherwise it calls a cached reflective constructor that fills in the
 * Kotlin default values. toJson writes all eleven properties in a fixed order, and the only state
 * kept between calls is the constructor found on first use.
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

/**
 * Moshi adapter for [DvrApi.SeasonPass].
 */
@Suppress("ConstructorParameterNaming", "PropertyName")
class DvrApi_SeasonPassJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvrApi.SeasonPass>() {
    /**
     * The position of each name here is the index selectName returns and the when branches in
     * fromJson switch on, so reordering or inserting names requires renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pass_id",
            "user_id",
            "series_title",
            "poster",
            "channel_id",
            "channel_name",
            "channel_url",
            "created_at_epoch",
            "last_refresh_epoch",
            "scheduled_count",
            "skipped_count",
        )

    /**
     * One adapter per value type is shared across properties: intAdapter serves channel_id,
     * scheduled_count and skipped_count, and longAdapter serves both epoch fields, although each
     * is requested under the first property's name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pass_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "channel_id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "created_at_epoch")

    @Volatile
    private var constructorRef: Constructor<DvrApi.SeasonPass>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DvrApi.SeasonPass)"

    /**
     * Throws when a known key holds JSON null, or when pass_id, user_id or series_title is absent;
     * a key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DvrApi.SeasonPass {
        var local_pass_id: String? = null
        var local_user_id: String? = null
        var local_series_title: String? = null
        var local_poster: String? = null
        // Int and Long locals start at 0 rather than null; when such a key is absent its bit stays
        // set, and the constructor uses the declared default instead of this placeholder.
        var local_channel_id: Int? = 0
        var local_channel_name: String? = null
        var local_channel_url: String? = null
        var local_created_at_epoch: Long? = 0
        var local_last_refresh_epoch: Long? = 0
        var local_scheduled_count: Int? = 0
        var local_skipped_count: Int? = 0
        // Starts with every bit set; bit n stands for the constructor parameter at position n.
        // Reading poster through skipped_count (positions 3 to 10) clears that bit, while bits 0
        // to 2, for the three properties without defaults, are never cleared.
        var bitmask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    local_pass_id = stringAdapter.fromJson(reader)
                    // JSON null is rejected here rather than treated as absent, because the
                    // property type is non-null.
                    if (local_pass_id == null) {
                        throw unexpectedNull("pass_id", "pass_id", reader)
                    }
                }
                1 -> {
                    local_user_id = stringAdapter.fromJson(reader)
                    if (local_user_id == null) {
                        throw unexpectedNull("user_id", "user_id", reader)
                    }
                }
                2 -> {
                    local_series_title = stringAdapter.fromJson(reader)
                    if (local_series_title == null) {
                        throw unexpectedNull("series_title", "series_title", reader)
                    }
                }
                3 -> {
                    local_poster = stringAdapter.fromJson(reader)
                    if (local_poster == null) {
                        throw unexpectedNull("poster", "poster", reader)
                    }
                    // 0xfffffff7 is -1 with bit 3 cleared, marking poster as supplied; each later
                    // branch clears the next bit up, ending with bit 10 for skipped_count.
                    bitmask = bitmask and 0xfffffff7.toInt()
                }
                4 -> {
                    local_channel_id = intAdapter.fromJson(reader)
                    if (local_channel_id == null) {
                        throw unexpectedNull("channel_id", "channel_id", reader)
                    }
                    bitmask = bitmask and 0xffffffef.toInt()
                }
                5 -> {
                    local_channel_name = stringAdapter.fromJson(reader)
                    if (local_channel_name == null) {
                        throw unexpectedNull("channel_name", "channel_name", reader)
                    }
                    bitmask = bitmask and 0xffffffdf.toInt()
                }
                6 -> {
                    local_channel_url = stringAdapter.fromJson(reader)
                    if (local_channel_url == null) {
                        throw unexpectedNull("channel_url", "channel_url", reader)
                    }
                    bitmask = bitmask and 0xffffffbf.toInt()
                }
                7 -> {
                    local_created_at_epoch = longAdapter.fromJson(reader)
                    if (local_created_at_epoch == null) {
                        throw unexpectedNull("created_at_epoch", "created_at_epoch", reader)
                    }
                    bitmask = bitmask and 0xffffff7f.toInt()
                }
                8 -> {
                    local_last_refresh_epoch = longAdapter.fromJson(reader)
                    if (local_last_refresh_epoch == null) {
                        throw unexpectedNull("last_refresh_epoch", "last_refresh_epoch", reader)
                    }
                    bitmask = bitmask and 0xfffffeff.toInt()
                }
                9 -> {
                    local_scheduled_count = intAdapter.fromJson(reader)
                    if (local_scheduled_count == null) {
                        throw unexpectedNull("scheduled_count", "scheduled_count", reader)
                    }
                    bitmask = bitmask and 0xfffffdff.toInt()
                }
                10 -> {
                    local_skipped_count = intAdapter.fromJson(reader)
                    if (local_skipped_count == null) {
                        throw unexpectedNull("skipped_count", "skipped_count", reader)
                    }
                    bitmask = bitmask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff807 is -1 with bits 3 through 10 cleared. Example: an object with only the three
        // required keys plus poster and channel_id leaves 0xffffffe7, which fails this test and
        // goes to the reflective path with bits 5 to 10 still set.
        if (bitmask == 0xfffff807.toInt()) {
            // Every defaulted property was present; call the constructor directly.
            if (local_pass_id == null) {
                throw missingProperty("pass_id", "pass_id", reader)
            }
            if (local_user_id == null) {
                throw missingProperty("user_id", "user_id", reader)
            }
            if (local_series_title == null) {
                throw missingProperty("series_title", "series_title", reader)
            }
            // The !! assertions hold because a cleared bit means its branch assigned a non-null
            // value.
            return DvrApi.SeasonPass(
                local_pass_id,
                local_user_id,
                local_series_title,
                local_poster!!,
                local_channel_id!!,
                local_channel_name!!,
                local_channel_url!!,
                local_created_at_epoch!!,
                local_last_refresh_epoch!!,
                local_scheduled_count!!,
                local_skipped_count!!,
            )
        }
        // Looks up the signature Kotlin uses for calls with default arguments: the eleven
        // properties, then one int mask covering all of them, then the marker type.
        val localConstructor = this.constructorRef ?: DvrApi.SeasonPass::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Required properties are checked on this path too, because it is taken whenever any
        // defaultable key is missing, regardless of the required ones.
        if (local_pass_id == null) {
            throw missingProperty("pass_id", "pass_id", reader)
        }
        if (local_user_id == null) {
            throw missingProperty("user_id", "user_id", reader)
        }
        if (local_series_title == null) {
            throw missingProperty("series_title", "series_title", reader)
        }
        // bitmask tells the constructor which parameters to replace with defaults, so the null
        // strings and 0 placeholders of absent keys are not used; the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            local_pass_id,
            local_user_id,
            local_series_title,
            local_poster,
            local_channel_id,
            local_channel_name,
            local_channel_url,
            local_created_at_epoch,
            local_last_refresh_epoch,
            local_scheduled_count,
            local_skipped_count,
            bitmask,
            null,
        )
    }

    /**
     * Writes every key, including those equal to their defaults; a null value throws instead of
     * writing JSON null, so nullable use needs nullSafe().
     */
    override fun toJson(
        writer: JsonWriter,
        value: DvrApi.SeasonPass?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pass_id")
        stringAdapter.toJson(writer, value.pass_id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.user_id)
        writer.name("series_title")
        stringAdapter.toJson(writer, value.series_title)
        writer.name("poster")
        stringAdapter.toJson(writer, value.poster)
        writer.name("channel_id")
        intAdapter.toJson(writer, value.channel_id)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value.channel_name)
        writer.name("channel_url")
        stringAdapter.toJson(writer, value.channel_url)
        writer.name("created_at_epoch")
        longAdapter.toJson(writer, value.created_at_epoch)
        writer.name("last_refresh_epoch")
        longAdapter.toJson(writer, value.last_refresh_epoch)
        writer.name("scheduled_count")
        intAdapter.toJson(writer, value.scheduled_count)
        writer.name("skipped_count")
        intAdapter.toJson(writer, value.skipped_count)
        writer.endObject()
    }
}
