/*
 * Converts CreateOrderResp to and from a JSON object with six nullable members, two of them nested
 * OrderDto and LicenseDto objects read by adapters from the same Moshi instance. Because every
 * member is nullable, an explicit null is accepted. Any key that is present, even with a null
 * value, clears its bit in mask0. An absent key leaves its bit set, so the default-arguments
 * constructor applies that parameter's default. toJson writes all six names in a fixed order.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.CanadaLicenseClient.CreateOrderResp
import com.dortatra.tv.data.CanadaLicenseClient.LicenseDto
import com.dortatra.tv.data.CanadaLicenseClient.OrderDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CanadaLicenseClient_CreateOrderRespJsonAdapter(moshi: Moshi) :
  JsonAdapter<CreateOrderResp>() {
  /**
   * Each key's position sets both its when branch index and its bit in mask0: "order" is bit 0 and
   * "license" is bit 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order", "amount_cad", "email_to",
      "reused", "already_licensed", "license")

  private val nullableOrderDtoAdapter: JsonAdapter<OrderDto?> =
      moshi.adapter(OrderDto::class.java, emptySet(), "order")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "amount_cad")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email_to")

  /**
   * Both reused and already_licensed are Boolean?, so they share this one adapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "reused")

  private val nullableLicenseDtoAdapter: JsonAdapter<LicenseDto?> =
      moshi.adapter(LicenseDto::class.java, emptySet(), "license")

  @Volatile
  private var constructorRef: Constructor<CreateOrderResp>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("CanadaLicenseClient.CreateOrderResp").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateOrderResp {
    var order: OrderDto? = null
    var amount_cad: Double? = null
    var email_to: String? = null
    var reused: Boolean? = null
    var already_licensed: Boolean? = null
    var license: LicenseDto? = null
    // Bit i stands for constructor parameter i and stays set while that key is absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // order
          order = nullableOrderDtoAdapter.fromJson(reader)
          // Example: a body holding only "order" leaves mask0 at 0xfffffffe, so the other five
          // parameters take their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // amount_cad
          amount_cad = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // email_to
          email_to = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // reused
          reused = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // already_licensed
          already_licensed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // license
          license = nullableLicenseDtoAdapter.fromJson(reader)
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
    // 0xffffffc0 is -1 with its low six bits cleared, which means every key appeared. A response
    // without "license" leaves mask0 at 0xffffffe0 and takes the else branch.
    if (mask0 == 0xffffffc0.toInt()) {
      return CreateOrderResp(
        order = order,
        amount_cad = amount_cad,
        email_to = email_to,
        reused = reused,
        already_licensed = already_licensed,
        license = license
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructorRef = this.constructorRef
      if (localConstructorRef == null) {
        // Double and Boolean are looked up as object types so that they match the nullable
        // constructor parameters.
        localConstructorRef = CreateOrderResp::class.java.getDeclaredConstructor(OrderDto::class.java,
            Double::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, LicenseDto::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // Absent members are passed as null here, and the constructor replaces each one whose bit is
      // still set with its default.
      return localConstructorRef.newInstance(
          order,
          amount_cad,
          email_to,
          reused,
          already_licensed,
          license,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override
      fun toJson(writer: JsonWriter, value_: CreateOrderResp?) {
    // Callers that need to write a null response must use nullSafe() on this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null members appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("order")
    nullableOrderDtoAdapter.toJson(writer, value_.order)
    writer.name("amount_cad")
    nullableDoubleAdapter.toJson(writer, value_.amount_cad)
    writer.name("email_to")
    nullableStringAdapter.toJson(writer, value_.email_to)
    writer.name("reused")
    nullableBooleanAdapter.toJson(writer, value_.reused)
    writer.name("already_licensed")
    nullableBooleanAdapter.toJson(writer, value_.already_licensed)
    writer.name("license")
    nullableLicenseDtoAdapter.toJson(writer, value_.license)
    writer.endObject()
  }
}
