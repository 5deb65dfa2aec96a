/*
 * Moshi adapter that reads and writes TmdbCrewMember as a JSON object with keys id, name, job and
 * department. fromJson gathers values into locals and records which keys arrived in a bitmask. It
 * then calls either the plain constructor or a cached reflective one that takes the mask. toJson
 * writes every field back in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCrewMemberJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbCrewMember>() {
  /**
   * selectName returns a key's index in this list, so the order here must match the 0 to 3
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "job", "department")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Looked up on the first object that lacks a key, then reused; two threads may both look it up
   * and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<TmdbCrewMember>? = null

  override fun fromJson(reader: JsonReader): TmdbCrewMember {
    // Starts with all bits set; reading key n clears bit n, so any low bit still set marks a key
    // missing from the JSON.
    var mask0 = -1
    var id: Int = 0
    var name: String? = null
    var job: String? = null
    var department: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          job = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("job", "job",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          department = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("department", "department", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        -1 -> {
          // Keys outside options give -1 and are dropped together with their value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits above 3 never change from -1, so this matches only when all four keys were read; the !!
    // calls cannot fail because each bit is cleared only after a non-null assignment.
    if (mask0 == 0xfffffff0.toInt()) {
      return TmdbCrewMember(
          id = id,
          name = name!!,
          job = job!!,
          department = department!!
      )
    } else {
      // Example: JSON without job leaves mask0 at 0xfffffff4 (bit 2 set), so this constructor is
      // told to use job's default and ignore the null passed for it.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TmdbCrewMember::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          name,
          job,
          department,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TmdbCrewMember?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("job")
    stringAdapter.toJson(writer, value.job)
    writer.name("department")
    stringAdapter.toJson(writer, value.department)
    writer.endObject()
  }

  /**
   * 36 is the exact length of GeneratedJsonAdapter(TmdbCrewMember).
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TmdbCrewMember").append(')') }
}
