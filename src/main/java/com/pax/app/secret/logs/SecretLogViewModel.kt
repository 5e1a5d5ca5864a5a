/*
 * Supplies a device list and a live log list for the selected device, and builds tab-separated
 * exports that are shared through a send intent. selectDevice pushes a device into a replaying
 * subject. logFlow then switches to the internal or era DAO stream for that device and maps each
 * stored record into a SecretLogItem. createShareIntent instead reads a one-shot snapshot and
 * renders it as a header line plus one line per record. It hands the lines to ShareExportFunction,
 * which writes the file and wraps it in the intent. The two sources store times in different
 * units, and each path converts them separately.
 */
package com.pax.app.secret.logs

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import com.pax.app.App
import com.pax.app.R
import com.pax.app.data.database.Converters
import com.pax.app.data.database.EraLogDatabase
import com.pax.app.data.database.InternalLogDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.DeviceLogDao
import com.pax.app.data.database.dao.InternalLogRecordDao
import com.pax.app.data.database.entity.EraLogRecord
import com.pax.app.data.database.entity.InternalLogRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.model.EraDeviceLog
import com.pax.app.data.model.InternalDeviceLog
import com.pax.peace.util.BinaryReader
import com.pax.peace.models.Model
import com.pax.peace.models.events.EventDecoder
import com.pax.peace.models.events.LogEvent
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.nio.BufferUnderflowException
import java.util.Date

/**
 * DAOs can be passed in; when omitted, each default is taken from its database obtained with the
 * application context.
 */
class SecretLogViewModel(private val knownDeviceDao: KnownDeviceDao = KnownDeviceDatabase.getDatabase(App.get()).knownDeviceDao,
                         private val logDao: InternalLogRecordDao = InternalLogDatabase.getDatabase(App.get()).internalLogDao,
                         private val eraLogDao: DeviceLogDao = EraLogDatabase.getDatabase(App.get()).deviceLogDao) : ViewModel() {

    /**
     * Keeps the most recently selected device and replays it to new subscribers; nothing is
     * emitted until selectDevice is first called, so logs stays silent until then.
     */
    private val selectedDeviceSubject: BehaviorSubject<SecretLogDeviceVm> = BehaviorSubject.create<SecretLogDeviceVm>()

    /**
     * Each read calls getAll again, returning a new Flowable rather than a shared one.
     */
    val knownDevices: Flowable<List<KnownDeviceData>>
        get() = knownDeviceDao.getAll()

    /**
     * Only the latest device is kept under backpressure, and switchMap cancels the previous
     * device's stream whenever a new device arrives, so rows from an earlier selection never mix
     * into the current list.
     */
    private val logFlow: Flowable<List<SecretLogItem>> = selectedDeviceSubject.toFlowable(BackpressureStrategy.LATEST)
            .observeOn(Schedulers.io())
            .switchMap { device ->
                if (device.model == Model.INTERNAL) {
                    return@switchMap logDao.getItemsLive(device.serialNumber)
                            .map { list -> list.map { toInternalEntry(Converters.recordToInternalDeviceLog(it)) } }
                } else {
                    // Every model that is not INTERNAL falls into this branch, whereas
                    // createShareIntent checks for ERA explicitly.
                    return@switchMap eraLogDao.observeLogsForDevice(device.serialNumber)
                            .map { list -> list.map { toEraEntry(Converters.recordToEraDeviceLog(it)) } }
                }
            }

    /**
     * Returns the same logFlow instance on every read, so all observers follow one device
     * selection.
     */
    val logs: Flowable<List<SecretLogItem>>
        get() = logFlow

    fun selectDevice(secretLogDeviceVm: SecretLogDeviceVm) {
        selectedDeviceSubject.onNext(secretLogDeviceVm)
    }

    /**
     * Reads a snapshot rather than the live stream; the returned Single emits one intent after the
     * file is written, and any DAO or file error arrives as that Single's error.
     */
    fun createShareIntent(context: Context, item: SecretLogDeviceVm): Single<Intent> {
        var eventCsvList: Single<List<String>>
        if (item.model == Model.INTERNAL) {
            eventCsvList = logDao.getItems(item.serialNumber)
                    .map { list -> buildInternalCsv(list) }
        } else if (item.model == Model.ERA) {
            eventCsvList = eraLogDao.getAllLogsForDevice(item.serialNumber)
                    .map { list -> buildEraCsv(list) }
        } else {
            // Models other than INTERNAL and ERA export one placeholder line, which the intent
            // text then reports as 0 events.
            eventCsvList = Single.just(listOf("unable to process"))
        }
        return eventCsvList.map(ShareExportFunction(context, item))
    }

    private class ShareExportFunction(private val context: Context, private val item: SecretLogDeviceVm) : Function<List<String>, Intent> {
        override fun apply(list: List<String>): Intent {
            // Writes into the app's external documents directory; a later export with the same
            // model, name, serial and firmware overwrites this file, because FileOutputStream
            // truncates it.
            val logFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    "log_export-${item.model}-${item.name}-${item.serialNumber}-${item.firmwareVersion}.csv")

            // use closes the stream even if a write throws; every line, including the last, ends
            // with a newline.
            FileOutputStream(logFile)
                    .use { stream ->
                        list.forEach { line ->
                            stream.write("${line}\n".toByteArray())
                        }
                    }

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = URLConnection.guessContentTypeFromName(logFile.getName())
            // The content URI comes from FileProvider with the authority held in a string
            // resource, and the read-permission flag added below lets the receiving app open it.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.content_provider), logFile))
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Log Export: ${item.name} [${item.serialNumber}] ")
            // The event count subtracts one for the header line, so a header plus 12 records
            // reports 12 events.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Rough export of ${item.model} device logs [${list.size - 1} events] as of ${Date()}. Device running firmware ${item.firmwareVersion} at time of export. App running 4.7.4 [633]")
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return sendIntent
        }
    }

    /**
     * Clears the serial number from both stores whatever its model, since no model is passed in.
     */
    fun deleteLogs(serialNumber: String) {
        logDao.deleteItems(serialNumber)
        eraLogDao.deleteAllLogsForDevice(serialNumber)
    }

    /**
     * Era times are whole seconds and are multiplied by 1000 for Date; for example, eventTime 90
     * becomes Date(90000), 90 seconds after the epoch.
     */
    private fun buildEraCsv(list: List<EraLogRecord>): List<String> {
        return ArrayList(listOf("id\tserial number\tmodel\tlog event type (name)\tlog event type (number)\tevent time (date)\tevent time (number)\tadjusted event time (date)\tadjusted event time (number)\tdata\tsent to server"))
                .apply {
                    this.addAll(list.map { record ->
                        "${record.id}" +
                                "\t${record.serialNumber}" +
                                "\t${record.model}" +
                                "\t${record.eraLogType}" +
                                "\t${record.eraLogType.code}" +
                                "\t${Date(record.eventTime * 1000)}" +
                                "\t${record.eventTime}" +
                                "\t${Date(record.adjustedEventTime * 1000)}" +
                                "\t${record.adjustedEventTime}" +
                                "\t${record.data}" +
                                "\t${record.sentToServer}"
                    })
                }

    }

    /**
     * Internal times are divided by 1000 before building Date, so they are treated as
     * microseconds; for example, 5000000 becomes Date(5000). Integer division drops the
     * sub-millisecond part.
     */
    private fun buildInternalCsv(list: List<InternalLogRecord>): List<String> {
        return ArrayList(listOf("event index\tserial number\tlog event type (name)\tlog event type (number)\tevent time (date)\tevent time (number)\tadjusted event time (date)\tadjusted event time (number)\tdata\tcrc\tsent to server\tparsedDataString"))
                .apply {
                    this.addAll(list.map { record ->
                        val dataString = if (record.data.isEmpty()) "" else "0x${BinaryReader.toHex(record.data)}"
                        var parsedDataString = ""
                        // A payload too short for its type yields NoPayloadEvent and an empty
                        // parsed column; any other decode exception propagates and errors the
                        // export Single.
                        val parsedEvent: LogEvent = try {
                            EventDecoder().decode(record.data, record.eraLogType)
                        } catch (e: BufferUnderflowException) {
                            LogEvent.NoPayloadEvent
                        }

                        if (parsedEvent !is LogEvent.NoPayloadEvent) {
                            parsedDataString = parsedEvent.toString()
                        }

                        ("${record.eventIndex}" +
                                "\t${record.serialNumber}" +
                                "\t${record.eraLogType}" +
                                "\t${record.eraLogType.value}" +
                                "\t${Date(record.eventTime / 1000)}" +
                                "\t${record.eventTime}" +
                                "\t${Date(record.adjustedEventTime / 1000)}" +
                                "\t${record.adjustedEventTime}" +
                                "\t$dataString" +
                                "\t${record.crc}" +
                                "\t${record.sentToServer}" +
                                "\t$parsedDataString")
                    })
                }
    }

    /**
     * When adjustedEventTime is positive, it becomes both the display time and the adjusted time;
     * otherwise eventTime is shown and the adjusted time is null. For example, eventTime 10 with
     * adjusted 0 gives Date(10000) and null.
     */
    private fun toEraEntry(log: EraDeviceLog): SecretLogItem {
        return SecretLogItem(
                log.index.toString(),
                log.eventType.name,
                if (log.adjustedEventTime > 0) Date(log.adjustedEventTime * 1000) else Date(log.eventTime * 1000),
                if (log.adjustedEventTime > 0) Date(log.adjustedEventTime * 1000) else null,
                log.data.toString(),
                null)
    }

    /**
     * The identifier pairs the event index with the record index, so eventIndex 7 and index 3 give
     * "7 [3]"; the type shows its name and number the same way.
     */
    private fun toInternalEntry(log: InternalDeviceLog): SecretLogItem {
        return SecretLogItem(
                "${log.eventIndex} [${log.index}]",
                "${log.eventType.name} [${log.eventType.value}]",
                Date(log.eventTime / 1000),
                if (log.adjustedTime > 0) Date(log.adjustedTime / 1000) else null,
                if (log.data.isEmpty()) "" else "0x${BinaryReader.toHex(log.data)}",
                try {
                    // Every exception is caught here and shown as text, so one bad record cannot
                    // fail the live list; events without a payload get a null description.
                    EventDecoder().decode(log.data, log.eventType).let { if (it is LogEvent.NoPayloadEvent) null else it.toString() }
                } catch (e: Exception) {
                    "Parse Error: $e"
                })
    }
}
