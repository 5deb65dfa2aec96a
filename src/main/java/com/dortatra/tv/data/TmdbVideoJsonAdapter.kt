/*
 * Converts JSON objects to TmdbVideo and back with Moshi. fromJson reads the four keys in any
 * order through a string adapter and a boolean adapter, clearing one mask bit per key seen. The
 * mask then selects the direct constructor when all four were present, or the cached reflective
 * defaults constructor that fills in the missing ones. toJson writes all four keys in a fixed
 * order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbVideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbVideo>() {
  /**
   * Indices 0 to 3 of these keys correspond to the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "site", "type", "official")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "official")

  @Volatile
  private var constructorRef: Constructor<TmdbVideo>? = null

  /**
   * Capacity 31 equals the result length: 21 prefix characters, 9 for the type name and the
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TmdbVideo").append(')') }

  override fun fromJson(reader: JsonReader): TmdbVideo {
    var key: String? = null
    var site: String? = null
    var type: String? = null
    // official starts as false rather than null because an absent value is still passed to the
    // reflective constructor's boolean parameter, which cannot take null.
    var official: Boolean? = false
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            key = stringAdapter.fromJson(reader)
            // An explicit JSON null for any of the four fields throws instead of using its
            // default.
            if (key == null) {
                throw Util.unexpectedNull("key", "key", reader)
            }
            mask = mask and 0x01.inv()
        }
        1 -> {
            site = stringAdapter.fromJson(reader)
            if (site == null) {
                throw Util.unexpectedNull("site", "site", reader)
            }
            mask = mask and 0x02.inv()
        }
        2 -> {
            type = stringAdapter.fromJson(reader)
            if (type == null) {
                throw Util.unexpectedNull("type", "type", reader)
            }
            mask = mask and 0x04.inv()
        }
        3 -> {
            official = booleanAdapter.fromJson(reader)
            if (official == null) {
                throw Util.unexpectedNull("official", "official", reader)
            }
            mask = mask and 0x08.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means the low four bits are cleared. JSON with only key and site leaves
    // 0xfffffff3, so type and official take their declared defaults of an empty string and false.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TmdbVideo(
        key = key!!,
        site = site!!,
        type = type!!,
        official = official!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TmdbVideo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Boolean::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are the four fields, then the Int mask, then null for the marker parameter.
      return localConstructor.newInstance(
          key,
          site,
          type,
          official,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TmdbVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("site")
    stringAdapter.toJson(writer, value_.site)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("official")
    booleanAdapter.toJson(writer, value_.official)
    writer.endObject()
  }
}
