/*
 * Converts CreateOrderReq to and from a JSON object with the keys "xtream_username" and
 * "force_new". fromJson accepts the keys in any order and skips unknown ones. It records in mask0
 * whether force_new was present. It then calls either the primary constructor or, through
 * reflection, the Kotlin default-arguments constructor, so an absent force_new takes its declared
 * default. toJson writes both keys in a fixed order and rejects a null value.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.CanadaLicenseClient.CreateOrderReq
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CanadaLicenseClient_CreateOrderReqJsonAdapter(moshi: Moshi) :
  JsonAdapter<CreateOrderReq>() {
  /**
   * selectName returns each key's index here, so "xtream_username" is 0 and "force_new" is 1; the
   * when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("xtream_username", "force_new")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "xtream_username")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "force_new")

  /**
   * The default-arguments constructor is looked up once and then cached; a race between threads at
   * worst repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CreateOrderReq>? = null

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("CanadaLicenseClient.CreateOrderReq").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateOrderReq {
    var xtream_username: String? = null
    // This is only a placeholder. If the key is absent, bit 1 stays set and the default-arguments
    // constructor ignores this value.
    var force_new: Boolean? = false
    // A set bit means "use the parameter's default"; reading a defaultable field clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // xtream_username
          xtream_username = stringAdapter.fromJson(reader)
          if (xtream_username == null) {
            // An explicit JSON null fails here at once. An absent key fails later, as a missing
            // property.
            throw Util.unexpectedNull("xtream_username", "xtream_username", reader)
          }
        }
        1 -> {
          // force_new
          force_new = booleanAdapter.fromJson(reader)
          if (force_new == null) {
            throw Util.unexpectedNull("force_new", "force_new", reader)
          }
          // Clears bit 1, because force_new is the second constructor parameter: -1 becomes
          // 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when force_new was read, so no default is needed and the plain constructor
    // is used.
    if (mask0 == 0xfffffffd.toInt()) {
      return CreateOrderReq(
        xtream_username = xtream_username ?: throw Util.missingProperty("xtream_username",
            "xtream_username", reader),
        force_new = force_new as Boolean
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructorRef = this.constructorRef
      if (localConstructorRef == null) {
        localConstructorRef = CreateOrderReq::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // With bit 1 still set in mask0, the constructor substitutes force_new's default for the
      // passed false.
      return localConstructorRef.newInstance(
          xtream_username ?: throw Util.missingProperty("xtream_username", "xtream_username",
              reader),
          force_new,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override
      fun toJson(writer: JsonWriter, value_: CreateOrderReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("xtream_username")
    stringAdapter.toJson(writer, value_.xtream_username)
    writer.name("force_new")
    booleanAdapter.toJson(writer, value_.force_new)
    writer.endObject()
  }
}
