/*
 * Reads and writes SportsLeague as a JSON object with the keys slug, name, accent, display_order
 * and logo_url. fromJson collects values into locals and tracks in mask0 which of the three
 * optional keys were seen. If all three appeared, it calls the primary constructor. Otherwise it
 * calls, through reflection, the constructor that takes the mask and fills in what is missing.
 * slug and name are required in both paths and may not be null, while accent and logo_url accept
 * null.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SportsLeagueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsLeague>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slug",
        "name", "accent", "display_order", "logo_url")

    /**
     * Shared by slug and name; nullableStringAdapter below is likewise shared by accent and
     * logo_url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "slug")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "display_order")

    @Volatile
    private var constructorRef: Constructor<SportsLeague>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SportsLeague").append(')')
    }

    override fun fromJson(reader: JsonReader): SportsLeague {
        var slug: String? = null
        var name: String? = null
        var accent: String? = null
        var display_order: Int = 0
        var logo_url: String? = null
        // All bits start set, and each optional key clears its own bit when read: bit 2 for
        // accent, bit 3 for display_order and bit 4 for logo_url. Bits 0 and 1 are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> slug = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("slug", "slug", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("name", "name", reader)
                2 -> {
                    accent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    display_order = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("display_order", "display_order", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    logo_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared, meaning every optional key was present.
        // Example: JSON without logo_url leaves bit 4 set, giving 0xfffffff3, so the else branch
        // runs.
        if (mask0 == 0xffffffe3.toInt()) {
            return SportsLeague(
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                accent = accent,
                display_order = display_order,
                logo_url = logo_url,
            )
        } else {
            // Some optional fields are absent; let the synthetic constructor apply their defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types are the five fields in order, then the Int mask and the
                // marker type that the Kotlin default-argument constructor expects.
                localConstructor =
                    SportsLeague::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        Int::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // A set bit in mask0 tells this constructor to use the default for that position
            // instead of the value passed; the marker argument is null.
            return localConstructor!!.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                accent,
                display_order,
                logo_url,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: SportsLeague?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug")
        stringAdapter.toJson(writer, `value`.slug)
        writer.name("name")
        stringAdapter.toJson(writer, `value`.name)
        writer.name("accent")
        nullableStringAdapter.toJson(writer, `value`.accent)
        writer.name("display_order")
        intAdapter.toJson(writer, `value`.display_order)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, `value`.logo_url)
        writer.endObject()
    }
}
