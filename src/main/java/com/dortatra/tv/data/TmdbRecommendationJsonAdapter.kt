/*
 * Converts TmdbRecommendation to and from a JSON object with eight keys. The five string fields
 * share one nullable string adapter, while int and double adapters handle id and vote_average.
 * fromJson clears one mask bit per key read. If all eight were read, the constructor is called
 * directly; otherwise the reflective defaults constructor, looked up once and cached in
 * constructorRef, fills in defaults for the keys left out.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbRecommendationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbRecommendation>() {
  /**
   * The order here fixes the index that selectName returns in fromJson and the mask bit per field:
   * index n clears bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "name", "poster_path",
      "vote_average", "release_date", "first_air_date", "media_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "vote_average")

  @Volatile
  private var constructorRef: Constructor<TmdbRecommendation>? = null

  /**
   * 40 = 21 for the prefix + 18 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TmdbRecommendation").append(')')
    }

  override fun fromJson(reader: JsonReader): TmdbRecommendation {
    // 0 and 0.0 are only placeholders: when id or vote_average is absent its mask bit stays set
    // and the constructor ignores the passed value.
    var id: Int? = 0
    var title: String? = null
    var name: String? = null
    var posterPath: String? = null
    var voteAverage: Double? = 0.0
    var releaseDate: String? = null
    var firstAirDate: String? = null
    var mediaType: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is accepted for string fields and still clears the bit, so the property
          // ends up null.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          posterPath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          voteAverage = doubleAdapter.fromJson(reader)
          // vote_average is non-null, so an explicit null aborts parsing instead of falling back
          // to 0.0.
          if (voteAverage == null) {
            throw Util.unexpectedNull("vote_average", "vote_average", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          releaseDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          firstAirDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          mediaType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with only id and title present the mask is 0xfffffffc, so the reflective path
    // runs with bits 2 to 7 marking defaults; all eight keys give 0xffffff00.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbRecommendation(
          id = id!!,
          title = title,
          name = name,
          poster_path = posterPath,
          vote_average = voteAverage!!,
          release_date = releaseDate,
          first_air_date = firstAirDate,
          media_type = mediaType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TmdbRecommendation> = this.constructorRef ?:
          TmdbRecommendation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing null fills the marker parameter that singles out the synthetic defaults
      // constructor.
      return localConstructor.newInstance(id, title, name, posterPath, voteAverage, releaseDate,
          firstAirDate, mediaType, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbRecommendation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in declaration order, whether or not it still holds its default.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("poster_path")
    nullableStringAdapter.toJson(writer, value_.poster_path)
    writer.name("vote_average")
    doubleAdapter.toJson(writer, value_.vote_average)
    writer.name("release_date")
    nullableStringAdapter.toJson(writer, value_.release_date)
    writer.name("first_air_date")
    nullableStringAdapter.toJson(writer, value_.first_air_date)
    writer.name("media_type")
    nullableStringAdapter.toJson(writer, value_.media_type)
    writer.endObject()
  }
}
