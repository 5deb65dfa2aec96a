/*
 * Converts HeartbeatReq to and from a JSON object with two required strings, xtream_username and
 * device_id, and three optional strings, app_version, platform and model. A required key fails at
 * once on an explicit null, and fails as a missing property after the object closes if it never
 * appeared. An optional key clears bit 2, 3 or 4 of mask0 when present. If all three optional keys
 * appear, the primary constructor is used; otherwise the cached default-arguments constructor
 * fills in their defaults. toJson writes all five keys in a fixed order.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.CanadaLicenseClient.HeartbeatReq
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CanadaLicenseClient_HeartbeatReqJsonAdapter(moshi: Moshi) :
  JsonAdapter<HeartbeatReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("xtream_username", "device_id",
      "app_version", "platform", "model")

  /**
   * This one non-null adapter is shared by both required fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "xtream_username")

  /**
   * This nullable adapter is shared by all three optional fields, so an explicit null is accepted
   * for each of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "app_version")

  @Volatile
  private var constructorRef: Constructor<HeartbeatReq>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("CanadaLicenseClient.HeartbeatReq").append(')')
    }

  override fun fromJson(reader: JsonReader): HeartbeatReq {
    var xtream_username: String? = null
    var device_id: String? = null
    var app_version: String? = null
    var platform: String? = null
    var model: String? = null
    // Bits 0 and 1 are never cleared, since the required fields are always passed as real values;
    // only bits 2–4 decide which constructor runs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // xtream_username
          xtream_username = stringAdapter.fromJson(reader)
          if (xtream_username == null) {
            throw Util.unexpectedNull("xtream_username", "xtream_username", reader)
          }
        }
        1 -> {
          // device_id
          device_id = stringAdapter.fromJson(reader)
          if (device_id == null) {
            throw Util.unexpectedNull("device_id", "device_id", reader)
          }
        }
        2 -> {
          // app_version
          app_version = nullableStringAdapter.fromJson(reader)
          // app_version is the third parameter, so reading it clears bit 2: -1 becomes 0xfffffffb.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // platform
          platform = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // model
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared. Example: a heartbeat without "model" leaves
    // mask0 at 0xfffffff3, so the else branch applies model's default.
    if (mask0 == 0xffffffe3.toInt()) {
      return HeartbeatReq(
        xtream_username = xtream_username ?: throw Util.missingProperty("xtream_username",
            "xtream_username", reader),
        device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader),
        app_version = app_version,
        platform = platform,
        model = model
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructorRef = this.constructorRef
      if (localConstructorRef == null) {
        // The lookup is five String parameters, then the Int mask and the marker, in constructor
        // order.
        localConstructorRef = HeartbeatReq::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // Both branches repeat the required-field checks, so an absent key throws missingProperty
      // with the reader's path before any construction.
      return localConstructorRef.newInstance(
          xtream_username ?: throw Util.missingProperty("xtream_username", "xtream_username",
              reader),
          device_id ?: throw Util.missingProperty("device_id", "device_id", reader),
          app_version,
          platform,
          model,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override
      fun toJson(writer: JsonWriter, value_: HeartbeatReq?) {
    // A null heartbeat cannot be written unless the adapter is wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("xtream_username")
    stringAdapter.toJson(writer, value_.xtream_username)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value_.app_version)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.endObject()
  }
}
