/*
 * Gson factory that returns EnumTypeAdapter for enum types and null for others, which lets Gson
 * use its other adapters.
 */
package com.pax.app.data.api.enumadapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Creates adapters that read and write enum constants by their lower-case names.
 */
class EnumTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType as Class<T>
        if (!rawType.isEnum) {
            return null
        }
        val lookup = HashMap<String, Any?>()
        val constants = rawType.enumConstants
        if (constants != null) {
            for (constant in constants) {
                // This uses the same mapper as EnumTypeAdapter.write, so written constants read
                // back. For example, THUMBNAIL is keyed "thumbnail". Constants whose names differ
                // only in case collide, and the later one wins.
                lookup[LowerCaseKeyMapper(constant)] = constant
            }
        }
        return EnumTypeAdapter(lookup) as TypeAdapter<T>
    }
}
