/*
 * Converts between JSON objects and SportsHomeResponse with Moshi, delegating the hero, ppv and
 * leagues arrays to list adapters for their element types. fromJson records in a three-bit mask
 * which keys were present. If all three were, it calls the constructor directly; otherwise it
 * passes the mask to the reflectively found defaults constructor, so missing lists become empty. A
 * key present with a JSON null value throws rather than falling back to the default. toJson always
 * writes all three keys.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SportsHomeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SportsHomeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hero", "ppv", "leagues")

  /**
   * Built once per adapter from the parameterized List type, so element conversion goes to
   * whatever adapter the Moshi instance supplies for SportsHero.
   */
  private val listOfSportsHeroAdapter: JsonAdapter<List<SportsHero>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SportsHero::class.java), emptySet(),
      "hero")

  private val listOfSportsPpvEventAdapter: JsonAdapter<List<SportsPpvEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SportsPpvEvent::class.java),
      emptySet(), "ppv")

  private val listOfSportsLeagueBucketAdapter: JsonAdapter<List<SportsLeagueBucket>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SportsLeagueBucket::class.java),
      emptySet(), "leagues")

  @Volatile
  private var constructorRef: Constructor<SportsHomeResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SportsHomeResponse").append(')') }

  override fun fromJson(reader: JsonReader): SportsHomeResponse {
    var hero: List<SportsHero>? = null
    var ppv: List<SportsPpvEvent>? = null
    var leagues: List<SportsLeagueBucket>? = null
    // Bits 0, 1 and 2 stand for hero, ppv and leagues; each is cleared only after a non-null list
    // is stored.
    var mask_0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hero = listOfSportsHeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hero",
              "hero", reader)
          mask_0 = mask_0 and 0xfffffffe.toInt()
        }
        1 -> {
          ppv = listOfSportsPpvEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ppv",
              "ppv", reader)
          mask_0 = mask_0 and 0xfffffffd.toInt()
        }
        2 -> {
          leagues = listOfSportsLeagueBucketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leagues",
              "leagues", reader)
          mask_0 = mask_0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits are cleared. For a body with only hero the mask is
    // 0xfffffffe, so the reflective branch runs with ppv and leagues null, and their set bits make
    // the constructor use emptyList().
    if (mask_0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SportsHomeResponse(
        hero = hero as List<SportsHero>,
        ppv = ppv as List<SportsPpvEvent>,
        leagues = leagues as List<SportsLeagueBucket>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SportsHomeResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cached after the first lookup so later partial bodies reuse the constructor.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
        hero,
        ppv,
        leagues,
        mask_0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SportsHomeResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hero")
    listOfSportsHeroAdapter.toJson(writer, value_.hero)
    writer.name("ppv")
    listOfSportsPpvEventAdapter.toJson(writer, value_.ppv)
    writer.name("leagues")
    listOfSportsLeagueBucketAdapter.toJson(writer, value_.leagues)
    writer.endObject()
  }
}
