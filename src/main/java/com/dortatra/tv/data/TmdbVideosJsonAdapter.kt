/*
 * Converts a JSON object holding a results array into TmdbVideos and back with Moshi. The list
 * adapter is built from a parameterized List type, so Moshi's adapter for TmdbVideo reads each
 * element. With one field, the mask has a single meaningful bit. When results is absent, the
 * cached reflective defaults constructor supplies the default list.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbVideosJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbVideos>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val listOfTmdbVideoAdapter: JsonAdapter<List<TmdbVideo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbVideo::class.java), emptySet(),
      "results")

  @Volatile
  private var constructorRef: Constructor<TmdbVideos>? = null

  /**
   * Capacity 32: 21 prefix characters, 10 for the type name and the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TmdbVideos").append(')') }

  override fun fromJson(reader: JsonReader): TmdbVideos {
    var results: List<TmdbVideo>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            results = listOfTmdbVideoAdapter.fromJson(reader)
            // A JSON null for results throws rather than yielding the empty default.
            if (results == null) {
                throw Util.unexpectedNull("results", "results", reader)
            }
            // Assigned outright rather than masked because results is the only field; the value
            // equals -1 with bit 0 cleared.
            mask = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} leaves the mask at -1, so the else branch runs and results becomes the
    // declared emptyList().
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbVideos(
        results = results!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TmdbVideos::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          results,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbVideos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfTmdbVideoAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
