/*
 * Converts VersionInfo to and from JSON with Moshi. fromJson matches each key against a fixed
 * option list, reads it with a per-type delegate adapter, and clears one mask bit per key seen. If
 * all six keys appeared, it calls the primary constructor; otherwise it reflectively calls
 * Kotlin's default-arguments constructor so defaults fill the gaps. toJson always writes all six
 * keys in declaration order.
 */
package com.dortatra.tv.update

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VersionInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VersionInfo>() {
    /**
     * selectName returns indexes 0 to 5 in this order, and both the when branches and the mask
     * bits depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("versionCode", "versionName", "apkUrl", "changelog",
            "mandatory", "releasedAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "versionCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "versionName")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "changelog")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "mandatory")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "releasedAt")

    /**
     * Caches the reflective constructor lookup. Volatile publishes it across threads, and a race
     * only causes a second lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VersionInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VersionInfo)"

    override fun fromJson(reader: JsonReader): VersionInfo {
        var versionCode: Int = 0
        var versionName: String? = null
        var apkUrl: String? = null
        var changelog: List<String>? = null
        var mandatory: Boolean = false
        var releasedAt: String? = null
        // A set bit marks a parameter not yet read. All bits start set, and reading field i clears
        // bit i.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null field throws instead of falling back to
                    // the default.
                    versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode",
                            "versionCode", reader)
                    // 0xfffffffe has every bit but bit 0, so the and clears bit 0 for versionCode.
                    // Later branches clear bits 1 to 5 the same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionName",
                            "versionName", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    apkUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apkUrl",
                            "apkUrl", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    changelog = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changelog",
                            "changelog", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory",
                            "mandatory", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // releasedAt accepts null, so an explicit null still counts as present and
                    // clears bit 5.
                    releasedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is the start mask with bits 0 to 5 cleared. If only changelog is missing, bit
        // 3 stays set, the mask is 0xffffffc8, and the reflective path runs.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VersionInfo(
                versionCode = versionCode,
                versionName = versionName as String,
                apkUrl = apkUrl as String,
                changelog = changelog as List<String>,
                mandatory = mandatory,
                releasedAt = releasedAt
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: VersionInfo::class.java.getDeclaredConstructor(
                Integer.TYPE,
                String::class.java,
                String::class.java,
                List::class.java,
                java.lang.Boolean.TYPE,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults. The nulls
            // or zeros held for unread fields are ignored because their bits are still set, and
            // the trailing null fills the marker slot.
            return localConstructor.newInstance(
                versionCode,
                versionName,
                apkUrl,
                changelog,
                mandatory,
                releasedAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VersionInfo?) {
        if (value_ == null) {
            // A null top-level value is rejected; writing null requires wrapping the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("versionCode")
        intAdapter.toJson(writer, value_.versionCode)
        writer.name("versionName")
        stringAdapter.toJson(writer, value_.versionName)
        writer.name("apkUrl")
        stringAdapter.toJson(writer, value_.apkUrl)
        writer.name("changelog")
        listOfStringAdapter.toJson(writer, value_.changelog)
        writer.name("mandatory")
        booleanAdapter.toJson(writer, value_.mandatory)
        writer.name("releasedAt")
        nullableStringAdapter.toJson(writer, value_.releasedAt)
        writer.endObject()
    }
}
