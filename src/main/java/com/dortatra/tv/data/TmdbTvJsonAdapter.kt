/*
 * Converts between JSON objects and TmdbTv instances with Moshi. fromJson walks the object once.
 * It matches each name against the options table, reads the value with a per-type delegate
 * adapter, and clears that name's bit in a 32-bit mask. Unknown names are skipped. When all 20
 * names were seen, it calls the primary constructor directly. Otherwise it passes the mask to
 * Kotlin's default-argument constructor, which it looks up reflectively once and caches in
 * constructorRef. toJson writes the same 20 names in the same order.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved from the given Moshi once, at construction, and reused for every
 * read and write.
 */
class TmdbTvJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TmdbTv>() {
  /**
   * A name's position in this list is the index selectName returns, the branch taken in fromJson
   * and the bit cleared in mask0. Reordering or inserting a name shifts all three, so they must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "original_name",
        "overview",
        "tagline",
        "poster_path",
        "backdrop_path",
        "first_air_date",
        "last_air_date",
        "episode_run_time",
        "number_of_seasons",
        "number_of_episodes",
        "vote_average",
        "vote_count",
        "genres",
        "seasons",
        "credits",
        "recommendations",
        "external_ids",
        "videos"
      )

  /**
   * Shared by id, number_of_seasons, number_of_episodes and vote_count. The string argument is
   * only the name passed with the lookup, not a binding to the id property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "original_name")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "episode_run_time")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "vote_average")

  private val listOfTmdbGenreAdapter: JsonAdapter<List<TmdbGenre>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbGenre::class.java),
      emptySet(), "genres")

  private val listOfTmdbTvSeasonAdapter: JsonAdapter<List<TmdbTvSeason>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TmdbTvSeason::class.java),
      emptySet(), "seasons")

  private val nullableTmdbCreditsAdapter: JsonAdapter<TmdbCredits?> =
      moshi.adapter(TmdbCredits::class.java, emptySet(), "credits")

  private val nullableTmdbRecommendationsAdapter: JsonAdapter<TmdbRecommendations?> =
      moshi.adapter(TmdbRecommendations::class.java, emptySet(), "recommendations")

  private val nullableTmdbExternalIdsAdapter: JsonAdapter<TmdbExternalIds?> =
      moshi.adapter(TmdbExternalIds::class.java, emptySet(), "external_ids")

  private val nullableTmdbVideosAdapter: JsonAdapter<TmdbVideos?> =
      moshi.adapter(TmdbVideos::class.java, emptySet(), "videos")

  @Volatile
  private var constructorRef: Constructor<TmdbTv>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("TmdbTv").append(')') }

  /**
   * Fields absent from the JSON keep their bit set in mask0, so the constructor substitutes their
   * defaults. Fields that are present override the default, and if a name appears twice, the last
   * value wins.
   */
  override fun fromJson(reader: JsonReader): TmdbTv {
    // Primitive slots start at 0 rather than null because newInstance cannot unbox null into an
    // int or double parameter. When the field's bit stays set, this placeholder is ignored in
    // favour of the default.
    var id: Int? = 0
    var name: String? = null
    var original_name: String? = null
    var overview: String? = null
    var tagline: String? = null
    var poster_path: String? = null
    var backdrop_path: String? = null
    var first_air_date: String? = null
    var last_air_date: String? = null
    var episode_run_time: List<Int>? = null
    var number_of_seasons: Int? = 0
    var number_of_episodes: Int? = 0
    var vote_average: Double? = 0.0
    var vote_count: Int? = 0
    var genres: List<TmdbGenre>? = null
    var seasons: List<TmdbTvSeason>? = null
    var credits: TmdbCredits? = null
    var recommendations: TmdbRecommendations? = null
    var external_ids: TmdbExternalIds? = null
    var videos: TmdbVideos? = null
    // -1 sets all 32 bits. Bit n stands for options index n and is cleared once that name has been
    // read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null property raises Util.unexpectedNull, naming the property,
          // the JSON key and the reader's path, instead of storing null.
          id = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
          // 0xfffffffe clears bit 0. Each later branch clears the bit equal to its index, e.g.
          // 0xfffffffd clears bit 1 and 0xfffffffb clears bit 2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Nullable property: a JSON null is stored and still clears the bit, so an explicit null
          // replaces any default with null.
          original_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          overview = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("overview", "overview", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          tagline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          poster_path = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          backdrop_path = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          first_air_date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          last_air_date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          episode_run_time = listOfIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("episode_run_time", "episode_run_time", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          number_of_seasons = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("number_of_seasons", "number_of_seasons", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          number_of_episodes = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("number_of_episodes", "number_of_episodes", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          vote_average = doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("vote_average", "vote_average", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          vote_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("vote_count", "vote_count", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          genres = listOfTmdbGenreAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("genres", "genres", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          seasons = listOfTmdbTvSeasonAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("seasons", "seasons", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          credits = nullableTmdbCreditsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          recommendations = nullableTmdbRecommendationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          external_ids = nullableTmdbExternalIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          videos = nullableTmdbVideosAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // Both the unmatched name and its whole value, including nested objects or arrays, are
          // consumed, so extra keys do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low 20 bits track fields, so 0xfff00000 means every name was seen. Example: a body
    // with only id and name leaves mask0 at 0xfffffffc, which takes the else branch.
    if (mask0 == 0xfff00000.toInt()) {
      // Every !! here holds, because each non-null branch either stored a value or threw, and all
      // bits being cleared proves every branch ran.
      return TmdbTv(
        id = id!!,
        name = name!!,
        original_name = original_name,
        overview = overview!!,
        tagline = tagline,
        poster_path = poster_path,
        backdrop_path = backdrop_path,
        first_air_date = first_air_date,
        last_air_date = last_air_date,
        episode_run_time = episode_run_time!!,
        number_of_seasons = number_of_seasons!!,
        number_of_episodes = number_of_episodes!!,
        vote_average = vote_average!!,
        vote_count = vote_count!!,
        genres = genres!!,
        seasons = seasons!!,
        credits = credits,
        recommendations = recommendations,
        external_ids = external_ids,
        videos = videos,
      )
    } else {
      @Suppress("DEPRECATION", "UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Parameter types are the 20 properties in declaration order, followed by the Int mask and
        // the marker type that Kotlin appends to its default-argument constructor.
        localConstructor = TmdbTv::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          List::class.java,
          List::class.java,
          TmdbCredits::class.java,
          TmdbRecommendations::class.java,
          TmdbExternalIds::class.java,
          TmdbVideos::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
      }
      // mask0 is passed unchanged and the trailing null fills the marker slot. An exception thrown
      // inside the constructor reaches the caller wrapped in InvocationTargetException.
      return localConstructor.newInstance(
        id,
        name,
        original_name,
        overview,
        tagline,
        poster_path,
        backdrop_path,
        first_air_date,
        last_air_date,
        episode_run_time,
        number_of_seasons,
        number_of_episodes,
        vote_average,
        vote_count,
        genres,
        seasons,
        credits,
        recommendations,
        external_ids,
        videos,
        mask0,
        null,
      )
    }
  }

  /**
   * Writes all 20 names in options order from the value's properties. A null TmdbTv is rejected,
   * so callers that need null support must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TmdbTv?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("original_name")
    nullableStringAdapter.toJson(writer, value_.original_name)
    writer.name("overview")
    stringAdapter.toJson(writer, value_.overview)
    writer.name("tagline")
    nullableStringAdapter.toJson(writer, value_.tagline)
    writer.name("poster_path")
    nullableStringAdapter.toJson(writer, value_.poster_path)
    writer.name("backdrop_path")
    nullableStringAdapter.toJson(writer, value_.backdrop_path)
    writer.name("first_air_date")
    nullableStringAdapter.toJson(writer, value_.first_air_date)
    writer.name("last_air_date")
    nullableStringAdapter.toJson(writer, value_.last_air_date)
    writer.name("episode_run_time")
    listOfIntAdapter.toJson(writer, value_.episode_run_time)
    writer.name("number_of_seasons")
    intAdapter.toJson(writer, value_.number_of_seasons)
    writer.name("number_of_episodes")
    intAdapter.toJson(writer, value_.number_of_episodes)
    writer.name("vote_average")
    doubleAdapter.toJson(writer, value_.vote_average)
    writer.name("vote_count")
    intAdapter.toJson(writer, value_.vote_count)
    writer.name("genres")
    listOfTmdbGenreAdapter.toJson(writer, value_.genres)
    writer.name("seasons")
    listOfTmdbTvSeasonAdapter.toJson(writer, value_.seasons)
    writer.name("credits")
    nullableTmdbCreditsAdapter.toJson(writer, value_.credits)
    writer.name("recommendations")
    nullableTmdbRecommendationsAdapter.toJson(writer, value_.recommendations)
    writer.name("external_ids")
    nullableTmdbExternalIdsAdapter.toJson(writer, value_.external_ids)
    writer.name("videos")
    nullableTmdbVideosAdapter.toJson(writer, value_.videos)
    writer.endObject()
  }
}
