/*
 * Reads and writes SportsGame as a JSON object keyed by the eleven names in options, with one
 * Moshi adapter per field type. fromJson fills local variables and tracks in mask0 which defaulted
 * fields were seen. If all nine such fields appear, it calls the constructor directly; otherwise
 * it calls the Kotlin defaults constructor reflectively with the mask. toJson writes every key in
 * the same order.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SportsGameJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SportsGame>() {
  /**
   * The index selectName returns is the position in this list, so the order here must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "league", "home", "away",
      "start_utc", "status", "score_home", "score_away", "venue", "round", "channel")

  /**
   * The primitive int adapter rejects JSON null by returning null, which fromJson turns into an
   * unexpectedNull error for id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nullableSportsLeagueAdapter: JsonAdapter<SportsLeague?> =
      moshi.adapter(SportsLeague::class.java, emptySet(), "league")

  /**
   * Shared by home and away, which both read and write SportsTeam values.
   */
  private val nullableSportsTeamAdapter: JsonAdapter<SportsTeam?> =
      moshi.adapter(SportsTeam::class.java, emptySet(), "home")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "start_utc")

  /**
   * Non-null adapter for status; the nullable String adapter below serves the five optional text
   * fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "score_home")

  /**
   * Caches the reflective constructor so the lookup runs only on the first call that needs it;
   * volatile makes a stored value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SportsGame>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SportsGame").append(')') }

  override fun fromJson(reader: JsonReader): SportsGame {
    var id: Int? = null
    var league: SportsLeague? = null
    var home: SportsTeam? = null
    var away: SportsTeam? = null
    var start_utc: Long? = null
    var status: String? = null
    var score_home: String? = null
    var score_away: String? = null
    var venue: String? = null
    var round: String? = null
    var channel: String? = null
    // Every bit starts set; each defaulted field clears its own bit when its key is read (league
    // bit 1, home 2, away 3, status 5, score_home to channel 6 to 10). Bits 0 and 4 belong to id
    // and start_utc, which have no default and are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required primitive fails here, whereas a missing key fails later
          // with missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          league = nullableSportsLeagueAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null replaces the
          // default rather than falling back to it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          home = nullableSportsTeamAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          away = nullableSportsTeamAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          start_utc = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_utc",
              "start_utc", reader)
        }
        5 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          // status can only reach this line non-null, which is why the direct path may use
          // status!!.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          score_home = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          score_away = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          venue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          round = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          channel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff811 leaves only bits 0, 4 and 11 upward set, meaning all nine defaulted fields were
    // read. If, for example, channel is absent, bit 10 stays set, mask0 is 0xfffffc11, and the
    // else branch runs.
    if (mask0 == 0xfffff811.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SportsGame(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          league = league,
          home = home,
          away = away,
          start_utc = start_utc ?: throw Util.missingProperty("start_utc", "start_utc", reader),
          status = status!!,
          score_home = score_home,
          score_away = score_away,
          venue = venue,
          round = round,
          channel = channel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<SportsGame> = this.constructorRef ?:
          SportsGame::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              SportsLeague::class.java, SportsTeam::class.java, SportsTeam::class.java,
              Long::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look up the constructor and store it.
        this.constructorRef = it }
      val result: SportsGame
      // Set bits in mask0 tell the defaults constructor which parameters to replace with their
      // declared defaults; the trailing null fills the marker parameter.
      result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          league,
          home,
          away,
          start_utc ?: throw Util.missingProperty("start_utc", "start_utc", reader),
          status,
          score_home,
          score_away,
          venue,
          round,
          channel,
          mask0,
          null
      )
      return result
    }
  }

  /**
   * Null is rejected so that the non-null adapter can be wrapped with nullSafe when null output is
   * wanted.
   */
  override fun toJson(writer: JsonWriter, value_: SportsGame?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order, and nullable fields go through the nullable adapters.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("league")
    nullableSportsLeagueAdapter.toJson(writer, value_.league)
    writer.name("home")
    nullableSportsTeamAdapter.toJson(writer, value_.home)
    writer.name("away")
    nullableSportsTeamAdapter.toJson(writer, value_.away)
    writer.name("start_utc")
    longAdapter.toJson(writer, value_.start_utc)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("score_home")
    nullableStringAdapter.toJson(writer, value_.score_home)
    writer.name("score_away")
    nullableStringAdapter.toJson(writer, value_.score_away)
    writer.name("venue")
    nullableStringAdapter.toJson(writer, value_.venue)
    writer.name("round")
    nullableStringAdapter.toJson(writer, value_.round)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value_.channel)
    writer.endObject()
  }
}
