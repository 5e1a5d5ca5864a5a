/*
 * Converts between the app's model types and the plain values kept in the Room database. Functions
 * marked @TypeConverter turn single column values into Int, Long or String and back: enums, dates,
 * firmware versions, lists and pairs. The unannotated mappers copy whole entities (known devices,
 * Era logs and internal logs) to and from model objects field by field. Lists are packed into one
 * string using newline, space, tab or comma separators, and each reader splits on the separator
 * its writer joins with, so each pair must change together. Several readers drop entries they
 * cannot map, and two fall back to a default constant instead of null.
 */
package com.pax.app.data.database

import androidx.room.TypeConverter
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.api.dto.PodResponse.EffectData
import com.pax.app.data.database.entity.CoABatchResult.CoAComponent
import com.pax.app.data.database.entity.CoABatchResult.CoATestResult
import com.pax.app.data.database.entity.EraLogRecord
import com.pax.app.data.database.entity.InternalLogRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.EraDeviceLog
import com.pax.app.data.model.InternalDeviceLog
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.State
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.peace.models.AnimationType
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.events.LogEventCode
import com.pax.peace.models.events.LogEventType
import java.util.Date

/**
 * This class converts data types so that they can be saved in the Room database
 */
class Converters {

    companion object {

        @TypeConverter
        @JvmStatic
        fun modelToName(model: Model): String {
            return model.name
        }

        @TypeConverter
        @JvmStatic
        fun modelFromString(value: String): Model {
            // valueOf throws IllegalArgumentException when the stored text is not the name of a
            // Model constant; modelToName writes that name, so values written here read back.
            return Model.valueOf(value)
        }

        @TypeConverter
        @JvmStatic
        fun colorToInteger(status: DeviceStatus?): Int? {
            return status?.value
        }

        @TypeConverter
        @JvmStatic
        fun colorFromInteger(integer: Int?): DeviceStatus? {
            return DeviceStatus.fromValue(integer)
        }

        /**
         * Reads the record's shellColor and selectedColor, whereas knownDeviceToRecord fills
         * shellColorValue and selectedColorValue, so on the record side those two fields are held
         * as numbers.
         */
        fun recordToKnownDevice(value: KnownDeviceData): KnownDevice {
            return value.run {
                KnownDevice(
                    serialNumber= serialNumber,
                    model= model,
                    shellColor= shellColor,
                    firmwareVersion= firmwareVersion,
                    rawTemperature= rawTemperature,
                    locked= locked,
                    brightness= brightness,
                    selectedColor= selectedColor,
                    peripheralBatteryLevel= peripheralBatteryLevel,
                    name= name,
                    gameMode= gameMode,
                    dynamicMode= dynamicMode,
                    hapticsAmplitude= hapticsAmplitude,
                    heatingState= heatingState
                )
            }
        }

         fun knownDeviceToRecord(knownDevice: KnownDevice): KnownDeviceData {
            return knownDevice.run {
                KnownDeviceData(
                    serialNumber= serialNumber,
                    model= model,
                    shellColorValue= shellColor?.value,
                    firmwareVersion= firmwareVersion,
                    rawTemperature= rawTemperature,
                    locked= locked,
                    brightness= brightness,
                    // the selected color is stored as its index in the model's color scheme
                    selectedColorValue= when (model) {
                        // The when is used as a value and has no else branch, so it must list
                        // every Model constant, and adding a constant stops compilation until a
                        // branch is added here. PAX3 and PAX35 share NightSkin. If an ERA's
                        // selectedColor is the third entry of DaySkin.getAll(), the stored value
                        // is 2; indexOf gives -1 when the color is not in the scheme.
                        Model.ERA -> ColorScheme.DaySkin.getAll().indexOf(selectedColor)
                        Model.PAX3 -> ColorScheme.NightSkin.getAll().indexOf(selectedColor)
                        Model.PAX35 -> ColorScheme.NightSkin.getAll().indexOf(selectedColor)
                        Model.INTERNAL -> ColorScheme.BasicSkin.getAll().indexOf(selectedColor)
                    },
                    peripheralBatteryLevel= peripheralBatteryLevel,
                    name= name,
                    gameMode= gameMode,
                    dynamicMode= dynamicMode,
                    hapticsAmplitude= hapticsAmplitude,
                    heatingState= heatingState
                )
            }
        }

        fun recordToEraDeviceLog(eraLogRecord: EraLogRecord): EraDeviceLog {
            return eraLogRecord.run {
                EraDeviceLog(
                    id= id,
                    deviceSerialNumber= serialNumber,
                    model= model,
                    eventType= eraLogType,
                    eventTime= eventTime,
                    index= eventIndex,
                    adjustedEventTime= adjustedEventTime,
                    data= data,
                    sentToServer= sentToServer
                )
            }
        }

        /**
         * A null id becomes 0 in the record; the other fields copy across under the record's
         * names.
         */
        fun eraDeviceLogToRecord(eraDeviceLog: EraDeviceLog): EraLogRecord {
            return eraDeviceLog.run {
                EraLogRecord(
                    id= id ?: 0,
                    serialNumber= deviceSerialNumber,
                    model= model,
                    eraLogType= eventType,
                    eventTime= eventTime,
                    eventIndex= index,
                    adjustedEventTime= adjustedEventTime,
                    data= data,
                    sentToServer= sentToServer
                )
            }
        }

        /**
         * Only names differ between the two shapes: serialNumber maps to deviceSerialNumber,
         * eraLogType to eventType, and adjustedEventTime to adjustedTime.
         * internalDeviceLogToRecord applies the same renames in reverse.
         */
        fun recordToInternalDeviceLog(internalLogRecord: InternalLogRecord): InternalDeviceLog {
            return internalLogRecord.run {
                InternalDeviceLog(
                    index= index,
                    deviceSerialNumber= serialNumber,
                    eventTime= eventTime,
                    eventIndex= eventIndex,
                    eventType= eraLogType,
                    data= data,
                    crc= crc,
                    adjustedTime= adjustedEventTime,
                    sentToServer= sentToServer,
                    pulledFromDevice= pulledFromDevice
                )
            }
        }

        fun internalDeviceLogToRecord(internalDeviceLog: InternalDeviceLog): InternalLogRecord {
            return internalDeviceLog.run {
                InternalLogRecord(
                    index = index,
                    serialNumber = deviceSerialNumber,
                    eventTime = eventTime,
                    eventIndex = eventIndex,
                    eraLogType = eventType,
                    data = data,
                    crc = crc,
                    adjustedEventTime = adjustedTime,
                    sentToServer = sentToServer,
                    pulledFromDevice = pulledFromDevice
                )
            }
        }

        @TypeConverter
        @JvmStatic
        fun millisToDate(millis: Long?): Date? {
            // The Long is milliseconds since the epoch, the same value dateToMillis reads from
            // Date.time; null passes through both ways.
            return millis?.let { Date(it) }
        }

        @TypeConverter
        @JvmStatic
        fun dateToMillis(date: Date?): Long? {
            return date?.time
        }

        @TypeConverter
        @JvmStatic
        fun textToIntPair(text: String?): Pair<Double, Double>? {
            // doublePairToText writes Pair(1.5, 2.0) as "1.5,2.0", which splits here into ["1.5",
            // "2.0"] and yields Pair(1.5, 2.0). Text without a comma throws on it[1], and a
            // non-numeric part throws NumberFormatException.
            return text?.split(",")?.let {
                Pair(it[0].toDouble(), it[1].toDouble())
            }
        }

        @TypeConverter
        @JvmStatic
        fun doublePairToText(doublePair: Pair<Double, Double>?): String? {
            return doublePair?.let { "${it.first},${it.second}" }
        }

        @TypeConverter
        @JvmStatic
        fun textToLineList(text: String?): List<CoATestResult>? {
            // Each line becomes one CoATestResult through its single-argument constructor.
            // lineListToText writes only each result's testName, one per line.
            return text?.split("\n")?.map { CoATestResult(it) }
        }

        @TypeConverter
        @JvmStatic
        fun lineListToText(lineList: List<CoATestResult>?): String? {
            return lineList?.joinToString(separator = "\n") { it.testName }
        }

        @TypeConverter
        @JvmStatic
        fun connectionTypeFromString(string: String?): ClientPlatform? {
            // Unlike the nullable readers that drop unknown entries, an unknown platform name
            // makes valueOf throw.
            return string?.let { ClientPlatform.valueOf(string) }
        }

        @TypeConverter
        @JvmStatic
        fun connectionTypeToName(connectionType: ClientPlatform?): String? {
            return connectionType?.name
        }

        @TypeConverter
        @JvmStatic
        fun textToStates(text: String?): List<State>? {
            // States are stored as abbreviations separated by single spaces. "A B" becomes two
            // lookups, and any token that fromAbbreviation cannot match is dropped, not kept as
            // null.
            return text?.split(" ")?.mapNotNull { State.fromAbbreviation(it) }
        }

        @TypeConverter
        @JvmStatic
        fun statesToText(states: List<State>?): String? {
            return states?.joinToString(" ") { it.abbreviatedName }
        }

        @TypeConverter
        @JvmStatic
        fun textToPageList(text: String?): List<CoAComponent>? {
            return text?.split("\n")?.mapNotNull {
                // Each line must hold exactly one tab. For example, "X\t21.5" becomes
                // CoAComponent("X", 21.5f), and lines with no tab or several tabs are skipped. A
                // second part that is not a number throws NumberFormatException.
                it.split("\t").takeIf { parts -> parts.size == 2 }?.let { parts ->
                    CoAComponent(parts[0], parts[1].toFloat())
                }
            }
        }

        @TypeConverter
        @JvmStatic
        fun pageListToText(pageList: List<CoAComponent>?): String? {
            return pageList?.joinToString("\n") { "${it.name}\t${it.percentage}" }
        }

        @TypeConverter
        @JvmStatic
        fun textToStringList(text: String?): List<String>? {
            // "".split("\n") yields one empty string, so the empty case is handled first. That way
            // an empty list written by stringListToText as "" reads back as an empty list, not as
            // [""].
            return if (text == "") {
                listOf<String>()
            } else text?.split("\n")
        }

        @TypeConverter
        @JvmStatic
        fun stringListToText(stringList: List<String>?): String? {
            return stringList?.joinToString("\n")
        }

        @TypeConverter
        @JvmStatic
        fun headerFromCode(code: Int?): DevicePreset? {
            // A null code, or one that matches no preset's value, gives null.
            return DevicePreset.values().find { it.value == code }
        }

        @TypeConverter
        @JvmStatic
        fun findHeaderByCode(code: Int): LogEventCode {
            // Takes a non-null Int and never returns null: unknown codes map to
            // LogEventCode.UNKNOWN. eraLogTypeToValue writes the value back.
            return LogEventCode.fromValue(code)?: LogEventCode.UNKNOWN
        }

        @TypeConverter
        @JvmStatic
        fun headerToInteger(deviceHeader: DevicePreset?): Int? {
            return deviceHeader?.value
        }

        @TypeConverter
        @JvmStatic
        fun textToFirmwareVersion(text: String?): FirmwareVersion? {
            // Reading hands the stored text to FirmwareVersion.parse, while writing stores
            // fw.toString(), so those two formats must agree for a value to survive storage.
            return text?.let { FirmwareVersion.parse(it) }
        }

        @TypeConverter
        @JvmStatic
        fun firmwareVersionToString(fw: FirmwareVersion?): String? {
            return fw?.toString()
        }

        @TypeConverter
        @JvmStatic
        fun textToStrainEffects(text: String?): List<StrainEffect>? {
            // Stored as numeric values separated by spaces. "2 5 x" keeps 2 and 5, drops "x"
            // because toIntOrNull gives null, then drops any number fromValue does not know. An
            // empty list is written as "", which splits to [""] and reads back empty.
            return text?.split(" ")
                    ?.mapNotNull { it.toIntOrNull() }
                    ?.mapNotNull { StrainEffect.fromValue(it) }
        }

        @TypeConverter
        @JvmStatic
        fun strainEffectsToText(strainEffects: List<StrainEffect>?): String? {
            return strainEffects
                    ?.map { it.value }
                    ?.joinToString(" ")
        }

        @TypeConverter
        @JvmStatic
        fun textToDesiredEffects(text: String?): List<DesiredEffect>? {
            // Uses the same space-separated numeric format and dropping rules as
            // textToStrainEffects, with DesiredEffect values.
            return text
                    ?.split(" ")
                    ?.mapNotNull { it.toIntOrNull() }
                    ?.mapNotNull { DesiredEffect.fromValue(it) }
        }

        @TypeConverter
        @JvmStatic
        fun desiredEffectsToText(desiredEffects: List<DesiredEffect>?): String? {
            return desiredEffects
                    ?.map { it.value }
                    ?.joinToString(" ")
        }

        @TypeConverter
        @JvmStatic
        fun textToScheduleList(text: String?): List<EffectData>? {
            // Each line holds four comma-separated fields: effect value, effectReviews,
            // percentUsersSelected and bpSelected. "" is handled first so that an empty schedule
            // reads back as an empty list.
            return if (text == "") {
                listOf()
            } else text?.split("\n")?.mapNotNull {
                val parts = it.split(",")
                // For example, "3,12,40,true" gives EffectData(fromValue(3), 12, 40, true). Lines
                // without exactly four parts, or whose effect value fromValue rejects, are
                // skipped. A non-integer field throws, and any last field other than "true"
                // (ignoring case) reads as false.
                val strainEffect = parts.takeIf { parts.size == 4 }?.let {
                    StrainEffect.fromValue(parts[0].toInt())
                }
                strainEffect?.let { effect ->
                    EffectData(effect, parts[1].toInt(), parts[2].toInt(), parts[3].toBoolean())
                }
            }
        }

        @TypeConverter
        @JvmStatic
        fun scheduleListToText(scheduleList: List<EffectData>?): String? {
            // An empty list is written as "" and null as null, so the reader can tell the two
            // apart.
            return if (scheduleList?.isEmpty() == true) {
                ""
            } else{
                scheduleList?.joinToString("\n") {
                    "${
                        it.strainEffect.value},${
                        it.effectReviews},${
                        it.percentUsersSelected},${
                        it.bpSelected}"
                }
            }
        }

        @TypeConverter
        @JvmStatic
       fun strainClassificationFromInteger(integer: Int?): StrainClassification? {
            // A null integer, or one no classification carries, gives null.
            return StrainClassification.values().firstOrNull { it.value == integer }
        }

        @TypeConverter
        @JvmStatic
        fun strainClassificationToInteger(classification: StrainClassification?): Int? {
            return classification?.value
        }

        @TypeConverter
        @JvmStatic
        fun eraLogTypeToCode(EraLogType: LogEventType): Int {
            return EraLogType.code
        }

        @TypeConverter
        @JvmStatic
        fun eraLogTypeFromCode(i: Int): LogEventType {
            // The stored column is the type's code; fromCode is given every stored Int, and
            // eraLogTypeToCode writes it back.
            return LogEventType.fromCode(i)
        }

        @TypeConverter
        @JvmStatic
        fun eraLogTypeToValue(eraLogType: LogEventCode): Int {
            return eraLogType.value
        }

        @TypeConverter
        @JvmStatic
        fun deviceStateToInteger(animationType: AnimationType?): Int? {
            return animationType?.value
        }

        @TypeConverter
        @JvmStatic
        fun deviceStateFromInteger(integer: Int?): AnimationType {
            // Never returns null: null or unknown values become AnimationType.NONE, so a null
            // written by deviceStateToInteger reads back as NONE.
            return AnimationType.fromValue(integer) ?: AnimationType.NONE
        }
    }
}
