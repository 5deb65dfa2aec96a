/*
 * Converts JSON objects to TmdbTvSeason and back with Moshi. fromJson matches each key against
 * options by index, reads the value with the per-type adapter and clears that field's bit in a
 * mask. The final mask picks the plain constructor when all seven fields were seen, or the cached
 * reflective defaults constructor otherwise. toJson writes the seven fields in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbTvSeasonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbTvSeason>() {
  /**
   * Key order fixes the indices selectName returns and must match the when branches below, 0 for
   * id through 6 for overview.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "season_number", "episode_count", "poster_path", "air_date", "overview")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "poster_path")

  /**
   * Looked up on the first call that needs defaults and reused afterwards; concurrent first calls
   * may each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TmdbTvSeason>? = null

  /**
   * Capacity 34 is the exact result length: 21 prefix characters, 12 for the type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TmdbTvSeason").append(')') }

  override fun fromJson(reader: JsonReader): TmdbTvSeason {
    // Int fields start at 0, not null, because an absent one is still passed to the reflective
    // constructor, whose int parameters cannot take null.
    var id: Int? = 0
    var name: String? = null
    var season_number: Int? = 0
    var episode_count: Int? = 0
    var poster_path: String? = null
    var air_date: String? = null
    var overview: String? = null
    // Bit n is cleared when the key at options index n is read, so bits still set mark fields
    // absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader)
            // An explicit JSON null here throws rather than falling back to a default.
            if (id == null) {
                throw Util.unexpectedNull("id", "id", reader)
            }
            mask = mask and 0x01.inv()
        }
        1 -> {
            name = stringAdapter.fromJson(reader)
            if (name == null) {
                throw Util.unexpectedNull("name", "name", reader)
            }
            mask = mask and 0x02.inv()
        }
        2 -> {
            season_number = intAdapter.fromJson(reader)
            if (season_number == null) {
                throw Util.unexpectedNull("season_number", "season_number", reader)
            }
            mask = mask and 0x04.inv()
        }
        3 -> {
            episode_count = intAdapter.fromJson(reader)
            if (episode_count == null) {
                throw Util.unexpectedNull("episode_count", "episode_count", reader)
            }
            mask = mask and 0x08.inv()
        }
        4 -> {
            // An explicit null is kept and, with the bit cleared, overrides any default.
            poster_path = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x10.inv()
        }
        5 -> {
            air_date = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x20.inv()
        }
        6 -> {
            overview = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has the low seven bits cleared, so every field was present. With only id and name
    // the mask is 0xfffffffc, so bits 2 to 6 make the constructor apply defaults to the other
    // five.
    if (mask == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbTvSeason(
        id = id!!,
        name = name!!,
        season_number = season_number!!,
        episode_count = episode_count!!,
        poster_path = poster_path,
        air_date = air_date,
        overview = overview
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TmdbTvSeason::class.java.getDeclaredConstructor(Int::class.java,
              String::class.java, Int::class.java, Int::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask selects which parameters take defaults, and the final null fills the
      // marker slot.
      return localConstructor.newInstance(
          id,
          name,
          season_number,
          episode_count,
          poster_path,
          air_date,
          overview,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbTvSeason?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("season_number")
    intAdapter.toJson(writer, value_.season_number)
    writer.name("episode_count")
    intAdapter.toJson(writer, value_.episode_count)
    writer.name("poster_path")
    nullableStringAdapter.toJson(writer, value_.poster_path)
    writer.name("air_date")
    nullableStringAdapter.toJson(writer, value_.air_date)
    writer.name("overview")
    nullableStringAdapter.toJson(writer, value_.overview)
    writer.endObject()
  }
}
