/*
 * Converts DvrApi.Scheduled records to and from JSON objects with thirteen snake_case keys.
 * Strings go through one shared String adapter, and the two epoch times go through a primitive
 * Long adapter. fromJson fills one local per key and rejects explicit JSON nulls. It also records
 * in a bit mask which parameters that have defaults arrived. When all of them arrived it calls the
 * constructor directly; otherwise it calls the Kotlin defaults constructor reflectively with that
 * mask, so absent fields take their declared defaults, and that constructor is looked up once and
 * cached in a volatile field.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_ScheduledJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DvrApi.Scheduled>() {
  /**
   * The order of names fixes the index that selectName returns: sched_id is 0 and rec_id is 12.
   * These indexes match the when branches below and the bit positions used in the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sched_id", "user_id",
      "channel_name", "channel_url", "show_title", "poster", "start_at_epoch", "end_at_epoch",
      "epg_id", "season_pass_id", "status", "skip_reason", "rec_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "sched_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "start_at_epoch")

  /**
   * Volatile, so a handle stored by one thread is seen by the others. Two threads racing on the
   * first lookup each fetch the same constructor, and either store leaves an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<DvrApi.Scheduled>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DvrApi.Scheduled").append(')') }

  override fun fromJson(reader: JsonReader): DvrApi.Scheduled {
    var schedId: String? = null
    var userId: String? = null
    var channelName: String? = null
    var channelUrl: String? = null
    var showTitle: String? = null
    var poster: String? = null
    // The epoch locals start at 0L rather than null. When a key is absent its bit stays set, so
    // the defaults constructor ignores this placeholder and computes the declared default.
    var startAtEpoch: Long? = 0L
    var endAtEpoch: Long? = 0L
    var epgId: String? = null
    var seasonPassId: String? = null
    var status: String? = null
    var skipReason: String? = null
    var recId: String? = null
    // All 32 bits start set, and each defaultable branch clears bit n, where n is the parameter's
    // position (channel_name is 2, rec_id is 12). sched_id and user_id have no default and never
    // touch the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any key throws here, naming that key. A repeated key simply overwrites
          // the earlier value.
          schedId = stringAdapter.fromJson(reader)
          if (schedId == null) {
            throw Util.unexpectedNull("sched_id", "sched_id", reader)
          }
        }
        1 -> {
          userId = stringAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("user_id", "user_id", reader)
          }
        }
        2 -> {
          channelName = stringAdapter.fromJson(reader)
          if (channelName == null) {
            throw Util.unexpectedNull("channel_name", "channel_name", reader)
          }
          // 0xfffffffb clears only bit 2, marking channel_name as supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          channelUrl = stringAdapter.fromJson(reader)
          if (channelUrl == null) {
            throw Util.unexpectedNull("channel_url", "channel_url", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          showTitle = stringAdapter.fromJson(reader)
          if (showTitle == null) {
            throw Util.unexpectedNull("show_title", "show_title", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          poster = stringAdapter.fromJson(reader)
          if (poster == null) {
            throw Util.unexpectedNull("poster", "poster", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          startAtEpoch = longAdapter.fromJson(reader)
          if (startAtEpoch == null) {
            throw Util.unexpectedNull("start_at_epoch", "start_at_epoch", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          endAtEpoch = longAdapter.fromJson(reader)
          if (endAtEpoch == null) {
            throw Util.unexpectedNull("end_at_epoch", "end_at_epoch", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          epgId = stringAdapter.fromJson(reader)
          if (epgId == null) {
            throw Util.unexpectedNull("epg_id", "epg_id", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          seasonPassId = stringAdapter.fromJson(reader)
          if (seasonPassId == null) {
            throw Util.unexpectedNull("season_pass_id", "season_pass_id", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          status = stringAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          skipReason = stringAdapter.fromJson(reader)
          if (skipReason == null) {
            throw Util.unexpectedNull("skip_reason", "skip_reason", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          recId = stringAdapter.fromJson(reader)
          if (recId == null) {
            throw Util.unexpectedNull("rec_id", "rec_id", reader)
          }
          // Clearing bit 12 completes the set: once bits 2 through 12 are all cleared, the mask
          // equals 0xffffe003.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if every key arrives, the mask is 0xffffe003 and this direct call runs. If only
    // poster is missing, bit 5 stays set, the mask is 0xffffe023, and the reflective branch gives
    // poster its default. The !! calls cannot fail here, because each cleared bit means that local
    // received a non-null value.
    if (mask0 == 0xffffe003.toInt()) {
      // All parameters with reflection defaults are provided.
      return DvrApi.Scheduled(
        sched_id = schedId ?: throw Util.missingProperty("sched_id", "sched_id", reader),
        user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        channel_name = channelName!!,
        channel_url = channelUrl!!,
        show_title = showTitle!!,
        poster = poster!!,
        start_at_epoch = startAtEpoch!!,
        end_at_epoch = endAtEpoch!!,
        epg_id = epgId!!,
        season_pass_id = seasonPassId!!,
        status = status!!,
        skip_reason = skipReason!!,
        rec_id = recId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter list is the thirteen field types followed by the Int mask and the
        // DefaultConstructorMarker that Kotlin appends to a defaults constructor. Any change to
        // the fields or types of DvrApi.Scheduled must be mirrored here, or this lookup throws
        // NoSuchMethodException.
        localConstructor = DvrApi.Scheduled::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Null locals for absent fields are passed as placeholders, and the set bits in mask0 tell
      // the constructor to replace them with defaults. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          schedId ?: throw Util.missingProperty("sched_id", "sched_id", reader),
          userId ?: throw Util.missingProperty("user_id", "user_id", reader),
          channelName, 
          channelUrl, 
          showTitle, 
          poster, 
          startAtEpoch,
          endAtEpoch,
          epgId, 
          seasonPassId, 
          status, 
          skipReason, 
          recId, 
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DvrApi.Scheduled?) {
    // A null value is refused rather than written as JSON null; callers that need null output wrap
    // this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including those that had defaults when read, so reading this output
    // back takes the direct-constructor path.
    writer.beginObject()
    writer.name("sched_id")
    stringAdapter.toJson(writer, value_.sched_id)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value_.channel_name)
    writer.name("channel_url")
    stringAdapter.toJson(writer, value_.channel_url)
    writer.name("show_title")
    stringAdapter.toJson(writer, value_.show_title)
    writer.name("poster")
    stringAdapter.toJson(writer, value_.poster)
    writer.name("start_at_epoch")
    longAdapter.toJson(writer, value_.start_at_epoch)
    writer.name("end_at_epoch")
    longAdapter.toJson(writer, value_.end_at_epoch)
    writer.name("epg_id")
    stringAdapter.toJson(writer, value_.epg_id)
    writer.name("season_pass_id")
    stringAdapter.toJson(writer, value_.season_pass_id)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("skip_reason")
    stringAdapter.toJson(writer, value_.skip_reason)
    writer.name("rec_id")
    stringAdapter.toJson(writer, value_.rec_id)
    writer.endObject()
  }
}
