/*
 * Reads and writes SportsTeam as a JSON object without reflection. fromJson matches each key
 * against a fixed option list by index, fills four locals, and builds the team once the object
 * closes. toJson writes the same four keys in the same order. name goes through a non-null String
 * adapter and the other three fields through a nullable one.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi adapter for [SportsTeam]; its optional fields default to null, so an absent one stays null. */
class SportsTeamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsTeam>() {
    /**
     * Indexes 0 to 3 of these options are the branches of the when in fromJson, so this order and
     * those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "short_name", "logo_url", "badge_url")

    /**
     * The third argument names the field in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The same String adapter, typed as nullable, so a JSON null reads as null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "short_name")

    override fun toString(): String = "GeneratedJsonAdapter(SportsTeam)"

    override fun fromJson(reader: JsonReader): SportsTeam {
        var name: String? = null
        var shortName: String? = null
        var logoUrl: String? = null
        var badgeUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice and overwrites the local, so the last value
            // wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for name fails here; a name that is absent fails after the
                // loop as a missing property.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> shortName = nullableStringAdapter.fromJson(reader)
                2 -> logoUrl = nullableStringAdapter.fromJson(reader)
                3 -> badgeUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SportsTeam(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            short_name = shortName,
            logo_url = logoUrl,
            badge_url = badgeUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SportsTeam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written; a null optional field still goes to the nullable adapter, so
        // how it appears follows the writer's null setting.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("short_name")
        nullableStringAdapter.toJson(writer, value_.short_name)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value_.logo_url)
        writer.name("badge_url")
        nullableStringAdapter.toJson(writer, value_.badge_url)
        writer.endObject()
    }
}
