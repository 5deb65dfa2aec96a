/*
 * Reads a JSON object into a TmdbMovie and writes one back out, handing each property to a Moshi
 * adapter fetched once when the adapter is built. fromJson matches keys against a fixed list of 16
 * names and records in a bit mask which of them appeared. If all 16 appeared, it calls the
 * constructor directly. Otherwise it calls a reflectively found constructor that takes the mask
 * plus a marker, so the properties that were not seen fall back to their declared defaults. toJson
 * writes the same 16 keys in the same order.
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
 * Moshi adapter for [TmdbMovie], in the shape of the codegen output.
 */
class TmdbMovieJsonAdapter(moshi: Moshi) : JsonAdapter<TmdbMovie>() {

    /**
     * The position of each name here is the index that selectName returns, and fromJson's
     * when-branches and mask bits depend on that order. Reordering or inserting a name means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "original_title", "overview", "tagline",
        "poster_path", "backdrop_path", "release_date", "runtime",
        "vote_average", "vote_count", "genres",
        "credits", "recommendations", "external_ids", "videos",
    )

    /**
     * The third argument only labels the adapter in Moshi's error messages. The primitive Int type
     * gives a non-null adapter for id and vote_count.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * This is built from the same String type as stringAdapter, so the two differ only in declared
     * nullability. The required string keys reject JSON null themselves through the `?: throw` in
     * fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "original_title")
    /**
     * The boxed Int type is used because runtime may be null, unlike id and vote_count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "runtime")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "vote_average")
    private val listOfTmdbGenreAdapter: JsonAdapter<List<TmdbGenre>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TmdbGenre::class.java), emptySet(), "genres")
    private val nullableTmdbCreditsAdapter: JsonAdapter<TmdbCredits?> =
        moshi.adapter(TmdbCredits::class.java, emptySet(), "credits")
    private val nullableTmdbRecommendationsAdapter: JsonAdapter<TmdbRecommendations?> =
        moshi.adapter(TmdbRecommendations::class.java, emptySet(), "recommendations")
    private val nullableTmdbExternalIdsAdapter: JsonAdapter<TmdbExternalIds?> =
        moshi.adapter(TmdbExternalIds::class.java, emptySet(), "external_ids")
    private val nullableTmdbVideosAdapter: JsonAdapter<TmdbVideos?> =
        moshi.adapter(TmdbVideos::class.java, emptySet(), "videos")

    /**
     * Holds the mask-taking constructor, looked up lazily on the first partial object. Concurrent
     * first calls may each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbMovie>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TmdbMovie)"

    override fun fromJson(reader: JsonReader): TmdbMovie {
        // The locals are nullable so that an absent key can be told apart from a present one. The
        // primitive-backed ones (id, voteAverage, voteCount) start at zero so the reflective call
        // never passes null for a primitive parameter, which would fail on unboxing.
        var id: Int? = 0
        var title: String? = null
        var originalTitle: String? = null
        var overview: String? = null
        var tagline: String? = null
        var posterPath: String? = null
        var backdropPath: String? = null
        var releaseDate: String? = null
        var runtime: Int? = null
        var voteAverage: Double? = 0.0
        var voteCount: Int? = 0
        var genres: List<TmdbGenre>? = null
        var credits: TmdbCredits? = null
        var recommendations: TmdbRecommendations? = null
        var externalIds: TmdbExternalIds? = null
        var videos: TmdbVideos? = null
        // Each cleared bit marks a field present in the JSON; set bits fall back to constructor defaults.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values. A required key with
            // an explicit JSON null throws unexpectedNull instead of being stored.
            when (reader.selectName(options)) {
                // Each branch clears its own bit: index n clears bit n. For example, a body with
                // only "id" and "title" leaves mask as -1 with ~1 and ~2 applied, which is
                // 0xFFFFFFFC.
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader); mask = mask and 1.inv() }
                1 -> { title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader); mask = mask and 2.inv() }
                2 -> { originalTitle = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { overview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overview", "overview", reader); mask = mask and 8.inv() }
                4 -> { tagline = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { posterPath = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { backdropPath = nullableStringAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> { releaseDate = nullableStringAdapter.fromJson(reader); mask = mask and 128.inv() }
                8 -> { runtime = nullableIntAdapter.fromJson(reader); mask = mask and 256.inv() }
                9 -> { voteAverage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote_average", "vote_average", reader); mask = mask and 512.inv() }
                10 -> { voteCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote_count", "vote_count", reader); mask = mask and 1024.inv() }
                11 -> { genres = listOfTmdbGenreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genres", "genres", reader); mask = mask and 2048.inv() }
                12 -> { credits = nullableTmdbCreditsAdapter.fromJson(reader); mask = mask and 4096.inv() }
                13 -> { recommendations = nullableTmdbRecommendationsAdapter.fromJson(reader); mask = mask and 8192.inv() }
                14 -> { externalIds = nullableTmdbExternalIdsAdapter.fromJson(reader); mask = mask and 16384.inv() }
                15 -> { videos = nullableTmdbVideosAdapter.fromJson(reader); mask = mask and 32768.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> { }
            }
        }
        reader.endObject()

        // The low 16 bits are all clear only when every key was read, so the `!!` on each required
        // local cannot fail here. The top 16 bits are never cleared.
        if (mask == 0xFFFF0000.toInt()) {
            return TmdbMovie(
                id = id!!,
                title = title!!,
                original_title = originalTitle,
                overview = overview!!,
                tagline = tagline,
                poster_path = posterPath,
                backdrop_path = backdropPath,
                release_date = releaseDate,
                runtime = runtime,
                vote_average = voteAverage!!,
                vote_count = voteCount!!,
                genres = genres!!,
                credits = credits,
                recommendations = recommendations,
                external_ids = externalIds,
                videos = videos,
            )
        }

        // The parameter list mirrors the 16 properties in declaration order. It is followed by the
        // Int mask and the marker type that distinguish this constructor from the primary one.
        val localConstructor = constructorRef
            ?: TmdbMovie::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                List::class.java, TmdbCredits::class.java, TmdbRecommendations::class.java,
                TmdbExternalIds::class.java, TmdbVideos::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // A set bit in mask tells the constructor to ignore the passed value and use that
        // property's default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id, title, originalTitle, overview, tagline,
            posterPath, backdropPath, releaseDate, runtime,
            voteAverage, voteCount, genres, credits, recommendations,
            externalIds, videos,
            mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: TmdbMovie?) {
        // Rejects a null value outright; a null-tolerant version needs the nullSafe wrapper.
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        // Every key is written, including nullable ones. Whether entries with null values actually
        // appear depends on the writer's serializeNulls setting.
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("original_title"); nullableStringAdapter.toJson(writer, value.original_title)
        writer.name("overview"); stringAdapter.toJson(writer, value.overview)
        writer.name("tagline"); nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("poster_path"); nullableStringAdapter.toJson(writer, value.poster_path)
        writer.name("backdrop_path"); nullableStringAdapter.toJson(writer, value.backdrop_path)
        writer.name("release_date"); nullableStringAdapter.toJson(writer, value.release_date)
        writer.name("runtime"); nullableIntAdapter.toJson(writer, value.runtime)
        writer.name("vote_average"); doubleAdapter.toJson(writer, value.vote_average)
        writer.name("vote_count"); intAdapter.toJson(writer, value.vote_count)
        writer.name("genres"); listOfTmdbGenreAdapter.toJson(writer, value.genres)
        writer.name("credits"); nullableTmdbCreditsAdapter.toJson(writer, value.credits)
        writer.name("recommendations"); nullableTmdbRecommendationsAdapter.toJson(writer, value.recommendations)
        writer.name("external_ids"); nullableTmdbExternalIdsAdapter.toJson(writer, value.external_ids)
        writer.name("videos"); nullableTmdbVideosAdapter.toJson(writer, value.videos)
        writer.endObject()
    }
}
