/*
 * Reconciles locally stored devices, favorites, strain usage and reviews with the lists the server
 * returns, and converts records between database entities and server request and response objects.
 * Each diff method reads the current rows by blocking on the DAO's first emission and pairs them
 * with server entries by serial number or strain id. It returns a SyncResults of server-only
 * entries, local-only entries and changed entries. The converters share one UTC timestamp format
 * through parseDate and formatDate. Shell colors move between a stored integer, ShellColor and
 * PodColor through resolveShellColor, enum and toShellColor. Only diffUsage writes to its DAO
 * while diffing; the other methods only read and build values.
 */
package com.pax.app.devicelog2

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.pax.app.activity.vms.UserViewModel.HttpError
import com.pax.app.data.api.dto.DataSharingPrefs
import com.pax.app.data.api.dto.DeviceLocation
import com.pax.app.data.api.dto.DeviceObj
import com.pax.app.data.api.dto.DevicePairingRequest
import com.pax.app.data.api.dto.DeviceUpdateRequest
import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.PartialDeviceObj
import com.pax.app.data.api.dto.PodColor
import com.pax.app.data.api.dto.PodModel
import com.pax.app.data.api.dto.RegisteredUser
import com.pax.app.data.api.dto.ServerErrorCode
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.api.dto.StrainUsageResponse
import com.pax.app.data.api.dto.TemperatureUnit
import com.pax.app.data.api.dto.UserAssignedVariations
import com.pax.app.data.api.enumadapter.EnumTypeAdapterFactory
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.ABTestRecord
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.FavoritedStrainDetailsRecord
import com.pax.app.data.database.entity.FavoritedStrainRecord
import com.pax.app.data.database.entity.FullStrainInfo
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.database.entity.StrainReviewRecord
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.StrainUsageRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.TempMeasurement
import com.pax.app.extensions.DeviceModelMapper
import com.pax.peace.util.exhaustive
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor
import retrofit2.HttpException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SyncMapper(context: Context) {
    /**
     * Result of a diff. missingFromDB holds server entries converted to local form that have no
     * local match, and missingFromServer holds local records with no server match.
     * withUpdateFromServer holds matched entries whose contents differ, with each diff method
     * choosing the winning side by its own timestamp rule.
     */
    data class SyncResults<T, U>(
        val missingFromDB: List<T>,
        val missingFromServer: List<U>,
        val withUpdateFromServer: List<T>,
    )

    /**
     * Gson instance that carries the enum adapter factory; within this class only parseErrors uses
     * it, to read HttpError bodies.
     */
    private val gson = GsonBuilder().registerTypeAdapterFactory(EnumTypeAdapterFactory()).create()


    /**
     * Turns a failed network call into known error codes, or null when none can be derived. An
     * empty list is different from null: it means a JSON body was read but none of its messages
     * matched a known code for that status.
     */
    fun parseErrors(e: Throwable): List<ServerErrorCode>? {
        /**
         * 404 and every 5xx return before the body is read. 503 / 100 is 5, so it yields
         * SERVER_ERROR, while 400 / 100 is 4 and falls through to body parsing.
         */
        if (e is HttpException && (e.code() == 404 || e.code() / 100 == 5)) {
            return listOf(ServerErrorCode.SERVER_ERROR)
        }
        val errors = if (e is HttpException) {
            // OkHttp's string() reads the whole error body and closes it, so the body is read once
            // here and the result reused below.
            val responseString = e.response()?.errorBody()?.string()
            // With an empty body only the status code is left to match on. The first enum constant
            // whose code equals the status wins, and no match gives null.
            if (responseString == "") {
                val obj = ServerErrorCode.values().find { it.code == e.code() }
                if (obj != null) {
                    return listOf(obj)
                }
                return null
            }

            // A body that is not JSON, such as a proxy's HTML error page, matches no known code.
            val nativeErrors = try {
                gson.fromJson(responseString, HttpError::class.java)
            } catch (parseError: JsonParseException) {
                return null
            }
            // The server may send either an errors array or a single message; the single message
            // is wrapped in a list so both shapes go through the same matching.
            val knownErrors = nativeErrors.errors ?: listOf(nativeErrors.message)
            // Each received string must match a code on both status and serverError text. Strings
            // with no match are dropped, not reported, so the result can be shorter than the
            // body's error list.
            knownErrors.mapNotNull {receivedError ->
                ServerErrorCode.values().find { it.code == e.code() && it.serverError == receivedError }
            }
        } else if (e is UnknownHostException) {
            // A failed host lookup is reported as having no connection.
            listOf(ServerErrorCode.OFFLINE)
        } else {
            // Other throwables, such as a timeout, give null.
            null
        }
        return errors
    }

    /**
     * Parses the server's second-precision timestamp with a trailing Z, read as UTC. A new
     * formatter is built on each call because SimpleDateFormat is not thread-safe. Input that does
     * not match the pattern makes parse throw ParseException, so callers get an exception, not a
     * fallback date.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseDate(iso: String?): Date {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // The Z in the pattern is a quoted literal, not a zone field, so the zone must be set
        // here; without it the device's local zone would shift every parsed time.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.parse(iso) ?: error("Failed to parse date string '$iso'")
    }


    /**
     * Diffs devices by serial number. blockingFirst holds the calling thread until the DAO emits,
     * so this belongs off the main thread.
     */
    fun diffDevices(deviceDao: DeviceRecordDao, serverDevices: List<DeviceObj>)
    : SyncResults<DeviceRecord, DeviceRecord> {
        val dbDevices = deviceDao.getAll().blockingFirst()
        // Each local device is paired with the server device of the same serial, or with null; a
        // null DAO result is treated as an empty list.
        val allMatched = dbDevices?.map { knownDevice ->
            Pair(knownDevice, serverDevices.find { it.serialNumber == knownDevice.serialNumber})
        } ?: emptyList()
        // none(...) != false is true both when no local row shares the serial and when dbDevices
        // is null, so a null local list marks every server device as missing locally.
        val missingFromDb = serverDevices.filter { s ->
            dbDevices?.none { it.serialNumber == s.serialNumber } != false
        }
        // For each matched pair, this yields nothing when the two are equal after the FMP merge,
        // and otherwise the side with the later lastConnected.
        val updatableFromDb = allMatched.mapNotNull { pair -> pair.second?.let {serverDevice ->
            val serverConverted = toDeviceRecord(serverDevice)
            // A local record without an FMP setting takes the server's FMP and location fields
            val localRecord = if (pair.first.fmpGpsEnabled == null) pair.first.copy(
                fmpGpsEnabled = serverConverted.fmpGpsEnabled,
                lastKnownLocation = serverConverted.lastKnownLocation,
                lastKnownLocationPlatform = serverConverted.lastKnownLocationPlatform,
                lastKnownLocationTime = serverConverted.lastKnownLocationTime,
            ) else pair.first
            // The merge runs before comparing, so a local record that only lacks FMP data but
            // otherwise matches is not reported. createDeviceRecord leaves fmpGpsEnabled null,
            // which is what makes a new record take this path.
            if (serverConverted != localRecord) {
                // Ties and older server times keep the local record, which then lands in
                // withUpdateFromServer. The server time has whole-second precision, so a local
                // time a fraction of a second later in the same second still counts as newer.
                if (serverConverted.lastConnected > localRecord.lastConnected)
                    serverConverted
                else localRecord
            } else null
        }}
        // Local devices with no server match, returned as stored.
        val missingFromAboveFirst = allMatched.filter { it.second == null }.map { it.first }
        // Argument order follows SyncResults: server-only devices converted to records, then
        // local-only records, then changed pairs.
        return SyncResults(missingFromDb.map { toDeviceRecord(it) }, missingFromAboveFirst, updatableFromDb)
    }

    /**
     * Diffs active favorites by strain id. Unlike diffDevices, a changed pair is kept only when
     * the server copy is strictly newer; otherwise the pair is dropped rather than returning the
     * local row.
     */
    fun diffFavorites(favoritesDao: FavoritedStrainDao, serverFavorites: List<FavoriteStrainResponse>): SyncResults<FavoritedStrainDetailsRecord, FavoritedStrainRecord> {
        val dbFavorites = favoritesDao.getActive().blockingFirst()
        val allMatched = dbFavorites?.map { dbFavorite ->
            Pair(dbFavorite, serverFavorites.find { it.strainId == dbFavorite.strainId})
        } ?: emptyList()
        val missingFromDB = serverFavorites.filter {  serverFavorite ->
            dbFavorites?.none { it.strainId == serverFavorite.strainId } != false
        }
        val updatableFromDB = allMatched.mapNotNull { pair -> pair.second?.let {
            if (it.toFavoriteRecord() != pair.first) {
                // Compares the server's clientTimestamp with the local lastUpdated; equal times
                // drop the pair.
                if (parseDate(it.clientTimestamp) > pair.first.lastUpdated) it else null
            } else null
        }}
        val missingFromAbove = allMatched.filter { it.second == null }.map { it.first }
        return SyncResults(missingFromDB.map {
            // Every server favorite that reaches this point must carry its strain, or the !!
            // throws and the whole diff fails.
            val strainRecord = it.strain!!.toEntity()
            val brandRecord = it.strain!!.toBrandRecord()
            // Server entries are wrapped with their strain and brand records to form the details
            // record; the third FullStrainInfo argument is left null.
            FavoritedStrainDetailsRecord(
                favoritedStrain = it.toFavoriteRecord(),
                fullStrainResults = FullStrainInfo(
                    strain = strainRecord,
                    brandResults = brandRecord,
                    null,
                ),
                )
        }, missingFromAbove, updatableFromDB.map {
            val strainRecord = it.strain!!.toEntity()
            val brandRecord = it.strain!!.toBrandRecord()
            FavoritedStrainDetailsRecord(
                favoritedStrain = it.toFavoriteRecord(),
                fullStrainResults = FullStrainInfo(
                    strain = strainRecord,
                    brandResults = brandRecord,
                    null,
                ),
                )
        })
    }

    /**
     * Diffs usage by strain id. The details rows from the DAO are reduced to their strainUsage
     * part, so matching and comparison use only the usage record.
     */
    fun diffUsage(usageDao: StrainUsageDao, serverUsage: List<StrainUsageResponse>): SyncResults<StrainUsageDetailsRecord, StrainUsageRecord> {
        val dbUsage = usageDao.getAll().blockingFirst().map { it.strainUsage }
        val allMatched = dbUsage.map { dbUsed ->
            Pair(dbUsed, serverUsage.find { it.strain?.id == dbUsed.strainId})
        }
        val missingFromDB = serverUsage.filter {  serverUsed ->
            dbUsage.none { it.strainId == serverUsed.strain?.id }
        }
        val updatableFromDB = allMatched.mapNotNull { pair -> pair.second?.let {
            if (it.toUsageRecord() != pair.first) {
                // When the server is newer by latestClientTimestamp, the server entry is returned
                // for update. Otherwise the local row is kept, but the server's isLow flag is
                // written to it at once with the current time. This gives the diff a database side
                // effect, and the DAO call runs on the caller's thread.
                if (parseDate(it.latestClientTimestamp) > pair.first.lastUpdated) it else {
                    usageDao.updateFlagDate(pair.first.strainId, it.isLow, Date())
                    null
                }
            } else null
        }}
        // Local usage rows with no server entry for their strain.
        val missingFromAbove = allMatched.filter { it.second == null }.map { it.first }
        return SyncResults(missingFromDB.map {
            val strainRecord = it.strain!!.toEntity()
            val brandRecord = it.strain!!.toBrandRecord()
            StrainUsageDetailsRecord(strainUsage = it.toUsageRecord(), fullStrainResults = FullStrainInfo(
                strain = strainRecord,
                brandResults = brandRecord,
                null,
            ), reviewResults = null, favoriteResults = null)
        }, missingFromAbove, updatableFromDB.map {
            val strainRecord = it.strain!!.toEntity()
            val brandRecord = it.strain!!.toBrandRecord()
            StrainUsageDetailsRecord(strainUsage = it.toUsageRecord(), fullStrainResults = FullStrainInfo(
                strain = strainRecord,
                brandResults = brandRecord,
                null,
            ), reviewResults = null, favoriteResults = null)
        })
    }

    /**
     * Diffs reviews by strain id. find takes the first server review with that id, so a later
     * server review for the same strain plays no part in matching.
     */
    fun diffReviews(reviewDao: StrainReviewDao, serverReviews: List<StrainReviewResponse>)
            : SyncResults<StrainReviewRecord, StrainReviewRecord> {
        val dbReviews = reviewDao.getAll().blockingFirst()
        val allMatched = dbReviews?.map { dbReview ->
            Pair(dbReview, serverReviews.find { it.strainId == dbReview.strainId})
        } ?: emptyList()
        val missingFromDB = serverReviews.filter {  serverReview ->
            dbReviews?.none { it.strainId == serverReview.strainId } != false
        }
        val updatableFromDB = allMatched.mapNotNull { pair -> pair.second?.let {
            // The server review is converted before comparing so both sides are
            // StrainReviewRecord; its lastUpdated comes from the server's clientTimestamp.
            val serverConverted = it.toReviewRecord()
            if (serverConverted != pair.first) {
                // As in diffDevices, the later lastUpdated wins and a tie keeps the local record,
                // which then appears in withUpdateFromServer.
                if (serverConverted.lastUpdated > pair.first.lastUpdated) serverConverted else pair.first
            } else null
        }}
        val missingFromAbove = allMatched.filter { it.second == null }.map { it.first }
        return SyncResults(missingFromDB.map { it.toReviewRecord() }, missingFromAbove, updatableFromDB)
    }

    /**
     * Refreshes a stored device from live data. A blank live name keeps the stored name, and a
     * missing live shell color falls back to the model's default color value.
     */
    fun updateRecord(record: DeviceRecord, knownDevice: KnownDeviceData): DeviceRecord {
        return record.copy(
            name = knownDevice.name.ifBlank { record.name },
            shellColorValue = knownDevice.shellColorValue
                ?: DeviceModelMapper.defaultShellColor(knownDevice.model).value,
        )
    }

    /**
     * Builds the first local record for a newly seen device. fmpGpsEnabled starts null so that the
     * next diffDevices takes the server's FMP and location fields. peripheralId starts empty, a
     * missing shell color becomes 0, and both timestamps are set to now.
     */
    fun createDeviceRecord(deviceLogSyncPointer: Long, lastReadIndex: Long, shareData: Boolean, device: KnownDeviceData): DeviceRecord {
        return DeviceRecord(
            serialNumber = device.serialNumber,
            model = device.model,
            name = device.name,
            shellColorValue = device.shellColorValue ?: 0,
            logSyncOffset = deviceLogSyncPointer,
            lastLogReadIndex = lastReadIndex,
            shareData = shareData,
            peripheralId = "",
            fmpGpsEnabled = null,
            lastKnownLocation = null,
            lastKnownLocationPlatform = null,
            lastKnownLocationTime = null,
            lastSynced = Date(),
            lastConnected = Date()
        )
    }

    /**
     * Identity, name and shell color come from the record. Firmware, temperature, lock, brightness
     * and the other live state are copied from knownDevice, or are all null when knownDevice is
     * null.
     */
    fun toKnownDevice(record: DeviceRecord, knownDevice: KnownDeviceData?): KnownDeviceData {
        return KnownDeviceData(
            serialNumber = record.serialNumber,
            model = record.model,
            shellColorValue = record.shellColorValue,
            firmwareVersion = knownDevice?.firmwareVersion,
            rawTemperature = knownDevice?.rawTemperature,
            locked = knownDevice?.locked,
            brightness = knownDevice?.brightness,
            selectedColorValue = knownDevice?.selectedColorValue,
            peripheralBatteryLevel = knownDevice?.peripheralBatteryLevel,
            name = record.name,
            gameMode = knownDevice?.gameMode,
            dynamicMode = knownDevice?.dynamicMode,
            hapticsAmplitude = knownDevice?.hapticsAmplitude,
            heatingState = knownDevice?.heatingState
        )
    }

    /**
     * Maps a registered server user to a signed-in local user. uuid, peripheralId and
     * recentSearches are required: a null in any of them throws NullPointerException. lastSynced
     * and lastUpdated are both set to now.
     */
    fun toUser(token: String, serverUser: RegisteredUser): UserRecord {
        // The unit is stored as a TempMeasurement name, the form that toTemperatureUnit reads
        // back.
        val temperatureUnit = TempMeasurement.fromServerValue(serverUser.profile?.preferredTemperatureUnit)?.name
        return UserRecord(
            uuid = serverUser.uuid!!,
            token = token,
            isAnonymous = false,
            peripheralId = serverUser.peripheralId!!,
            email = serverUser.email,
            verifiedEmail = serverUser.hasVerifiedEmail,
            profileThemeId = serverUser.profile?.theme?.id,
            preferredTemperatureUnit = temperatureUnit,
            recentSearches = serverUser.recentSearches!!,
            region = serverUser.profile?.region?.name,
            searchRegion = serverUser.location?.region,
            locationIsoName = serverUser.location?.isoCode,
            locationQuery = serverUser.location?.locationQuery,
            searchDisplayLocation = serverUser.location?.displayName,
            locationIsOverridden = serverUser.location?.isOverridden ?: false,
            lastSynced = Date(),
            lastUpdated = Date(),
        )
    }

    /**
     * Converts a server device to a local record. shareData and fmpGpsEnabled default to false
     * rather than null, so a converted record never takes the FMP merge path in diffDevices. The
     * location time is parsed only when setAt is present, and lastConnected comes from
     * latestClientTimestamp.
     */
    fun toDeviceRecord(device: DeviceObj): DeviceRecord {
        return DeviceRecord(
            serialNumber = device.serialNumber,
            model = toModel(device.model),
            name = device.deviceName,
            shellColorValue = toShellColor(toModel(device.model), device.shellColor).value,
            logSyncOffset = device.logSyncOffset,
            lastLogReadIndex = device.lastLogReadIndex,
            shareData = device.dataSharingPreferences?.shareData ?: false,
            peripheralId = device.peripheralId ?: "",
            fmpGpsEnabled = device.dataSharingPreferences?.shareLocationData ?: false,
            lastKnownLocation = device.location?.let { Pair(it.latitude, it.longitude) },
            lastKnownLocationPlatform = device.location?.appType,
            lastKnownLocationTime = device.location?.setAt?.let { parseDate(it) },
            lastConnected = parseDate(device.latestClientTimestamp ?: ""),
            lastSynced = Date()
        )
    }

    /**
     * Builds the pairing request. For anonymous users shareLocationData is sent as null.
     * clientTimestamp is the device's lastConnected in the shared UTC format.
     */
    fun toServerDevice(device: DeviceRecord, isAnonymous: Boolean): DevicePairingRequest {
        return DevicePairingRequest(
            device = DeviceObj(
                serialNumber = device.serialNumber,
                model = toServerModel(device.model),
                deviceName = device.name,
                shellColor = resolveShellColor(device.model, device.shellColorValue),
                logSyncOffset = device.logSyncOffset,
                lastLogReadIndex = device.lastLogReadIndex,
                dataSharingPreferences = DataSharingPrefs(
                    shareData = device.shareData,
                    shareLocationData = if (isAnonymous) null else device.fmpGpsEnabled,
                ),
                peripheralId = device.peripheralId,
                location = if (device.lastKnownLocation != null && device.lastKnownLocationPlatform != null) {
                    // A location is sent only when both the coordinates and the platform are
                    // stored; having only one of them sends no location.
                    DeviceLocation(
                        latitude = device.lastKnownLocation.first,
                        longitude = device.lastKnownLocation.second,
                        appType = device.lastKnownLocationPlatform,
                    )
                } else null
            ),
            clientTimestamp = formatDate(device.lastConnected)
        )
    }

    /**
     * Builds a partial update that leaves out serial, model, last read index and peripheral id.
     * Unlike toServerDevice, shareLocationData is sent as stored with no anonymous check.
     * clientTimestamp is the last location time, or now when none is stored.
     */
    fun toServerUpdate(device: DeviceRecord): DeviceUpdateRequest {
        return DeviceUpdateRequest(
            device = PartialDeviceObj(
                deviceName = device.name,
                shellColor = resolveShellColor(device.model, device.shellColorValue),
                logSyncOffset = device.logSyncOffset,
                dataSharingPreferences = DataSharingPrefs(
                    shareData = device.shareData,
                    shareLocationData = device.fmpGpsEnabled
                ),
                location = if (device.lastKnownLocation != null && device.lastKnownLocationPlatform != null) {
                    DeviceLocation(
                        latitude = device.lastKnownLocation.first,
                        longitude = device.lastKnownLocation.second,
                        appType = device.lastKnownLocationPlatform,
                    )
                } else null
            ),
            clientTimestamp = formatDate(device.lastKnownLocationTime ?: Date())
        )
    }

    /**
     * strainId, desiredEffects and strainEffects must be non-null or this throws. lastUpdated
     * carries the server's clientTimestamp so that diffReviews can compare it.
     */
    private fun StrainReviewResponse.toReviewRecord(): StrainReviewRecord {
        return StrainReviewRecord(
            strainId = strainId!!,
            reviewId = reviewId,
            starRating = rating,
            effects = desiredEffects!!,
            strainEffects = strainEffects!!,
            notes = notes,
            lastSynced = Date(),
            lastUpdated = parseDate(clientTimestamp)
        )
    }

    /**
     * strain, its id and podSerialNumbers are required. lastUpdated repeats latestClientTimestamp,
     * the same value diffUsage compares against.
     */
    private fun StrainUsageResponse.toUsageRecord() = StrainUsageRecord(
        strainId = strain!!.id!!,
        podSerials = podSerialNumbers!!,
        firstUse = parseDate(earliestClientTimestamp),
        recentUse = parseDate(latestClientTimestamp),
        isLow = isLow,
        wasScanned = wasScanned,
        lastSynced = Date(),
        lastUpdated = parseDate(latestClientTimestamp)
    )

    /**
     * Only the strain id and timestamps are kept; lastSynced is the time of conversion.
     */
    private fun FavoriteStrainResponse.toFavoriteRecord() = FavoritedStrainRecord(
        strainId = strainId!!,
        lastSynced = Date(),
        lastUpdated = parseDate(clientTimestamp)
    )

    /**
     * Reads a stored TempMeasurement name back into the server unit. Uppercasing with Locale.ROOT
     * makes the match case-insensitive without locale-specific casing rules; null or any other
     * name gives null.
     */
    fun String?.toTemperatureUnit(): TemperatureUnit? {
        return when (this?.uppercase(Locale.ROOT)) {
            TempMeasurement.METRIC.name -> TemperatureUnit.CELSIUS
            TempMeasurement.IMPERIAL.name -> TemperatureUnit.FAHRENHEIT
            else -> null
        }
    }

    /**
     * A when without else: adding a Model constant stops compilation until the constant is mapped
     * here and in toModel. The two functions are exact inverses, with INTERNAL paired to ERA_PRO.
     */
    fun toServerModel(model: Model): PodModel {
        return when (model) {
            Model.ERA -> PodModel.ERA
            Model.PAX3 -> PodModel.PAX_3
            Model.PAX35 -> PodModel.PAX_3_5
            Model.INTERNAL -> PodModel.ERA_PRO
        }
    }

    fun toModel(model: PodModel): Model {
        return when (model) {
            PodModel.ERA -> Model.ERA
            PodModel.PAX_3 -> Model.PAX3
            PodModel.PAX_3_5 -> Model.PAX35
            PodModel.ERA_PRO -> Model.INTERNAL
        }
    }

    /**
     * Reads a stored integer color in the family the model uses: ERA and INTERNAL values are
     * ShellColorSet, PAX3 and PAX35 values are ShellColorCode. A value unknown to that family
     * throws IllegalStateException naming the model and the value.
     */
    private fun resolveShellColor(model: Model, shellColorValue: Int): PodColor {
        return when (model) {
            Model.ERA,
            Model.INTERNAL -> ShellColor.ShellColorSet.fromValue(shellColorValue)?.let { enum(it) }
            Model.PAX3,
            Model.PAX35 -> ShellColor.ShellColorCode.fromValue(shellColorValue)?.let { enum(it) }
        } ?: error("Unable to parse model $model shell color $shellColorValue")
    }

    /**
     * Maps a device color to the server color. This is not one-to-one: four device colors become
     * MATTE_BLACK, and MATTE_SILVER, MATTE_RED and MATTE_JADE each come from one Set option and
     * one Code option. A round trip through toShellColor can therefore change the stored option:
     * SetOption6 on an ERA becomes MATTE_BLACK, then SetOption0.
     */
    fun enum(shellColor: ShellColor): PodColor = when (shellColor) {
        ShellColor.ShellColorSet.SetOption0
        -> PodColor.MATTE_BLACK
        ShellColor.ShellColorSet.SetOption7
        -> PodColor.MATTE_SILVER
        ShellColor.ShellColorCode.CodeOption0
        -> PodColor.GLOSSY_BLACK
        ShellColor.ShellColorCode.CodeOption1
        -> PodColor.GLOSSY_SILVER
        ShellColor.ShellColorCode.CodeOption2
        -> PodColor.GLOSSY_GOLD
        ShellColor.ShellColorCode.CodeOption3
        -> PodColor.GLOSSY_ROSE_GOLD
        ShellColor.ShellColorCode.CodeOption4
        -> PodColor.GLOSSY_RED
        ShellColor.ShellColorCode.CodeOption5
        -> PodColor.BLUE
        ShellColor.ShellColorCode.CodeOption6
        -> PodColor.MATTE_BLACK
        ShellColor.ShellColorCode.CodeOption7
        -> PodColor.MATTE_SILVER
        ShellColor.ShellColorCode.CodeOption8
        -> PodColor.MATTE_ROSE_GOLD
        ShellColor.ShellColorCode.CodeOption9
        -> PodColor.MATTE_TEAL
        ShellColor.ShellColorCode.CodeOption10
        -> PodColor.MATTE_FUCHSIA
        ShellColor.ShellColorSet.SetOption11
        -> PodColor.MATTE_RED
        ShellColor.ShellColorSet.SetOption12
        -> PodColor.MATTE_JADE
        ShellColor.ShellColorCode.CodeOption11
        -> PodColor.MATTE_RED
        ShellColor.ShellColorCode.CodeOption12
        -> PodColor.MATTE_JADE
        ShellColor.ShellColorSet.SetOption6
        -> PodColor.MATTE_BLACK
        ShellColor.ShellColorCode.CodeOption13
        -> PodColor.BURGUNDY
        ShellColor.ShellColorCode.CodeOption14
        -> PodColor.SAGE
        ShellColor.ShellColorCode.CodeOption15
        -> PodColor.SAND
        ShellColor.ShellColorCode.CodeOption16
        -> PodColor.MATTE_BLACK
        ShellColor.ShellColorSet.SetOption19
        -> PodColor.SAPPHIRE
        ShellColor.ShellColorCode.CodeOption17
        -> PodColor.AMBER
        ShellColor.ShellColorCode.CodeOption18
        -> PodColor.SHADOW_RAIN
        ShellColor.ShellColorCode.CodeOption19
        -> PodColor.MIDNIGHT_RAIN
        ShellColor.ShellColorCode.CodeOption27
        -> PodColor.OCEAN

    }.also {
        it.exhaustive
    }

    /**
     * Maps a server color back to a device color. Only MATTE_BLACK, MATTE_SILVER, MATTE_RED and
     * MATTE_JADE depend on the model, taking the Set option for ERA and INTERNAL and the Code
     * option otherwise. Every other color gives the same option for any model. For example,
     * MATTE_RED on a PAX3 gives CodeOption11, which enum maps back to MATTE_RED.
     */
    fun toShellColor(model: Model, shellColor: PodColor): ShellColor  {
        val isEraModel = model == Model.ERA || model == Model.INTERNAL
        return when (shellColor) {
            PodColor.GLOSSY_BLACK
            -> ShellColor.ShellColorCode.CodeOption0
            PodColor.GLOSSY_SILVER
            -> ShellColor.ShellColorCode.CodeOption1
            PodColor.GLOSSY_GOLD
            -> ShellColor.ShellColorCode.CodeOption2
            PodColor.GLOSSY_ROSE_GOLD
            -> ShellColor.ShellColorCode.CodeOption3
            PodColor.GLOSSY_RED
            -> ShellColor.ShellColorCode.CodeOption4
            PodColor.BLUE
            -> ShellColor.ShellColorCode.CodeOption5
            PodColor.MATTE_BLACK
            -> if (isEraModel) ShellColor.ShellColorSet.SetOption0 else ShellColor.ShellColorCode.CodeOption6
            PodColor.MATTE_SILVER
            -> if (isEraModel) ShellColor.ShellColorSet.SetOption7 else ShellColor.ShellColorCode.CodeOption7
            PodColor.MATTE_ROSE_GOLD
            -> ShellColor.ShellColorCode.CodeOption8
            PodColor.MATTE_TEAL
            -> ShellColor.ShellColorCode.CodeOption9
            PodColor.MATTE_FUCHSIA
            -> ShellColor.ShellColorCode.CodeOption10
            PodColor.MATTE_RED
            -> if (isEraModel) ShellColor.ShellColorSet.SetOption11 else ShellColor.ShellColorCode.CodeOption11
            PodColor.MATTE_JADE
            -> if (isEraModel) ShellColor.ShellColorSet.SetOption12 else ShellColor.ShellColorCode.CodeOption12
            // ONYX shares CodeOption6 with MATTE_BLACK on non-ERA models, so enum turns it back
            // into MATTE_BLACK, not ONYX.
            PodColor.ONYX
            -> ShellColor.ShellColorCode.CodeOption6
            PodColor.BURGUNDY
            -> ShellColor.ShellColorCode.CodeOption13
            PodColor.SAGE
            -> ShellColor.ShellColorCode.CodeOption14
            PodColor.SAND
            -> ShellColor.ShellColorCode.CodeOption15
            PodColor.AMBER
            -> ShellColor.ShellColorCode.CodeOption17
            PodColor.SAPPHIRE
            -> ShellColor.ShellColorSet.SetOption19
            PodColor.OCEAN
            -> ShellColor.ShellColorCode.CodeOption27
            PodColor.SHADOW_RAIN
            -> ShellColor.ShellColorCode.CodeOption18
            PodColor.MIDNIGHT_RAIN
            -> ShellColor.ShellColorCode.CodeOption19
        }
    }

    /**
     * Inverse of parseDate, with the same pattern and UTC zone. Milliseconds are not written, so a
     * Date that is formatted and parsed back is truncated to whole seconds.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(date)
    }

    /**
     * Turns the server's assigned experiment variations into one record per experiment, each
     * tagged with the user's uuid. assignedVariations and each experiment and variation code must
     * be present, or the mapping throws.
     */
    fun toDeviceLogs(response: UserAssignedVariations, uuid: String): List<ABTestRecord> {
        return response.assignedVariations!!.map {
            ABTestRecord(uuid = uuid, experimentCode = it.experimentCode!!, variationCode = it.variationCode!!)
        }
    }
}
