/*
 * Converts between order JSON and CanadaLicenseClient.OrderDto. order_id, xtream_username,
 * created_at, expires_at and status are required and non-null: a JSON null throws while reading,
 * and an absent key throws missingProperty when the object is built. Only paid_at is tracked in
 * mask0, as bit 5, so it is the only parameter that can fall back to a value from the defaults
 * constructor. toJson writes all six keys in options order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CanadaLicenseClient_OrderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CanadaLicenseClient.OrderDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "xtream_username",
      "created_at", "expires_at", "status", "paid_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "order_id")

  /**
   * Primitive long adapter for created_at and expires_at, so a JSON null for either one throws
   * unexpectedNull.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "created_at")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "paid_at")

  @Volatile
  private var constructorRef: Constructor<CanadaLicenseClient.OrderDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"CanadaLicenseClient.OrderDto"})"

  override fun fromJson(reader: JsonReader): CanadaLicenseClient.OrderDto {
    var orderId: String? = null
    var xtreamUsername: String? = null
    var createdAt: Long? = null
    var expiresAt: Long? = null
    var status: String? = null
    var paidAt: Long? = null
    // Only bit 5 (0x20) is ever cleared, so after the loop mask0 is either -1 or 0xffffffdf.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order_id",
            "order_id", reader)
        1 -> xtreamUsername = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("xtream_username", "xtream_username", reader)
        2 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created_at",
            "created_at", reader)
        3 -> expiresAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires_at",
            "expires_at", reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        5 -> {
          paidAt = nullableLongAdapter.fromJson(reader)
          // An explicit JSON null for paid_at still clears the bit, so the result holds null
          // rather than the default.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask matches only when paid_at was read. If paid_at is absent, bit 5 stays set and the
    // reflective branch lets the defaults constructor supply it.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CanadaLicenseClient.OrderDto(
          order_id = orderId ?: throw Util.missingProperty("order_id", "order_id", reader),
          xtream_username = xtreamUsername ?: throw Util.missingProperty("xtream_username",
              "xtream_username", reader),
          created_at = createdAt ?: throw Util.missingProperty("created_at", "created_at", reader),
          expires_at = expiresAt ?: throw Util.missingProperty("expires_at", "expires_at", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          paid_at = paidAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: CanadaLicenseClient.OrderDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Required parameters are checked for presence here as well, before the reflective call, so
      // an absent key throws missingProperty on both paths; mask0 and the null marker fill the
      // last two parameters.
      val `instance` = localConstructor.newInstance(
          orderId ?: throw Util.missingProperty("order_id", "order_id", reader),
          xtreamUsername ?: throw Util.missingProperty("xtream_username", "xtream_username", reader),
          createdAt ?: throw Util.missingProperty("created_at", "created_at", reader),
          expiresAt ?: throw Util.missingProperty("expires_at", "expires_at", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          paidAt,
          mask0,
          null
      )
      return `instance`
    }
  }

  /**
   * Non-null values only; created_at and expires_at go through the primitive adapter, and paid_at
   * through the nullable one.
   */
  override fun toJson(writer: JsonWriter, value_: CanadaLicenseClient.OrderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value_.order_id)
    writer.name("xtream_username")
    stringAdapter.toJson(writer, value_.xtream_username)
    writer.name("created_at")
    longAdapter.toJson(writer, value_.created_at)
    writer.name("expires_at")
    longAdapter.toJson(writer, value_.expires_at)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("paid_at")
    nullableLongAdapter.toJson(writer, value_.paid_at)
    writer.endObject()
  }
}
