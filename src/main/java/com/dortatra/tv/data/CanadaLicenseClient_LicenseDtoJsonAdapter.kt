/*
 * Converts between a JSON license object and CanadaLicenseClient.LicenseDto using Moshi. fromJson
 * maps each key to an index through the options list and decodes its value with one of four
 * delegate adapters. For each parameter it reads, it clears one bit in mask0. If every bit is
 * cleared, it calls the constructor directly; otherwise it passes the mask to LicenseDto's
 * defaults constructor, which fills in the unread parameters. toJson writes all ten keys back in
 * the same fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CanadaLicenseClient_LicenseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CanadaLicenseClient.LicenseDto>() {
  /**
   * Each name's position is the index that selectName returns, so the when branches in fromJson
   * and the bit each one clears depend on this order; reordering the names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paid", "expires_at", "paid_at",
      "days_remaining", "last_order_id", "expired", "trial", "trial_started_at",
      "trial_expires_at", "trial_expired")

  /**
   * Used only for paid, and it is non-null, so a JSON null for paid throws unexpectedNull instead
   * of being stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "paid")

  /**
   * Shared by the five nullable Long keys: expires_at, paid_at, days_remaining, trial_started_at
   * and trial_expires_at.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "expires_at")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "last_order_id")

  /**
   * Shared by expired, trial and trial_expired, all of which may hold JSON null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "expired")

  @Volatile
  private var constructorRef: Constructor<CanadaLicenseClient.LicenseDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"CanadaLicenseClient.LicenseDto"})"

  override fun fromJson(reader: JsonReader): CanadaLicenseClient.LicenseDto {
    // paid starts as false rather than null, so paid!! on the direct path cannot fail even when
    // the key is absent.
    var paid: Boolean? = false
    var expiresAt: Long? = null
    var paidAt: Long? = null
    var daysRemaining: Long? = null
    var lastOrderId: String? = null
    var expired: Boolean? = null
    var trial: Boolean? = null
    var trialStartedAt: Long? = null
    var trialExpiresAt: Long? = null
    var trialExpired: Boolean? = null
    // All 32 bits start set, and reading parameter i clears bit i. For example, reading only paid
    // and trial clears bits 0 and 6, which leaves 0xffffffbe.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // paid was default initialized
          paid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paid", "paid",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears bit 1, so expires_at ends up null rather than
          // taking its default.
          expiresAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          paidAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          daysRemaining = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lastOrderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          expired = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          trial = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trialStartedAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          trialExpiresAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          trialExpired = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has only the low ten bits cleared, which happens when every one of the ten keys
    // was read; any absent key leaves its bit set and sends control to the reflective branch.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CanadaLicenseClient.LicenseDto(
          paid = paid!!,
          expires_at = expiresAt,
          paid_at = paidAt,
          days_remaining = daysRemaining,
          last_order_id = lastOrderId,
          expired = expired,
          trial = trial,
          trial_started_at = trialStartedAt,
          trial_expires_at = trialExpiresAt,
          trial_expired = trialExpired
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: CanadaLicenseClient.LicenseDto::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Long::class.javaObjectType, Long::class.javaObjectType,
          Long::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          paid,
          expiresAt,
          paidAt,
          daysRemaining,
          lastOrderId,
          expired,
          trial,
          trialStartedAt,
          trialExpiresAt,
          trialExpired,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the keys in the same order as options; a null value_ is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: CanadaLicenseClient.LicenseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paid")
    booleanAdapter.toJson(writer, value_.paid)
    writer.name("expires_at")
    nullableLongAdapter.toJson(writer, value_.expires_at)
    writer.name("paid_at")
    nullableLongAdapter.toJson(writer, value_.paid_at)
    writer.name("days_remaining")
    nullableLongAdapter.toJson(writer, value_.days_remaining)
    writer.name("last_order_id")
    nullableStringAdapter.toJson(writer, value_.last_order_id)
    writer.name("expired")
    nullableBooleanAdapter.toJson(writer, value_.expired)
    writer.name("trial")
    nullableBooleanAdapter.toJson(writer, value_.trial)
    writer.name("trial_started_at")
    nullableLongAdapter.toJson(writer, value_.trial_started_at)
    writer.name("trial_expires_at")
    nullableLongAdapter.toJson(writer, value_.trial_expires_at)
    writer.name("trial_expired")
    nullableBooleanAdapter.toJson(writer, value_.trial_expired)
    writer.endObject()
  }
}
