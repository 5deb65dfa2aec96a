/*
 * Converts SportsLeagueBucket to and from a JSON object with the keys league and games, handing
 * each value to a Moshi adapter fetched once at construction. fromJson fills two locals while
 * scanning keys in any order and builds the object only after the closing brace. A key that is
 * missing, or present with a null value, fails with a Moshi error that names it. toJson writes
 * both keys in a fixed order.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SportsLeagueBucketJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsLeagueBucket>() {
    /**
     * selectName returns an index into this list, so 0 means league and 1 means games; the order
     * here must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("league",
        "games")

    private val sportsLeagueAdapter: JsonAdapter<SportsLeague> =
        moshi.adapter(SportsLeague::class.java, emptySet(), "league")

    private val listOfSportsGameAdapter: JsonAdapter<List<SportsGame>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SportsGame::class.java),
        emptySet(), "games")

    /**
     * Capacity 40 is the exact length of the resulting text, 21 characters of prefix plus 18 for
     * the class name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SportsLeagueBucket").append(')')
    }

    override fun fromJson(reader: JsonReader): SportsLeagueBucket {
        var league: SportsLeague? = null
        var games: List<SportsGame>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value, since each branch simply overwrites the local.
            when (reader.selectName(options)) {
                0 -> league = sportsLeagueAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("league", "league", reader)
                1 -> games = listOfSportsGameAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("games", "games", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SportsLeagueBucket(
            league = league ?: throw Util.missingProperty("league", "league", reader),
            games = games ?: throw Util.missingProperty("games", "games", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: SportsLeagueBucket?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("league")
        sportsLeagueAdapter.toJson(writer, `value`.league)
        writer.name("games")
        listOfSportsGameAdapter.toJson(writer, `value`.games)
        writer.endObject()
    }
}
