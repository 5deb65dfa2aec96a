/*
 * Converts between the response wrapper CanadaLicenseClient.LicenseResp and JSON. It holds a
 * required string, xtream_username, and a required nested license object. The license object is
 * handled by the LicenseDto adapter that the same Moshi instance provides. A JSON null for either
 * key throws while reading; a key that is absent throws only after the object has been fully
 * consumed.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CanadaLicenseClient_LicenseRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CanadaLicenseClient.LicenseResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("xtream_username", "license")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "xtream_username")

  /**
   * The nested license value is decoded and encoded through whichever adapter this Moshi instance
   * returns for LicenseDto.
   */
  private val licenseDtoAdapter: JsonAdapter<CanadaLicenseClient.LicenseDto> =
      moshi.adapter(CanadaLicenseClient.LicenseDto::class.java, emptySet(), "license")

  override fun toString(): String = "GeneratedJsonAdapter(${"CanadaLicenseClient.LicenseResp"})"

  override fun fromJson(reader: JsonReader): CanadaLicenseClient.LicenseResp {
    var xtreamUsername: String? = null
    var license: CanadaLicenseClient.LicenseDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> xtreamUsername = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("xtream_username", "xtream_username", reader)
        1 -> license = licenseDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license",
            "license", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped along with their whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence checks run here, after endObject. A duplicate key therefore simply overwrites
    // the earlier value, and a missing key fails with missingProperty.
    return CanadaLicenseClient.LicenseResp(
        xtream_username = xtreamUsername ?: throw Util.missingProperty("xtream_username",
            "xtream_username", reader),
        license = license ?: throw Util.missingProperty("license", "license", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CanadaLicenseClient.LicenseResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("xtream_username")
    stringAdapter.toJson(writer, value_.xtream_username)
    writer.name("license")
    licenseDtoAdapter.toJson(writer, value_.license)
    writer.endObject()
  }
}
