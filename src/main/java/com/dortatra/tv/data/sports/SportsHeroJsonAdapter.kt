/*
 * Converts between JSON objects and SportsHero using Moshi, mapping ten snake_case keys to
 * constructor parameters of the same names. fromJson reads keys in any order into locals and
 * throws if kind, id, title or start_utc is absent or null. It also tracks in a bit mask which of
 * the six defaulted parameters were seen. When all six were seen it calls the constructor
 * directly; otherwise it passes the mask to the synthetic defaults constructor, cached in
 * constructorRef, so unseen ones take their declared defaults. toJson writes all ten keys in a
 * fixed order.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SportsHeroJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SportsHero>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering these
   * names without changing the branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "id", "title",
      "subtitle", "image", "start_utc", "channel", "status", "score_home", "score_away")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Reads the five fields that accept JSON null, while callers of stringAdapter throw on null
   * instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subtitle")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "start_utc")

  /**
   * Cached result of the reflective constructor lookup; volatile so a value stored by one thread
   * is visible to others, and two threads racing on first use at worst both do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SportsHero>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SportsHero").append(')') }

  override fun fromJson(reader: JsonReader): SportsHero {
    var kind: String? = null
    var id: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var image: String? = null
    var start_utc: Long? = null
    var channel: String? = null
    var status: String? = null
    var score_home: String? = null
    var score_away: String? = null
    // Starts with every bit set; bit n is cleared when defaulted constructor parameter n (counting
    // kind as 0) is read, so only bits 3, 4, 6, 7, 8 and 9 ever change.
    var mask_0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
              reader)
        }
        1 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        3 -> {
          // An explicit JSON null is kept and still clears the bit, so it overrides the declared
          // default.
          subtitle = nullableStringAdapter.fromJson(reader)
          mask_0 = mask_0 and 0xfffffff7.toInt()
        }
        4 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask_0 = mask_0 and 0xffffffef.toInt()
        }
        5 -> {
          start_utc = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_utc",
              "start_utc", reader)
        }
        6 -> {
          channel = nullableStringAdapter.fromJson(reader)
          mask_0 = mask_0 and 0xffffffbf.toInt()
        }
        7 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask_0 = mask_0 and 0xffffff7f.toInt()
        }
        8 -> {
          score_home = nullableStringAdapter.fromJson(reader)
          mask_0 = mask_0 and 0xfffffeff.toInt()
        }
        9 -> {
          score_away = nullableStringAdapter.fromJson(reader)
          mask_0 = mask_0 and 0xfffffdff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffc27 is -1 with bits 3, 4, 6, 7, 8 and 9 cleared, meaning every defaulted field
    // appeared. A body missing only image leaves bit 4 set, giving 0xfffffc37, so it takes the
    // reflective branch.
    if (mask_0 == 0xfffffc27.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SportsHero(
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        start_utc = start_utc ?: throw Util.missingProperty("start_utc", "start_utc", reader),
        status = status as String,
        subtitle = subtitle,
        image = image,
        channel = channel,
        score_home = score_home,
        score_away = score_away
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SportsHero::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored only after a successful lookup; getDeclaredConstructor throws if SportsHero has
        // no constructor with exactly this parameter list.
        this.constructorRef = it
      }
      // The trailing mask tells the synthetic constructor which arguments to replace with
      // defaults, and the final null fills its marker parameter.
      return localConstructor.newInstance(
        kind ?: throw Util.missingProperty("kind", "kind", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        subtitle,
        image,
        start_utc ?: throw Util.missingProperty("start_utc", "start_utc", reader),
        channel,
        status,
        score_home,
        score_away,
        mask_0,
        null
      )
    }
  }

  /**
   * Throws on a null value, so callers needing null must wrap with nullSafe(); null properties are
   * handed to nullableStringAdapter rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: SportsHero?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("start_utc")
    longAdapter.toJson(writer, value_.start_utc)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value_.channel)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("score_home")
    nullableStringAdapter.toJson(writer, value_.score_home)
    writer.name("score_away")
    nullableStringAdapter.toJson(writer, value_.score_away)
    writer.endObject()
  }
}
