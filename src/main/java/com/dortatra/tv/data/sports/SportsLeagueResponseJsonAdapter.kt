/*
 * Maps SportsLeagueResponse to and from a JSON object with the keys league, games and count.
 * fromJson requires league and records in mask0 whether games and count were seen. With both
 * present it uses the primary constructor. Otherwise it uses a constructor found by reflection,
 * which receives the mask and substitutes defaults for the absent ones. A key present with a null
 * value fails, even though the key itself is optional.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SportsLeagueResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsLeagueResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("league",
        "games", "count")

    private val sportsLeagueAdapter: JsonAdapter<SportsLeague> =
        moshi.adapter(SportsLeague::class.java, emptySet(), "league")

    private val listOfSportsGameAdapter: JsonAdapter<List<SportsGame>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SportsGame::class.java),
        emptySet(), "games")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "count")

    @Volatile
    private var constructorRef: Constructor<SportsLeagueResponse>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SportsLeagueResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SportsLeagueResponse {
        var league: SportsLeague? = null
        var games: List<SportsGame>? = null
        var count: Int = 0
        // Bit 1 is cleared when games is read and bit 2 when count is read; bit 0, for league, is
        // never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    league = sportsLeagueAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("league", "league", reader)
                1 -> {
                    games = listOfSportsGameAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("games", "games", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared. Example: a body with league and games but no
        // count yields 0xfffffffd, which takes the else branch.
        if (mask0 == 0xfffffff9.toInt()) {
            return SportsLeagueResponse(
                league = league ?: throw Util.missingProperty("league", "league", reader),
                games = games!!,
                count = count
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef as Constructor<SportsLeagueResponse>?
            if (localConstructor == null) {
                // The parameter types are league, the raw List and count, then the Int mask and
                // the default-constructor marker; the result is cached in constructorRef.
                localConstructor =
                    SportsLeagueResponse::class.java.getDeclaredConstructor(
                        SportsLeague::class.java, List::class.java, Int::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // games may be null when passed here, but then bit 1 is still set and the constructor
            // uses the default in its place; league is checked before the call in both branches.
            return localConstructor!!.newInstance(
                league ?: throw Util.missingProperty("league", "league", reader),
                games,
                count,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all three keys whenever value is non-null, even when games is empty or count is 0.
     */
    override fun toJson(writer: JsonWriter, `value`: SportsLeagueResponse?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("league")
        sportsLeagueAdapter.toJson(writer, `value`.league)
        writer.name("games")
        listOfSportsGameAdapter.toJson(writer, `value`.games)
        writer.name("count")
        intAdapter.toJson(writer, `value`.count)
        writer.endObject()
    }
}
