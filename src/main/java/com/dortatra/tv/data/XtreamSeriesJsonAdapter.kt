/*
 * Converts Xtream series JSON objects to XtreamSeries values and back using Moshi. fromJson
 * matches each key against a fixed name table and decodes its value with one of five per-type
 * adapters, which fields of the same type share. It also records in a bit mask which of the
 * thirteen keys it has seen. When every key was seen, it calls the primary constructor directly.
 * Otherwise it goes through a defaults constructor that is found by reflection once and then
 * cached. toJson writes all thirteen keys in the order the table lists them.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamSeriesJsonAdapter(moshi: Moshi): JsonAdapter<XtreamSeries>() {
  /**
   * A key's position in this table is the index that selectName returns for it. That same position
   * is the branch number in the when below and the bit in mask0 for that key, so reordering any
   * one of these means reordering the others.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("num", "name", "series_id",
      "cover", "plot", "cast", "director", "genre", "releaseDate", "last_modified", "rating",
      "rating_5based", "category_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "num")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * This adapter is for a primitive int, so fromJson rejects a JSON null for series_id rather than
   * letting it become 0.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "series_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cover")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "rating_5based")

  /**
   * Holds the defaults constructor after its first lookup. It is volatile so that a value stored
   * by one thread is seen by others; if two threads race, each does the lookup and stores the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<XtreamSeries>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("XtreamSeries").append(')') }

  override fun fromJson(reader: JsonReader): XtreamSeries {
    var num: Int? = null
    var name: String? = null
    var series_id: Int = 0
    var cover: String? = null
    var plot: String? = null
    var cast: String? = null
    var director: String? = null
    var genre: String? = null
    var releaseDate: String? = null
    var last_modified: String? = null
    var rating: String? = null
    var rating_5based: Double? = null
    var category_id: String? = null
    // Every bit starts set, and reading key i clears bit i even when its value is JSON null. An
    // explicit null is therefore kept as null instead of being replaced by the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          num = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // An absent name leaves bit 1 set, but a name that is present with a null value fails
          // here.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          series_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("series_id",
              "series_id", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          cover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          plot = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          cast = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          director = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          genre = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          releaseDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          last_modified = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          rating = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          rating_5based = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          category_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        -1 -> {
          // A key not in the table is skipped together with its value, whatever type that value
          // has.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing clears bits 13 to 31, so this equals 0xFFFFE000 only when all thirteen keys
    // appeared. In that case name!! cannot fail, because case 1 throws on null. For example, a
    // body with only name and series_id clears bits 1 and 2, which gives 0xFFFFFFF9 and takes the
    // else branch.
    if (mask0 == 0xFFFFE000.toInt()) {
      return XtreamSeries(
        num = num,
        name = name!!,
        series_id = series_id,
        cover = cover,
        plot = plot,
        cast = cast,
        director = director,
        genre = genre,
        releaseDate = releaseDate,
        last_modified = last_modified,
        rating = rating,
        rating_5based = rating_5based,
        category_id = category_id
      )
    } else {
      // Kotlin's defaults constructor takes the thirteen fields, then the mask, then a marker that
      // is passed as null. Each set bit in the mask makes it use the declared default for that
      // parameter instead of the value passed in.
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef ?:
          XtreamSeries::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Double::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
          also { constructorRef = it }
      return localConstructor.newInstance(
        num,
        name,
        series_id,
        cover,
        plot,
        cast,
        director,
        genre,
        releaseDate,
        last_modified,
        rating,
        rating_5based,
        category_id,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: XtreamSeries?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null ones included, but whether null pairs appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("num")
    nullableIntAdapter.toJson(writer, value_.num)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("series_id")
    intAdapter.toJson(writer, value_.series_id)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value_.cover)
    writer.name("plot")
    nullableStringAdapter.toJson(writer, value_.plot)
    writer.name("cast")
    nullableStringAdapter.toJson(writer, value_.cast)
    writer.name("director")
    nullableStringAdapter.toJson(writer, value_.director)
    writer.name("genre")
    nullableStringAdapter.toJson(writer, value_.genre)
    writer.name("releaseDate")
    nullableStringAdapter.toJson(writer, value_.releaseDate)
    writer.name("last_modified")
    nullableStringAdapter.toJson(writer, value_.last_modified)
    writer.name("rating")
    nullableStringAdapter.toJson(writer, value_.rating)
    writer.name("rating_5based")
    nullableDoubleAdapter.toJson(writer, value_.rating_5based)
    writer.name("category_id")
    nullableStringAdapter.toJson(writer, value_.category_id)
    writer.endObject()
  }
}
