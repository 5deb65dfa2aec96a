/*
 * Moshi adapter that converts TmdbEpisode to and from a JSON object with nine keys. fromJson reads
 * each key through a delegate adapter chosen by nullability and type, and clears one bit per key
 * read in mask0. When all nine keys are present it calls the plain constructor. Otherwise it calls
 * a lazily cached reflective constructor that receives the mask. toJson writes all nine fields in
 * the same key order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbEpisodeJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbEpisode>() {
  /**
   * Indices 0 to 8 from selectName map to the when branches and to bits 0 to 8 of mask0, so
   * reordering this list means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "episode_number",
      "season_number", "name", "overview", "still_path", "air_date", "runtime", "vote_average")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Unlike stringAdapter, this one passes a JSON null through. The overview, still_path and
   * air_date fields share it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "overview")

  /**
   * The boxed Integer type lets runtime hold null, which the plain Int adapter would reject.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "runtime")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "vote_average")

  @Volatile
  private var constructorRef: Constructor<TmdbEpisode>? = null

  override fun fromJson(reader: JsonReader): TmdbEpisode {
    // Bit n stays set while the key at options index n is missing.
    var mask0 = -1
    var id: Int = 0
    var episode_number: Int = 0
    var season_number: Int = 0
    var name: String? = null
    var overview: String? = null
    var still_path: String? = null
    var air_date: String? = null
    var runtime: Int? = null
    var vote_average: Double = 0.0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          episode_number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episode_number",
              "episode_number", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          season_number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("season_number",
              "season_number", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          // An explicit JSON null still clears the bit, so only an absent key, not a null one,
          // leads to the default-value path.
          overview = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          still_path = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          air_date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          runtime = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          // A null here throws, so vote_average must be a number whenever the key appears.
          vote_average = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("vote_average", "vote_average", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        -1 -> {
          // Unknown keys and their values, including nested objects, are skipped without being
          // read into the model.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has bits 0 to 8 clear, so it means every key arrived. Example: omit still_path
    // (bit 5) and runtime (bit 7) and mask0 becomes 0xfffffea0, which takes the else branch.
    if (mask0 == 0xfffffe00.toInt()) {
      return TmdbEpisode(
          id = id,
          episode_number = episode_number,
          season_number = season_number,
          name = name!!,
          overview = overview,
          still_path = still_path,
          air_date = air_date,
          runtime = runtime,
          vote_average = vote_average
      )
    } else {
      // The parameter types must match the declared constructor exactly. runtime uses the boxed
      // Int and is followed by an Int for the mask and the marker type, or getDeclaredConstructor
      // throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TmdbEpisode::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
          Int::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Double::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Locals for missing keys are passed as null or zero; the set bits in mask0 tell the
      // constructor to replace them with defaults.
      return localConstructor.newInstance(
          id,
          episode_number,
          season_number,
          name,
          overview,
          still_path,
          air_date,
          runtime,
          vote_average,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TmdbEpisode?) {
    // Null input throws rather than writing JSON null; wrapping the adapter with nullSafe()
    // handles nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("episode_number")
    intAdapter.toJson(writer, value.episode_number)
    writer.name("season_number")
    intAdapter.toJson(writer, value.season_number)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("overview")
    // For the four nullable fields, whether a null value emits the key depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.overview)
    writer.name("still_path")
    nullableStringAdapter.toJson(writer, value.still_path)
    writer.name("air_date")
    nullableStringAdapter.toJson(writer, value.air_date)
    writer.name("runtime")
    nullableIntAdapter.toJson(writer, value.runtime)
    writer.name("vote_average")
    doubleAdapter.toJson(writer, value.vote_average)
    writer.endObject()
  }

  /**
   * 33 is the exact length of GeneratedJsonAdapter(TmdbEpisode).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TmdbEpisode").append(')') }
}
