/*
 * Maps the four-field Quota to and from JSON with no defaults, so every property must be present
 * and non-null. fromJson stores each field in a nullable local as its key appears, then builds
 * Quota only after the object closes. toJson writes the four fields back in the same order as
 * options.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.DvrApi.Quota
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvrApi_QuotaJsonAdapter(moshi: Moshi) : JsonAdapter<Quota>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "quota_s", "used_s",
      "available_s")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_id")

  /**
   * Shared by quota_s, used_s and available_s. Moshi's Int adapter rejects numbers that are
   * outside Int range or not whole.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quota_s")

  override fun toString(): String = "GeneratedJsonAdapter(DvrApi.Quota)"

  override fun fromJson(reader: JsonReader): Quota {
    var user_id: String? = null
    var quota_s: Int? = null
    var used_s: Int? = null
    var available_s: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order and a repeated key keeps its last value. Unrecognised keys
      // are skipped together with their values, including nested objects or arrays.
      when (reader.selectName(options)) {
        0 -> user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
            "user_id", reader)
        1 -> quota_s = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quota_s",
            "quota_s", reader)
        2 -> used_s = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("used_s", "used_s",
            reader)
        3 -> available_s = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available_s",
            "available_s", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, so missingProperty is thrown.
    // An explicit null was already rejected by unexpectedNull inside the loop, which keeps the two
    // failures distinct.
    return Quota(
        user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader),
        quota_s = quota_s ?: throw Util.missingProperty("quota_s", "quota_s", reader),
        used_s = used_s ?: throw Util.missingProperty("used_s", "used_s", reader),
        available_s = available_s ?: throw Util.missingProperty("available_s", "available_s",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Quota?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("quota_s")
    intAdapter.toJson(writer, value_.quota_s)
    writer.name("used_s")
    intAdapter.toJson(writer, value_.used_s)
    writer.name("available_s")
    intAdapter.toJson(writer, value_.available_s)
    writer.endObject()
  }
}
