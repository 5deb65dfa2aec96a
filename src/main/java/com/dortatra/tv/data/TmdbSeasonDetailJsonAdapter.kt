/*
 * Converts TmdbSeasonDetail to and from a JSON object with the keys id, name, season_number,
 * overview, poster_path and episodes. fromJson matches each key against options and hands its
 * value to the Moshi adapter for that type. It clears one bit in a mask for each key it reads. If
 * every key appeared, it calls the primary constructor directly; otherwise it calls a constructor
 * that takes the mask, cached in constructorRef, so absent fields get their declared defaults.
 * toJson writes all six keys in a fixed order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbSeasonDetailJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbSeasonDetail>() {
	/**
	 * selectName returns the index of the key in this list, so the order here must match the
	 * branches of the when in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "season_number",
      "overview", "poster_path", "episodes")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "overview")

	private val listOfTmdbEpisodeAdapter: JsonAdapter<List<TmdbEpisode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbEpisode::class.java),
      emptySet(), "episodes")

	/**
	 * Volatile so that a constructor found by one thread is seen by other threads; if two threads
	 * race, the lookup simply runs twice.
	 */
	@Volatile
	private var constructorRef: Constructor<TmdbSeasonDetail>? = null

	override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TmdbSeasonDetail").append(')') }

	override fun fromJson(reader: JsonReader): TmdbSeasonDetail {
		// id and seasonNumber start at 0 only to fill the primitive slots; when their key is
		// missing, the mask makes the constructor use the default instead.
		var id: Int? = 0
		var name: String? = null
		var seasonNumber: Int? = 0
		var overview: String? = null
		var posterPath: String? = null
		var episodes: List<TmdbEpisode>? = null
		// Bit i starts set and is cleared once key i has been read; -1 has every bit set, meaning
		// no key has been read yet.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null for this non-null field throws instead of falling back to the
					// default.
					id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                  reader)
					mask0 = mask0 and 0xfffffffe.toInt()
				}
				1 -> {
					name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                  "name", reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					seasonNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "season_number", "season_number", reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					// overview and poster_path accept a JSON null and store it as null.
					overview = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				4 -> {
					posterPath = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffef.toInt()
				}
				5 -> {
					episodes = listOfTmdbEpisodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "episodes", "episodes", reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}
				-1 -> {
					// Unknown keys are skipped together with their values, so extra JSON fields
					// are ignored.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Reading all six keys clears the low six bits and leaves 0xffffffc0. If only poster_path
		// is missing, bit 4 stays set, mask0 is 0xffffffd0, and the default path runs.
		if (mask0 == 0xffffffc0.toInt()) {
			// Every field was read, so no defaults are needed
			return TmdbSeasonDetail(
            id = id as Int,
            name = name as String,
            season_number = seasonNumber as Int,
            overview = overview,
            poster_path = posterPath,
            episodes = episodes as List<TmdbEpisode>,
            )
      }
		// The trailing Int and marker parameter types select the constructor that applies
		// defaults, and the lookup is stored so it runs once.
		val localConstructor: Constructor<TmdbSeasonDetail> = this.constructorRef ?:
         TmdbSeasonDetail::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
		// The mask tells the constructor which arguments to replace with defaults; the trailing
		// null fills the marker slot.
		return localConstructor.newInstance(
            id,
            name,
            seasonNumber,
            overview,
            posterPath,
            episodes,
            mask0,
            null
            )
	}

	override fun toJson(writer: JsonWriter, value_: TmdbSeasonDetail?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// A null overview or poster_path is passed to the nullable adapter rather than left out.
		writer.beginObject()
		writer.name("id")
		intAdapter.toJson(writer, value_.id)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("season_number")
		intAdapter.toJson(writer, value_.season_number)
		writer.name("overview")
		nullableStringAdapter.toJson(writer, value_.overview)
		writer.name("poster_path")
		nullableStringAdapter.toJson(writer, value_.poster_path)
		writer.name("episodes")
		listOfTmdbEpisodeAdapter.toJson(writer, value_.episodes)
		writer.endObject()
	}
}
