/*
 * Reads and writes XtreamCategory JSON objects with Moshi, mapping category_id, category_name and
 * parent_id. fromJson accepts the names in any order through the options table and skips unknown
 * ones. It records in a bit mask whether parent_id was seen. When parent_id was seen, the plain
 * constructor is called; otherwise the cached reflective constructor receives the mask so the
 * class fills in parent_id itself. toJson writes the same three names in a fixed order through the
 * two shared adapters.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XtreamCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XtreamCategory>() {
    /**
     * Index order here matches the when branches in fromJson: 0 is category_id, 1 is
     * category_name, 2 is parent_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id", "category_name",
        "parent_id")

    /**
     * One non-null String adapter serves both category_id and category_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "category_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "parent_id")

    /**
     * Stored after the first reflective lookup so later fromJson calls skip
     * getDeclaredConstructor; volatile so a value stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<XtreamCategory>? = null

    /**
     * Capacity 36 is exactly the length of the result: 21 characters of prefix, 14 of class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("XtreamCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): XtreamCategory {
        var categoryId: String? = null
        var categoryName: String? = null
        var parentId: Int? = null
        // All bits start set, and only bit 2 is ever cleared, when parent_id is read, even if its
        // JSON value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required string fails here; a key that never
                    // appears is caught only after the loop.
                    if (categoryId == null) {
                        throw Util.unexpectedNull("category_id", "category_id", reader)
                    }
                }
                1 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    if (categoryName == null) {
                        throw Util.unexpectedNull("category_name", "category_name", reader)
                    }
                }
                2 -> {
                    parentId = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with bit 2 cleared, so this path runs only when parent_id appeared;
        // {"category_id":"5","category_name":"News"} leaves mask at -1 and goes to the reflective
        // branch.
        if (mask == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (categoryId == null) {
                // A missing key is still null at this point, because the loop rejects only
                // explicit nulls.
                throw Util.missingProperty("category_id", "category_id", reader)
            }
            if (categoryName == null) {
                throw Util.missingProperty("category_name", "category_name", reader)
            }
            return XtreamCategory(
                category_id = categoryId,
                category_name = categoryName,
                parent_id = parentId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                XtreamCategory::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // parentId is passed as null, and the set bit 2 in mask tells the constructor to use
            // its own default for parent_id instead; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                categoryId ?: throw Util.missingProperty("category_id", "category_id", reader),
                categoryName ?: throw Util.missingProperty("category_name", "category_name", reader),
                parentId,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: XtreamCategory?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        stringAdapter.toJson(writer, value_.category_id)
        writer.name("category_name")
        stringAdapter.toJson(writer, value_.category_name)
        writer.name("parent_id")
        // A null parent_id is handed to the Int adapter as null; whether the name then appears in
        // the output depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.parent_id)
        writer.endObject()
    }
}
