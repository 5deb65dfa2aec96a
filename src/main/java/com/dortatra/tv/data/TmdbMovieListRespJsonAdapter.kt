/*
 * Reads and writes TmdbMovieListResp as a JSON object with one "results" key, whose array goes to
 * the list adapter Moshi resolves for TmdbMovieListItem. fromJson tracks in a bitmask whether
 * "results" was read. If it was, the constructor is called directly; otherwise a defaults
 * constructor found by reflection is used and cached in constructorRef.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbMovieListRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbMovieListResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val listOfTmdbMovieListItemAdapter: JsonAdapter<List<TmdbMovieListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbMovieListItem::class.java),
      emptySet(), "results")

  @Volatile
  private var constructorRef: Constructor<TmdbMovieListResp>? = null

  /**
   * 39 is the exact length of the result: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TmdbMovieListResp").append(')')
    }

  override fun fromJson(reader: JsonReader): TmdbMovieListResp {
    var results: List<TmdbMovieListItem>? = null
    // A set bit tells the defaults constructor to use the default, and bit 0 belongs to results.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          results = listOfTmdbMovieListItemAdapter.fromJson(reader)
          // An explicit JSON null for the array aborts parsing rather than falling back to a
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
    // True only after results was read, so results!! cannot fail here.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbMovieListResp(
          results = results!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TmdbMovieListResp> = this.constructorRef ?:
          TmdbMovieListResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For input {} this passes null with mask -1, and the constructor applies the declared
      // default.
      return localConstructor.newInstance(results, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbMovieListResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfTmdbMovieListItemAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
