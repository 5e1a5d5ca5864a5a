/*
 * Gson adapter that writes an enum value as its lower-case string and reads it back through a
 * lookup table built by the factory.
 */
package com.pax.app.data.api.enumadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class EnumTypeAdapter(private val map: HashMap<String, Any?>) : TypeAdapter<Any?>() {
    override fun write(out: JsonWriter, value: Any?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(LowerCaseKeyMapper(value))
        }
    }

    override fun read(reader: JsonReader): Any? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val nickname = reader.nextString()
        // A string not in the map, such as an upper-case name, yields null rather than an error.
        return map[nickname]
    }
}
