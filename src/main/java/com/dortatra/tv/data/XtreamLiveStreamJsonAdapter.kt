/*
 * Converts between JSON objects and XtreamLiveStream with Moshi. fromJson reads the object once,
 * keeps each value in a local, and clears the property's bit in an int mask. At the end the mask
 * selects the plain constructor when all eleven keys appeared. Otherwise it selects the reflective
 * default-arguments constructor, which is cached after its first lookup. toJson writes every
 * property back under the same names.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamLiveStreamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<XtreamLiveStream>() {
  /**
   * Index n here is the when branch n and the mask bit 1 shl n, from num at 1 up to
   * tv_archive_duration at 1024; reordering breaks that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("num", "name", "stream_type",
      "stream_id", "stream_icon", "epg_channel_id", "added", "category_id", "tv_archive",
      "direct_source", "tv_archive_duration")

  /**
   * Boxed adapter shared by num and tv_archive. The nullable String adapter likewise serves all
   * seven optional text keys.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "num")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "stream_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "stream_id")

  @Volatile
  private var constructorRef: Constructor<XtreamLiveStream>? = null

  override fun toString(): String = "GeneratedJsonAdapter(XtreamLiveStream)"

  override fun fromJson(reader: JsonReader): XtreamLiveStream {
    // Each bit still set marks a property missing from the JSON, left to its default value.
    var mask = -1
    var num: Int? = null
    var name: String? = null
    var stream_type: String? = null
    // stream_id starts at 0 as a primitive. If the key is absent, this value is passed but ignored
    // because its mask bit stays set.
    var stream_id = 0
    var stream_icon: String? = null
    var epg_channel_id: String? = null
    var added: String? = null
    var category_id: String? = null
    var tv_archive: Int? = null
    var direct_source: String? = null
    var tv_archive_duration: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          num = nullableIntAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          // Only name and stream_id reject a JSON null, throwing an exception that names the
          // property and path.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask = mask and (2.inv())
        }
        2 -> {
          stream_type = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          stream_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream_id",
              "stream_id", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          stream_icon = nullableStringAdapter.fromJson(reader)
          mask = mask and (16.inv())
        }
        5 -> {
          epg_channel_id = nullableStringAdapter.fromJson(reader)
          mask = mask and (32.inv())
        }
        6 -> {
          added = nullableStringAdapter.fromJson(reader)
          mask = mask and (64.inv())
        }
        7 -> {
          category_id = nullableStringAdapter.fromJson(reader)
          mask = mask and (128.inv())
        }
        8 -> {
          // An explicit null tv_archive clears bit 256, so the result holds null rather than the
          // data class default of 0.
          tv_archive = nullableIntAdapter.fromJson(reader)
          mask = mask and (256.inv())
        }
        9 -> {
          direct_source = nullableStringAdapter.fromJson(reader)
          mask = mask and (512.inv())
        }
        10 -> {
          tv_archive_duration = nullableStringAdapter.fromJson(reader)
          mask = mask and (1024.inv())
        }
        -1 -> {
          // Unrecognised keys are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    if (mask == 0xfffff800.toInt()) {
      return XtreamLiveStream(
        num = num,
        name = name as String,
        stream_type = stream_type,
        stream_id = stream_id,
        stream_icon = stream_icon,
        epg_channel_id = epg_channel_id,
        added = added,
        category_id = category_id,
        tv_archive = tv_archive,
        direct_source = direct_source,
        tv_archive_duration = tv_archive_duration
      )
    } else {
      // The types must mirror the properties in order, followed by the mask int and the marker.
      // Adding a property means changing this list, the options, a new bit and the full mask.
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<XtreamLiveStream> = this.constructorRef ?:
          XtreamLiveStream::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing null fills the marker slot; the constructor reads mask to choose which
      // arguments to replace with defaults.
      return localConstructor.newInstance(
        num,
        name,
        stream_type,
        stream_id,
        stream_icon,
        epg_channel_id,
        added,
        category_id,
        tv_archive,
        direct_source,
        tv_archive_duration,
        mask,
        null
      )
    }
  }

  /**
   * Emits all eleven keys in declaration order, and serializeNulls decides whether null values
   * appear. A null value_ throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: XtreamLiveStream?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("num")
    nullableIntAdapter.toJson(writer, value_.num)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("stream_type")
    nullableStringAdapter.toJson(writer, value_.stream_type)
    writer.name("stream_id")
    intAdapter.toJson(writer, value_.stream_id)
    writer.name("stream_icon")
    nullableStringAdapter.toJson(writer, value_.stream_icon)
    writer.name("epg_channel_id")
    nullableStringAdapter.toJson(writer, value_.epg_channel_id)
    writer.name("added")
    nullableStringAdapter.toJson(writer, value_.added)
    writer.name("category_id")
    nullableStringAdapter.toJson(writer, value_.category_id)
    writer.name("tv_archive")
    nullableIntAdapter.toJson(writer, value_.tv_archive)
    writer.name("direct_source")
    nullableStringAdapter.toJson(writer, value_.direct_source)
    writer.name("tv_archive_duration")
    nullableStringAdapter.toJson(writer, value_.tv_archive_duration)
    writer.endObject()
  }
}
