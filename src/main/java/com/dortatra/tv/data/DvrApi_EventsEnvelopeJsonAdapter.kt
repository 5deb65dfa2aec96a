/*
 * Converts EventsEnvelope to and from JSON through Moshi, sending the events list and the now
 * timestamp to their own delegate adapters. fromJson reads the object in one pass and clears one
 * bit of mask0 for each property it finds. When both keys are present it calls the normal
 * constructor. Otherwise it uses a reflective default-argument constructor, cached in
 * constructorRef. toJson always writes both keys in a fixed order.
 */
package com.dortatra.tv.data

import com.dortatra.tv.data.DvrApi.Event
import com.dortatra.tv.data.DvrApi.EventsEnvelope
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_EventsEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<EventsEnvelope>() {
  private val options: JsonReader.Options = JsonReader.Options.of("events",
      "now")

  private val listOfEventAdapter: JsonAdapter<List<Event>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java),
      emptySet(), "events")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "now")

  /**
   * Filled the first time an object arrives without all its keys. If two threads race, each looks
   * up the same constructor, so either write is fine.
   */
  @Volatile
  private var constructorRef: Constructor<EventsEnvelope>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DvrApi.EventsEnvelope)"

  override fun fromJson(reader: JsonReader): EventsEnvelope {
    var events: List<Event>? = null
    var now: Long = 0L
    // One bit per property; a cleared bit means the property was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns a key's position in options (0 for events, 1 for now) or -1 for any
      // other key. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          events = listOfEventAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("events", "events", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          now = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("now", "now", reader)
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
    // Starting from -1, clearing bits 0 and 1 gives 0xfffffffc, which means both properties were
    // read.
    if (mask0 == 0xfffffffc.toInt()) {
      return EventsEnvelope(
          events = events as List<Event>,
          now = now
      )
    }
    // Missing properties fall back to the Kotlin defaults via the synthetic constructor.
    val localConstructor: Constructor<EventsEnvelope> = this.constructorRef
        ?: EventsEnvelope::class.java.getDeclaredConstructor(List::class.java,
            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A bit still set tells the constructor to use that argument's default. For example, if only
    // now was read, mask0 is 0xfffffffe and events, passed as null, takes its default. The
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(events, now, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: EventsEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    listOfEventAdapter.toJson(writer, value_.events)
    writer.name("now")
    longAdapter.toJson(writer, value_.now)
    writer.endObject()
  }
}
