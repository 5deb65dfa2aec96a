/*
 * Converts DvrApi.Event to and from a JSON object with eight keys. It reads the seven text fields
 * with a String adapter and ts with a Long adapter, both taken from the Moshi instance passed in.
 * fromJson accepts keys in any order and records which ones appeared in a bit mask. It then calls
 * the full constructor directly, or a reflectively found constructor that receives the mask when
 * some keys were absent. toJson writes every field back in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ConvertToStringTemplate", "RedundantExplicitType", "LocalVariableName")
class DvrApi_EventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvrApi.Event>() {
  /**
   * The key order here fixes the index that selectName returns, and so which mask bit each field
   * owns: kind is bit 0 and ts is bit 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "rec_id",
      "sched_id", "show_title", "channel_name", "reason", "fail_reason", "ts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "ts")

  /**
   * Filled on the first read that lacks some keys and reused after that; volatile so a lookup done
   * on one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<DvrApi.Event>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"DvrApi.Event"})"

  override fun fromJson(reader: JsonReader): DvrApi.Event {
    var kind: String? = null
    var rec_id: String? = null
    var sched_id: String? = null
    var show_title: String? = null
    var channel_name: String? = null
    var reason: String? = null
    var fail_reason: String? = null
    // ts starts at 0L rather than null so that a primitive long can still be passed to the
    // reflective constructor when the key is absent.
    var ts: Long? = 0L
    // Starts with all bits set; reading a field clears its own bit, so any bit still set marks a
    // missing key.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any key throws JsonDataException naming that key. A repeated
          // key overwrites the earlier value.
          kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          rec_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rec_id", "rec_id",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sched_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sched_id",
              "sched_id", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          show_title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_title",
              "show_title", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          channel_name = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("channel_name", "channel_name", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          fail_reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fail_reason",
              "fail_reason", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          ts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        else -> {
          // Unknown name, do nothing.
        }
      }
    }
    reader.endObject()
    // This holds only when all eight keys were present, clearing the low eight bits. For example,
    // if only ts is missing, bit 7 stays set and mask0 is 0xffffff80, so reflection is used.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters, no reflection.
      return DvrApi.Event(kind!!, rec_id!!, sched_id!!, show_title!!, channel_name!!, reason!!,
          fail_reason!!, ts!!)
    }
    // Partial parameters, drop down to reflection
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      constructorRef = DvrApi.Event::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // Passes the mask and a null marker; by Kotlin's default-argument convention, each parameter
    // whose bit is set takes its declared default instead of the placeholder passed here.
    return constructorRef.newInstance(kind, rec_id, sched_id, show_title, channel_name, reason,
        fail_reason, ts, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: DvrApi.Event?) {
    // Nulls are rejected rather than written; wrapping this adapter with nullSafe handles them
    // before this point.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("rec_id")
    stringAdapter.toJson(writer, value_.rec_id)
    writer.name("sched_id")
    stringAdapter.toJson(writer, value_.sched_id)
    writer.name("show_title")
    stringAdapter.toJson(writer, value_.show_title)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value_.channel_name)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.name("fail_reason")
    stringAdapter.toJson(writer, value_.fail_reason)
    writer.name("ts")
    longAdapter.toJson(writer, value_.ts)
    writer.endObject()
  }
}
