/*
 * Converts DvrApi.SeasonPassBody values to and from JSON. It delegates strings, the int channel
 * id, the list of SeasonPassProgram entries and the optional XtreamCreds object to adapters
 * obtained from the supplied Moshi instance. fromJson requires seven keys and treats xtream as the
 * only parameter with a default, so the bit mask records only whether that key appeared. If it
 * appeared, even as JSON null, the constructor is called directly. If it was absent, the cached
 * reflective defaults constructor is used so xtream takes its declared default.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_SeasonPassBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DvrApi.SeasonPassBody>() {
  /**
   * Indexes run from user_id at 0 to xtream at 7, so xtream's mask bit is bit 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "series_title",
      "poster", "channel_id", "channel_name", "channel_url", "upcoming_programs", "xtream")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "user_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "channel_id")

  /**
   * Built from a parameterized List type, so each element goes through Moshi's SeasonPassProgram
   * adapter. The key is required, but an empty array yields an empty list and is accepted.
   */
  private val listOfSeasonPassProgramAdapter: JsonAdapter<List<DvrApi.SeasonPassProgram>> =
      moshi.adapter<List<DvrApi.SeasonPassProgram>>(Types.newParameterizedType(List::class.java,
      DvrApi.SeasonPassProgram::class.java), emptySet(), "upcoming_programs")

  /**
   * Typed as nullable, and fromJson stores its result without a null check, so an explicit JSON
   * null for xtream is kept as null.
   */
  private val nullableXtreamCredsAdapter: JsonAdapter<DvrApi.XtreamCreds?> =
      moshi.adapter<DvrApi.XtreamCreds?>(DvrApi.XtreamCreds::class.java, emptySet(), "xtream")

  /**
   * A lazily filled cache of the reflective defaults constructor. It is volatile so that other
   * threads see the stored handle, and a racing duplicate lookup stores an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<DvrApi.SeasonPassBody>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DvrApi.SeasonPassBody").append(')') }

  override fun fromJson(reader: JsonReader): DvrApi.SeasonPassBody {
    var user_id: String? = null
    var series_title: String? = null
    var poster: String? = null
    // channel_id is a boxed Int so that null can mean "not yet seen"; it is unboxed only when
    // passed to the constructor.
    var channel_id: Int? = null
    var channel_name: String? = null
    var channel_url: String? = null
    var upcoming_programs: List<DvrApi.SeasonPassProgram>? = null
    var xtream: DvrApi.XtreamCreds? = null
    // All bits start set, and only branch 7 ever clears one; the other seven keys have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          user_id = stringAdapter.fromJson(reader)
          if (user_id == null) {
            throw Util.unexpectedNull("user_id", "user_id", reader)
          }
        }
        1 -> {
          series_title = stringAdapter.fromJson(reader)
          if (series_title == null) {
            throw Util.unexpectedNull("series_title", "series_title", reader)
          }
        }
        2 -> {
          poster = stringAdapter.fromJson(reader)
          if (poster == null) {
            throw Util.unexpectedNull("poster", "poster", reader)
          }
        }
        3 -> {
          // A JSON null here throws immediately, while an absent key is caught only after the
          // loop, by missingProperty.
          channel_id = intAdapter.fromJson(reader)
          if (channel_id == null) {
            throw Util.unexpectedNull("channel_id", "channel_id", reader)
          }
        }
        4 -> {
          channel_name = stringAdapter.fromJson(reader)
          if (channel_name == null) {
            throw Util.unexpectedNull("channel_name", "channel_name", reader)
          }
        }
        5 -> {
          channel_url = stringAdapter.fromJson(reader)
          if (channel_url == null) {
            throw Util.unexpectedNull("channel_url", "channel_url", reader)
          }
        }
        6 -> {
          upcoming_programs = listOfSeasonPassProgramAdapter.fromJson(reader)
          if (upcoming_programs == null) {
            throw Util.unexpectedNull("upcoming_programs", "upcoming_programs", reader)
          }
        }
        7 -> {
          xtream = nullableXtreamCredsAdapter.fromJson(reader)
          // The bit is cleared whether the value was an object or null, so an explicit null stays
          // null instead of being replaced by the default.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values are skipped, so extra fields never cause an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if xtream is present, the mask is 0xffffff7f and this direct call runs. If xtream
    // is absent, the mask stays -1 and the reflective branch below runs.
    if (mask0 == 0xffffff7f.toInt()) {
      // All parameters with reflection defaults are provided.
      return DvrApi.SeasonPassBody(
        user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
        series_title = series_title ?: throw Util.missingProperty("series_title", "series_title",
            reader),
        poster = poster ?: throw Util.missingProperty("poster", "poster", reader),
        channel_id = channel_id ?: throw Util.missingProperty("channel_id", "channel_id", reader),
        channel_name = channel_name ?: throw Util.missingProperty("channel_name", "channel_name",
            reader),
        channel_url = channel_url ?: throw Util.missingProperty("channel_url", "channel_url",
            reader),
        upcoming_programs = upcoming_programs ?:
            throw Util.missingProperty("upcoming_programs", "upcoming_programs", reader),
        xtream = xtream
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The argument types must match the constructor's seven required fields, xtream, the Int
        // mask and the marker exactly; any change to SeasonPassBody's fields must be reflected
        // here.
        localConstructor =
            DvrApi.SeasonPassBody::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, List::class.java, DvrApi.XtreamCreds::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The required values are checked again because this branch runs whenever xtream is absent,
      // whatever the other keys were. The mask and a null marker go last.
      return localConstructor.newInstance(
          user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
          series_title ?: throw Util.missingProperty("series_title", "series_title", reader),
          poster ?: throw Util.missingProperty("poster", "poster", reader),
          channel_id ?: throw Util.missingProperty("channel_id", "channel_id", reader),
          channel_name ?: throw Util.missingProperty("channel_name", "channel_name", reader),
          channel_url ?: throw Util.missingProperty("channel_url", "channel_url", reader),
          upcoming_programs ?:
              throw Util.missingProperty("upcoming_programs", "upcoming_programs", reader),
          xtream, 
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DvrApi.SeasonPassBody?) {
    // A null body is refused instead of being written; wrap the adapter with nullSafe() to allow
    // it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("series_title")
    stringAdapter.toJson(writer, value_.series_title)
    writer.name("poster")
    stringAdapter.toJson(writer, value_.poster)
    writer.name("channel_id")
    intAdapter.toJson(writer, value_.channel_id)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value_.channel_name)
    writer.name("channel_url")
    stringAdapter.toJson(writer, value_.channel_url)
    writer.name("upcoming_programs")
    listOfSeasonPassProgramAdapter.toJson(writer, value_.upcoming_programs)
    writer.name("xtream")
    // When xtream is null, whether its key appears depends on the writer's serializeNulls setting.
    // If the key is dropped, reading the output back gives xtream its declared default.
    nullableXtreamCredsAdapter.toJson(writer, value_.xtream)
    writer.endObject()
  }
}
