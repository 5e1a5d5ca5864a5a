/*
 * Room converters between UUID and its string form; null maps to null both ways.
 */
package com.pax.peace.encryption

import androidx.room.TypeConverter
import java.util.UUID

object UuidConverter {
    @JvmStatic
    @TypeConverter
    fun format(uuid: UUID?): String? = uuid?.toString()

    @JvmStatic
    @TypeConverter
    fun parse(text: String?): UUID? = text?.let { UUID.fromString(it) }
}
