/*
 * Reads and writes PassesEnvelope, whose only property is a list of SeasonPass parsed by a Moshi
 * list adapter. It uses the same bit-mask scheme as the other envelope adapter: bit 0 is cleared
 * when season_passes is read, unknown keys and their values are skipped, and an explicit JSON null
 * throws instead of falling back to a default.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.DvrApi.PassesEnvelope
import com.dortatra.tv.data.DvrApi.SeasonPass
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_PassesEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<PassesEnvelope>() {
  private val options: JsonReader.Options = JsonReader.Options.of("season_passes")

  private val listOfSeasonPassAdapter: JsonAdapter<List<SeasonPass>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SeasonPass::class.java),
      emptySet(), "season_passes")

  /**
   * Looked up the first time an object lacks season_passes, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<PassesEnvelope>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DvrApi.PassesEnvelope)"

  override fun fromJson(reader: JsonReader): PassesEnvelope {
    var season_passes: List<SeasonPass>? = null
    // One bit per property; a cleared bit means the property was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null list is rejected here, so only an absent key can lead to the default.
          season_passes = listOfSeasonPassAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("season_passes", "season_passes", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With one property, -1 with bit 0 cleared is 0xfffffffe, meaning the key was present.
    if (mask0 == 0xfffffffe.toInt()) {
      return PassesEnvelope(
          season_passes = season_passes as List<SeasonPass>
      )
    }
    // Missing properties fall back to the Kotlin defaults via the synthetic constructor.
    val localConstructor: Constructor<PassesEnvelope> = this.constructorRef
        ?: PassesEnvelope::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Reached only when season_passes was absent. It is passed as null with bit 0 still set, so
    // the constructor substitutes the declared default.
    return localConstructor.newInstance(season_passes, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: PassesEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key is always written, so reading this output back never depends on the default.
    writer.beginObject()
    writer.name("season_passes")
    listOfSeasonPassAdapter.toJson(writer, value_.season_passes)
    writer.endObject()
  }
}
