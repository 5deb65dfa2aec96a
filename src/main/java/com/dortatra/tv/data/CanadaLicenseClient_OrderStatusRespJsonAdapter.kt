/*
 * Reads and writes CanadaLicenseClient.OrderStatusResp as a JSON object with the keys "order" and
 * "license", passing each value to an adapter taken from the given Moshi instance. fromJson
 * records in a bit mask which optional key it saw. If "license" was present, it calls the plain
 * constructor. If not, it calls a defaults-aware constructor that it finds by reflection once and
 * then caches. toJson writes both keys every time and rejects a null value.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CanadaLicenseClient_OrderStatusRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CanadaLicenseClient.OrderStatusResp>() {
    /**
     * The order of the names matters: selectName returns 0 for "order" and 1 for "license", and
     * the when branches in fromJson depend on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order", "license")

    private val orderDtoAdapter: JsonAdapter<CanadaLicenseClient.OrderDto> =
        moshi.adapter(CanadaLicenseClient.OrderDto::class.java, emptySet(), "order")

    private val nullableLicenseDtoAdapter: JsonAdapter<CanadaLicenseClient.LicenseDto?> =
        moshi.adapter(CanadaLicenseClient.LicenseDto::class.java, emptySet(), "license")

    /**
     * Volatile so that a constructor found by one thread is visible to the others. If two threads
     * race, the lookup just happens twice.
     */
    @Volatile
    private var constructorRef: Constructor<CanadaLicenseClient.OrderStatusResp>? = null

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("CanadaLicenseClient.OrderStatusResp").append(')')
    }

    override fun fromJson(reader: JsonReader): CanadaLicenseClient.OrderStatusResp {
        var order: CanadaLicenseClient.OrderDto? = null
        var license: CanadaLicenseClient.LicenseDto? = null
        // Every bit starts set, and bit 1 is cleared once "license" is read. For example, -1 and
        // 0xfffffffd gives 0xfffffffd, which is -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    order = orderDtoAdapter.fromJson(reader)
                    // An explicit JSON null for "order" fails at once. A missing "order" key is
                    // reported only after the whole object has been read.
                    if (order == null) {
                        throw Util.unexpectedNull(
                            "order",
                            "order",
                            reader
                        )
                    }
                }
                1 -> {
                    license = nullableLicenseDtoAdapter.fromJson(reader)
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
        // The plain constructor is used only when every optional property was present in the JSON.
        if (mask0 == 0xfffffffd.toInt()) {
            val tmpOrder_0 = order ?: throw Util.missingProperty("order", "order", reader)
            return CanadaLicenseClient.OrderStatusResp(
                order = tmpOrder_0,
                license = license,
            )
        } else {
            // Reached when "license" was absent. The mask, still -1, tells the synthetic
            // constructor to use license's declared default.
            val cachedConstructorRef = constructorRef
            val tmpOrderDto: CanadaLicenseClient.OrderDto
            val localConstructorRef = if (cachedConstructorRef == null) {
                val tmpConstructorRef =
                    CanadaLicenseClient.OrderStatusResp::class.java.getDeclaredConstructor(CanadaLicenseClient.OrderDto::class.java,
                        CanadaLicenseClient.LicenseDto::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = tmpConstructorRef
                tmpConstructorRef
            } else {
                cachedConstructorRef
            }
            tmpOrderDto = order ?: throw Util.missingProperty("order", "order", reader)
            return localConstructorRef.newInstance(
                /* order = */ tmpOrderDto,
                /* license = */ license,
                /* mask0 = */ mask0,
                /* constructorMarker = */ null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CanadaLicenseClient.OrderStatusResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        orderDtoAdapter.toJson(writer, value_.order)
        writer.name("license")
        nullableLicenseDtoAdapter.toJson(writer, value_.license)
        writer.endObject()
    }
}
