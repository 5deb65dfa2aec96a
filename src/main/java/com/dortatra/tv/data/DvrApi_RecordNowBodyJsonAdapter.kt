/*
 * Serialises the six-field RecordNowBody and parses it back, requiring every field. The four text
 * fields share one String adapter, show_ends_at_epoch goes through a Long adapter and
 * fallback_duration_s through an Int adapter. Parsing fills nullable locals in one pass and
 * constructs the body only after endObject, so one missing or null field fails the whole read
 * instead of giving a partial body.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.DvrApi.RecordNowBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvrApi_RecordNowBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RecordNowBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "channel_url",
      "channel_name", "show_title", "show_ends_at_epoch", "fallback_duration_s")

  /**
   * Reused for user_id, channel_url, channel_name and show_title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_id")

  /**
   * The end time is read as a Long. fallback_duration_s uses the Int adapter, which throws for
   * values outside Int range.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "show_ends_at_epoch")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "fallback_duration_s")

  override fun toString(): String = "GeneratedJsonAdapter(DvrApi.RecordNowBody)"

  override fun fromJson(reader: JsonReader): RecordNowBody {
    var user_id: String? = null
    var channel_url: String? = null
    var channel_name: String? = null
    var show_title: String? = null
    var show_ends_at_epoch: Long? = null
    var fallback_duration_s: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the order of names in options, so reordering that list means
      // renumbering these branches.
      when (reader.selectName(options)) {
        0 -> user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
            "user_id", reader)
        1 -> channel_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel_url",
            "channel_url", reader)
        2 -> channel_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel_name",
            "channel_name", reader)
        3 -> show_title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_title",
            "show_title", reader)
        4 -> show_ends_at_epoch = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("show_ends_at_epoch", "show_ends_at_epoch", reader)
        5 -> fallback_duration_s = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fallback_duration_s", "fallback_duration_s", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are checked in constructor-argument order, so when several keys are missing the error
    // names the first one. For example, with both user_id and show_title absent, the exception
    // reports user_id.
    return RecordNowBody(
        user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
        channel_url = channel_url ?: throw Util.missingProperty("channel_url", "channel_url",
            reader),
        channel_name = channel_name ?: throw Util.missingProperty("channel_name", "channel_name",
            reader),
        show_title = show_title ?: throw Util.missingProperty("show_title", "show_title", reader),
        show_ends_at_epoch = show_ends_at_epoch ?: throw
            Util.missingProperty("show_ends_at_epoch", "show_ends_at_epoch", reader),
        fallback_duration_s = fallback_duration_s ?: throw
            Util.missingProperty("fallback_duration_s", "fallback_duration_s", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecordNowBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each call writes every field in the same order as options, so the output contains every key
    // fromJson requires.
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("channel_url")
    stringAdapter.toJson(writer, value_.channel_url)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value_.channel_name)
    writer.name("show_title")
    stringAdapter.toJson(writer, value_.show_title)
    writer.name("show_ends_at_epoch")
    longAdapter.toJson(writer, value_.show_ends_at_epoch)
    writer.name("fallback_duration_s")
    intAdapter.toJson(writer, value_.fallback_duration_s)
    writer.endObject()
  }
}
