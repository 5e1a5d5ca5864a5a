/*
 * Exercises each Room database against an in-memory instance. A test opens one database through
 * open, writes records through its DAOs, reads them back through their Rx queries and closes it.
 * The plain Application in Config stands in for the app's own application class, so that class's
 * start-up does not run for these tests.
 */
package com.pax.app.data.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import com.pax.app.data.database.entity.ABTestRecord
import com.pax.app.data.database.entity.BrandDetailsRecord
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.EraLogRecord
import com.pax.app.data.database.entity.PodDetailsRecord
import com.pax.app.data.database.entity.StrainUsageRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.peace.models.Model
import com.pax.peace.models.events.LogEventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** Opens each database in memory and runs one write and read per DAO family. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabasesTest {
    /**
     * In-memory databases disappear when closed, so no test sees another's rows. Room rejects
     * queries on the main thread, which is the thread Robolectric tests run on, unless
     * allowMainThreadQueries is set.
     */
    private fun <T : RoomDatabase> open(cls: Class<T>): T =
        Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), cls).allowMainThreadQueries().build()

    @Test
    fun podsDatabase() {
        val db = open(PodsDatabase::class.java)
        db.getBrandDetailsDao().insert(BrandDetailsRecord("b1", "Brand", "US", "d", null, null, emptyList()))
        // blockingFirst takes the query's first emission, and single fails unless exactly one row
        // came back.
        assertEquals("Brand", db.getBrandDetailsDao().getByBrand("b1").blockingFirst().single().name)
        val now = Date(1000)
        db.getStrainUsageDao().insert(StrainUsageRecord("s1", listOf("p1"), now, now, false, true, null, now))
        db.getStrainUsageDao().updateFlagDate("s1", true, Date(2000))
        // The flag written by updateFlagDate is the one read back as isLow.
        assertEquals(true, db.getStrainUsageDao().getByOwner("s1").blockingFirst().single().isLow)
        db.getPodDetailsDao().insert(PodDetailsRecord(0, "p1", "s1", "b1", null, now, now, "dev1", true))
        assertEquals(1, db.getPodDetailsDao().getByOwner("dev1").blockingFirst().size)
        db.getPodDetailsDao().clearCurrentPods("dev1")
        // clearCurrentPods removes the pod of dev1, so the count goes from 1 to 0.
        assertEquals(0, db.getPodDetailsDao().getByOwner("dev1").blockingFirst().size)
        db.close()
    }

    @Test
    fun eraLogDatabase() {
        val db = open(EraLogDatabase::class.java)
        val log = EraLogRecord(0, "sn", Model.ERA, LogEventType.RESET, 5, 7, 0, 3, false)
        // Both rows carry 0 in their first field, yet both are stored, so that value does not make
        // them collide.
        db.deviceLogDao().insertAll(listOf(log, log.copy(eventIndex = 9)))
        assertEquals(2, db.deviceLogDao().getAllLogsForDevice("sn").blockingGet().size)
        // Both rows count as unadjusted.
        assertEquals(2, db.deviceLogDao().countUnadjustedLogsForDevice("sn").blockingGet())
        // The maximum, 9, comes from the copy.
        assertEquals(9L, db.deviceLogDao().getMaxEventIndexForDevice("sn").blockingGet())
        db.close()
    }

    @Test
    fun accountsDatabase() {
        val db = open(AccountsDatabase::class.java)
        val now = Date(1000)
        val user = UserRecord("u1", "t", true, "p", null, false, null, null, emptyList(), null, null, null, null, null, false, now, now)
        // insert returns a Completable here; blockingAwait waits until the row is written.
        db.accountDao().insert(user).blockingAwait()
        db.accountDao().updateToken("u1", "t2")
        // The inserted user comes back as anonymous, carrying the token from updateToken.
        assertEquals("t2", db.accountDao().fetchAnonymousUsers().blockingFirst().single().token)
        val device = DeviceRecord("sn", Model.ERA, "Era", 1, 0, 0, false, "per", null, null, null, null, now, now)
        db.deviceDao().insert(device)
        db.deviceDao().updateFlag("sn", true)
        db.deviceDao().updateRange("sn", 4, 5)
        // Data class equality compares every field: shareData is set by updateFlag, and
        // logSyncOffset 4 and lastLogReadIndex 5 are set by updateRange.
        assertEquals(device.copy(shareData = true, logSyncOffset = 4, lastLogReadIndex = 5),
            db.deviceDao().fetchDevice("sn").blockingFirst().single())
        db.deviceDao().delete(device)
        // Deleting by entity leaves the table empty.
        assertEquals(0, db.deviceDao().getAll().blockingFirst().size)
        db.getAbTestRecordDao().insert(ABTestRecord(uuid = "u1", experimentCode = "e", variationCode = "a"))
        // The arguments are the new variation, then the uuid and the experiment code that pick the
        // row.
        db.getAbTestRecordDao().updateVariation("b", "u1", "e")
        assertEquals("b", db.getAbTestRecordDao().getByExperimentCode("u1", "e").blockingFirst().single().variationCode)
        db.close()
    }

    @Test
    fun smallDatabasesOpen() {
        // The two smaller databases are checked only to open and to answer a query with an empty
        // result.
        val known = open(KnownDeviceDatabase::class.java)
        assertEquals(0, known.knownDeviceDao().getAll().blockingFirst().size)
        known.close()
        val internal = open(InternalLogDatabase::class.java)
        assertEquals(0, internal.internalLogDao().getItemsLive("sn").blockingFirst().size)
        internal.close()
    }
}
