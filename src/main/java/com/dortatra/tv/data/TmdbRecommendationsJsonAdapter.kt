/*
 * Reads and writes TmdbRecommendations as a JSON object holding one "results" array, handing its
 * elements to the list adapter Moshi resolves for TmdbRecommendation. A "results" key that was
 * read clears bit 0 of the mask and leads to a direct constructor call. A missing one sends
 * parsing through the cached reflective defaults constructor, which substitutes emptyList().
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbRecommendationsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbRecommendations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val listOfTmdbRecommendationAdapter: JsonAdapter<List<TmdbRecommendation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbRecommendation::class.java),
      emptySet(), "results")

  @Volatile
  private var constructorRef: Constructor<TmdbRecommendations>? = null

  /**
   * 41 = 21 for the prefix + 19 for the class name + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TmdbRecommendations").append(')')
    }

  override fun fromJson(reader: JsonReader): TmdbRecommendations {
    var results: List<TmdbRecommendation>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          results = listOfTmdbRecommendationAdapter.fromJson(reader)
          // An explicit null array is an error, not an empty list; only an absent key gets the
          // default.
          if (results == null) {
            throw Util.unexpectedNull("results", "results", reader)
          }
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
    // Only a read results clears bit 0, so the !! below cannot fail.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbRecommendations(
          results = results!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TmdbRecommendations> = this.constructorRef ?:
          TmdbRecommendations::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // With results absent this passes null and mask -1; for input {} the result is results =
      // emptyList().
      return localConstructor.newInstance(results, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbRecommendations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfTmdbRecommendationAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
