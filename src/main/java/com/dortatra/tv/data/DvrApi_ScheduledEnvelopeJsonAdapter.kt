/*
 * Converts DvrApi.ScheduledEnvelope to and from a JSON object whose single key, scheduled, holds a
 * list of DvrApi.Scheduled handled by a list adapter obtained from Moshi. fromJson uses a one-bit
 * mask to choose between the primary constructor and a cached reflective defaults constructor.
 * Unknown keys are skipped.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvrApi_ScheduledEnvelopeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvrApi.ScheduledEnvelope>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled")

    /**
     * The parameterized List<DvrApi.Scheduled> type lets Moshi hand each element to the Scheduled
     * adapter.
     */
    private val listOfScheduledAdapter: JsonAdapter<List<DvrApi.Scheduled>> =
        moshi.adapter<List<DvrApi.Scheduled>>(Types.newParameterizedType(List::class.java,
            DvrApi.Scheduled::class.java), emptySet(), "scheduled")

    @Volatile
    private var constructorRef: Constructor<DvrApi.ScheduledEnvelope>? = null

    /**
     * 46 is the exact length: 21 for the prefix, 24 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("DvrApi.ScheduledEnvelope")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): DvrApi.ScheduledEnvelope {
        var scheduled: List<DvrApi.Scheduled>? = null
        // Bit mask of defaulted parameters; a cleared bit means the value was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here, so bit 0 is cleared only once a non-null
                    // list is stored.
                    scheduled = listOfScheduledAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheduled",
                        "scheduled", reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bit 0 cleared means a non-null list was read, so the cast below cannot fail.
        if (mask0 == 1.inv()) {
            return DvrApi.ScheduledEnvelope(
                scheduled = scheduled as List<DvrApi.Scheduled>,
            )
        } else {
            // The list was absent; use the synthetic defaults constructor.
            val localConstructor: Constructor<DvrApi.ScheduledEnvelope> = this.constructorRef
                ?: DvrApi.ScheduledEnvelope::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Here scheduled is null and mask0 is -1, so bit 0 tells the defaults constructor to
            // use the declared default for the list.
            return localConstructor.newInstance(
                scheduled,
                mask0,
                null,
            )
        }
    }

    /**
     * Always writes the scheduled key with the whole list, including an empty one.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: DvrApi.ScheduledEnvelope?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduled")
        listOfScheduledAdapter.toJson(writer, value_.scheduled)
        writer.endObject()
    }
}
