/*
 * Room database whose only entity is the encryption context table; its schema is not exported.
 */
package com.pax.peace.encryption

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [EncryptionContextData::class], version = 1, exportSchema = false)
abstract class EncryptionContextDatabase : RoomDatabase() {
    abstract fun encryptionContextDao(): EncryptionContextDao
}
