/*
 * Turns the payload bytes of device log records into typed event objects. LogEvent.parse takes a
 * payload and its LogEventCode, picks the matching nested class and calls that class's companion
 * decode. Each decode reads fields one after another through BinaryReader and builds an immutable
 * data class, and codes with no decoder map to the shared NoPayloadEvent object. ErrorEvent adds a
 * second dispatch: it reads an error type and a three-part FirmwareVersion from the front of the
 * payload, then passes the same buffer on to a subtype decoder. Nearly every field is private, so
 * outside code sees decoded values only through toString and equality, with TimeSyncEvent the one
 * exception.
 */
package com.pax.peace.models.events

import com.pax.peace.util.BinaryReader
import com.pax.peace.models.FirmwareVersion
import java.nio.ByteBuffer

/**
 * Sealed root of every decoded record, so a when over a LogEvent can cover all variants without an
 * else branch. Each variant's companion decode is a pure function of its input bytes: nothing is
 * cached or shared between calls, and each decode that needs a buffer wraps its own.
 */
sealed class LogEvent {

    /**
     * Event for RESET_V1. The whole payload is one reason value, so no buffer or offsets are
     * involved.
     */
    data class ResetV1Event(private val reason: Int) : LogEvent() {
        /**
         * Replaces the generated data-class text with a label named after the record version, here
         * "ResetVersion1", which is easier to match against the log code in output.
         */
        override fun toString(): String {
            return "ResetVersion1(reason=$reason)"
        }

        companion object {
            /**
             * Hands the entire array to bytesToInt. No length check happens here, so the array
             * size that bytesToInt accepts decides what this event holds for short or long
             * payloads.
             */
            fun decode(bytes: ByteArray): ResetV1Event {
                val reason = BinaryReader.bytesToInt(bytes)
                return ResetV1Event(reason)
            }
        }
    }

    /**
     * Event for RESET_V2. The layout is one reason byte, three bytes that are passed over, and
     * three bytes kept as hex text in sha.
     */
    data class ResetV2Event(private val reason: Int,
                            private val sha: String) : LogEvent() {
        override fun toString(): String {
            return "ResetVersion2(reason=$reason, sha=$sha)"
        }

        companion object {
            /**
             * Reads all three parts from one wrapped buffer, in this order, so the sequence of
             * calls below is the byte layout.
             */
            fun decode(bytes: ByteArray): ResetV2Event {
                val buffer = BinaryReader.wrap(bytes)
                // The first byte is the reason. For example, a payload whose first byte is 5 gives
                // reason=5 whatever follows it.
                val reason = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // Moves past the three bytes between the reason and the sha. Without this skip,
                // sha would start right after the reason and take the wrong bytes.
                BinaryReader.skip(buffer, 3)
                // readHexString can return null. The elvis stores an empty string in that case, so
                // sha stays non-null and toString then prints "sha=".
                val sha = BinaryReader.readHexString(buffer, 3) ?: ""
                return ResetV2Event(reason, sha)
            }
        }
    }

    /**
     * Base for ERROR records. Each subclass passes a fixed number to type: 0, 1 or 2. These are
     * the same numbers the companion decode matches on, so a new subtype needs both a constructor
     * value and a when branch.
     */
    sealed class ErrorEvent(
            type: Int,
            private val version: FirmwareVersion
    ) : LogEvent() {

        /**
         * Error type 0. All six measurements are read as ints and widened to Long, in the same
         * order as the constructor parameters after version.
         */
        data class PressureSensorOutOfRangeError(private val version: FirmwareVersion,
                                                 private val airpathTemperature: Long,
                                                 private val airpathPressure: Long,
                                                 private val ambientTemperature: Long,
                                                 private val ambientPressure: Long,
                                                 private val baseline: Long,
                                                 private val prevBaseline: Long) : ErrorEvent(0, version) {

            /**
             * The label drops the "Error" suffix from the class name but lists every field,
             * version included.
             */
            override fun toString(): String {
                return "PressureSensorOutOfRange(" +
                        "version=$version, " +
                        "airpathTemperature=$airpathTemperature, " +
                        "airpathPressure=$airpathPressure, " +
                        "ambientTemperature=$ambientTemperature, " +
                        "ambientPressure=$ambientPressure, " +
                        "baseline=$baseline, " +
                        "prevBaseline=$prevBaseline)"
            }

            companion object {
                /**
                 * Gets the buffer from ErrorEvent.decode already past the type and version bytes,
                 * so the first readInt here takes the first measurement, not header data.
                 */
                fun decode(version: FirmwareVersion, bytes: ByteBuffer): PressureSensorOutOfRangeError {
                    // Each value goes through intToLong before storage, which is why every
                    // measurement field is declared Long. Changing one read changes how every
                    // later field lines up.
                    val airpathTemperature = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val airpathPressure = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val ambientTemperature = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val ambientPressure = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val baseline = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    // prevBaseline is the last value read. Any bytes after it in the buffer are
                    // left unread.
                    val prevBaseline = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    return PressureSensorOutOfRangeError(version, airpathTemperature, airpathPressure, ambientTemperature, ambientPressure, baseline, prevBaseline)
                }
            }
        }

        /**
         * Error type 1. The layout is four single-byte values, four int values widened to Long,
         * then eight bytes turned into hex text for podTagUid.
         */
        data class HeaterBadBaselineError(private val version: FirmwareVersion,
                                          private val measRange: Int,
                                          private val baselineUnstableCount: Int,
                                          private val overSampleIndex: Int,
                                          private val flags: Int,
                                          private val fastAvg: Long,
                                          private val slowAvg: Long,
                                          private val baselineResistance: Long,
                                          private val overSampleResSum: Long,
                                          private val podTagUid: String) : ErrorEvent(1, version) {

            /**
             * Prints podTagUid as the stored string, which already carries its "0x" prefix.
             */
            override fun toString(): String {
                return "HeaterBadBaseline(" +
                        "version=$version, " +
                        "measRange=$measRange, " +
                        "baselineUnstableCount=$baselineUnstableCount, " +
                        "overSampleIndex=$overSampleIndex, " +
                        "flags=$flags, " +
                        "fastAvg=$fastAvg, " +
                        "slowAvg=$slowAvg, " +
                        "baselineResistance=$baselineResistance, " +
                        "overSampleResSum=$overSampleResSum, " +
                        "podTagUid=$podTagUid)"
            }

            companion object {
                /**
                 * Continues on the shared buffer after the four header reads. The four byte reads
                 * must come before the int reads, because this order is how the bytes are laid
                 * out.
                 */
                fun decode(version: FirmwareVersion, bytes: ByteBuffer): HeaterBadBaselineError {
                    // measRange, baselineUnstableCount, overSampleIndex and flags each take one
                    // byte, converted with byteToInt.
                    val measRange = BinaryReader.byteToInt(BinaryReader.readByte(bytes))
                    val baselineUnstableCount = BinaryReader.byteToInt(BinaryReader.readByte(bytes))
                    val overSampleIndex = BinaryReader.byteToInt(BinaryReader.readByte(bytes))
                    val flags = BinaryReader.byteToInt(BinaryReader.readByte(bytes))
                    // The four averages and sums are int reads widened with intToLong, the same
                    // treatment as in PressureSensorOutOfRangeError.
                    val fastAvg = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val slowAvg = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val baselineResistance = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    val overSampleResSum = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    // Reads eight bytes as hex text and puts "0x" in front. The result is kept as
                    // a String, so it is never parsed as a number.
                    val podTagUid = "0x" + BinaryReader.readHexString(bytes, 8)
                    return HeaterBadBaselineError(version, measRange, baselineUnstableCount, overSampleIndex, flags, fastAvg, slowAvg, baselineResistance, overSampleResSum, podTagUid)
                }
            }
        }

        /**
         * Error type 2. The layout is two short reads widened to Int, then one int read widened to
         * Long for errorCode.
         */
        data class NfcTagError(private val version: FirmwareVersion,
                               private val errorType: Int,
                               private val errorLocation: Int,
                               private val errorCode: Long) : ErrorEvent(2, version) {

            override fun toString(): String {
                return "NfcTagError(" +
                        "version=$version, " +
                        "errorType=$errorType, " +
                        "errorLocation=$errorLocation, " +
                        "errorCode=$errorCode)"
            }

            companion object {
                /**
                 * Reads errorType, errorLocation and errorCode in that order, starting right after
                 * the ErrorEvent header.
                 */
                fun decode(version: FirmwareVersion, bytes: ByteBuffer): NfcTagError {
                    val errorType = BinaryReader.shortToInt(BinaryReader.readShort(bytes))
                    val errorLocation = BinaryReader.shortToInt(BinaryReader.readShort(bytes))
                    val errorCode = BinaryReader.intToLong(BinaryReader.readInt(bytes))
                    return NfcTagError(version, errorType, errorLocation, errorCode)
                }
            }
        }

        companion object {
            /**
             * Parses the shared header, then dispatches. For example, a payload starting 2, 1, 4,
             * 7 gives errorType 2 and FirmwareVersion(1, 4, 7), and decoding continues with
             * NfcTagError on the rest of the buffer.
             */
            fun decode(bytes: ByteArray): ErrorEvent {
                // Wraps once. The same buffer object is handed to the sub-decoder so that its
                // reads pick up where the header reads stopped.
                val buffer = BinaryReader.wrap(bytes)
                val errorType = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // Kotlin evaluates constructor arguments left to right, so the first of the three
                // byte reads becomes FirmwareVersion's first parameter. Any rewrite of this line
                // has to keep that read order.
                val version = FirmwareVersion(BinaryReader.byteToInt(BinaryReader.readByte(buffer)), BinaryReader.byteToInt(BinaryReader.readByte(buffer)), BinaryReader.byteToInt(BinaryReader.readByte(buffer)))
                // Only types 0, 1 and 2 are known. Any other value throws IllegalStateException,
                // which nothing in this file catches, so it leaves through LogEvent.parse.
                return when (errorType) {
                    0 -> PressureSensorOutOfRangeError.decode(version, buffer)
                    1 -> HeaterBadBaselineError.decode(version, buffer)
                    2 -> NfcTagError.decode(version, buffer)
                    else -> throw IllegalStateException("Unable to process error of type: $errorType")
                }
            }
        }
    }

    /**
     * Event for HEATER_SET_POINT_CHANGED. As with ResetV1Event, the whole payload is converted by
     * bytesToInt into temperature.
     */
    data class HeaterSetPointChangedEvent(private val temperature: Int) : LogEvent() {
        override fun toString(): String {
            return "HeaterSetPointChanged(temperature=$temperature)"
        }

        companion object {
            /**
             * No buffer is needed because the payload is a single value. Whatever bytesToInt makes
             * of an empty or oversized array becomes the temperature.
             */
            fun decode(bytes: ByteArray): HeaterSetPointChangedEvent {
                val temperature = BinaryReader.bytesToInt(bytes)
                return HeaterSetPointChangedEvent(temperature)
            }
        }
    }

    // Stands for every event whose payload is not decoded.
    object NoPayloadEvent : LogEvent()

    /**
     * Event for CHARGER_INSERTED. batteryVoltage is the whole payload converted by bytesToInt.
     */
    data class ChargerInsertedEvent(private val batteryVoltage: Int) : LogEvent() {
        override fun toString(): String {
            return "ChargerInserted(batteryVoltage=$batteryVoltage)"
        }

        companion object {
            /**
             * Same single-value pattern as HeaterSetPointChangedEvent, with the result stored as
             * batteryVoltage.
             */
            fun decode(bytes: ByteArray): ChargerInsertedEvent {
                val batteryVoltage = BinaryReader.bytesToInt(bytes)
                return ChargerInsertedEvent(batteryVoltage)
            }
        }
    }

    /**
     * Event for CHARGER_REMOVED. Its payload and decoding match ChargerInsertedEvent; only the
     * class and label differ.
     */
    data class ChargerRemovedEvent(private val batteryVoltage: Int) : LogEvent() {
        override fun toString(): String {
            return "ChargerRemoved(batteryVoltage=$batteryVoltage)"
        }

        companion object {
            /**
             * The whole payload becomes batteryVoltage through bytesToInt.
             */
            fun decode(bytes: ByteArray): ChargerRemovedEvent {
                val batteryVoltage = BinaryReader.bytesToInt(bytes)
                return ChargerRemovedEvent(batteryVoltage)
            }
        }
    }

    /**
     * Event for CHARGE_COMPLETE. It uses the same single-value batteryVoltage payload as the two
     * charger events above.
     */
    data class ChargeCompleteEvent(private val batteryVoltage: Int) : LogEvent() {
        override fun toString(): String {
            return "ChargeComplete(batteryVoltage=$batteryVoltage)"
        }

        companion object {
            /**
             * The whole payload becomes batteryVoltage through bytesToInt.
             */
            fun decode(bytes: ByteArray): ChargeCompleteEvent {
                val batteryVoltage = BinaryReader.bytesToInt(bytes)
                return ChargeCompleteEvent(batteryVoltage)
            }
        }
    }

    /**
     * Event for STATE_OF_CHARGE_CHANGED. step is the whole payload converted by bytesToInt.
     */
    data class StateOfChargeChangedEvent(private val step: Int) : LogEvent() {
        override fun toString(): String {
            // The label is "StateOfChargeChange", without the trailing "d" of the class name, so
            // log searches must use this exact text.
            return "StateOfChargeChange(step=$step)"
        }

        companion object {
            /**
             * Decodes the same way as the other single-value events, with no buffer and no
             * offsets.
             */
            fun decode(bytes: ByteArray): StateOfChargeChangedEvent {
                val step = BinaryReader.bytesToInt(bytes)
                return StateOfChargeChangedEvent(step)
            }
        }
    }

    /**
     * Event for PUFF_V1, with 28 fields. Its decode reads them in exactly the constructor's order,
     * so the constructor order here also describes the byte layout.
     */
    data class PuffV1Event(
            private val fieldMask: Int,
            private val firmwareVersion: Long,
            private val tagUUID: Long,
            private val ambientPressure: Long,
            private val airpathPressure: Long,
            private val ambientTemperature: Int,
            private val airpathTemperature: Int,
            private val differentialPressureMax: Int,
            private val differentialPressureIntegral: Long,
            private val hspSumSquaredError: Int,
            private val energyUntilHSP: Int,
            private val energyDuringPuff: Int,
            private val timeUntilHSP: Int,
            private val puffDuration: Int,
            private val baselineResistance: Int,
            private val coilTemperatureAtStart: Int,
            private val coilTemperatureAtStop: Int,
            private val coilResistanceAtStop: Int,
            private val batteryVoltageAtStart: Int,
            private val batteryVoltageAtStop: Int,
            private val batteryVoltageMinimum: Int,
            private val heaterSetPoint: Int,
            private val batteryTemperatureAtStart: Int,
            private val batteryTemperatureAtStop: Int,
            private val batteryTemperatureMaximum: Int,
            private val heaterScaleUsed: Int,
            private val sessionControlID: Int,
            private val reasonForStop: Int
    ) : LogEvent() {
        /**
         * Prints all 28 fields in constructor order under the label "PuffVersion1".
         */
        override fun toString(): String {
            return "PuffVersion1(fieldMask=$fieldMask, firmwareVersion=$firmwareVersion, tagUUID=$tagUUID, ambientPressure=$ambientPressure, airpathPressure=$airpathPressure, ambientTemperature=$ambientTemperature, airpathTemperature=$airpathTemperature, differentialPressureMax=$differentialPressureMax, differentialPressureIntegral=$differentialPressureIntegral, hspSumSquaredError=$hspSumSquaredError, energyUntilHSP=$energyUntilHSP, energyDuringPuff=$energyDuringPuff, timeUntilHSP=$timeUntilHSP, puffDuration=$puffDuration, baselineResistance=$baselineResistance, coilTemperatureAtStart=$coilTemperatureAtStart, coilTemperatureAtStop=$coilTemperatureAtStop, coilResistanceAtStop=$coilResistanceAtStop, batteryVoltageAtStart=$batteryVoltageAtStart, batteryVoltageAtStop=$batteryVoltageAtStop, batteryVoltageMinimum=$batteryVoltageMinimum, heaterSetPoint=$heaterSetPoint, batteryTemperatureAtStart=$batteryTemperatureAtStart, batteryTemperatureAtStop=$batteryTemperatureAtStop, batteryTemperatureMaximum=$batteryTemperatureMaximum, heaterScaleUsed=$heaterScaleUsed, sessionControlID=$sessionControlID, reasonForStop=$reasonForStop)"
        }

        companion object {
            /**
             * Reads every field from one wrapped buffer with no skips or padding. The variables
             * are passed to the constructor in the order they were read.
             */
            fun decode(bytes: ByteArray): PuffV1Event {
                val buffer = BinaryReader.wrap(bytes)
                // fieldMask is stored exactly as readInt returns it, with no widening, unlike
                // firmwareVersion just below.
                val fieldMask = BinaryReader.readInt(buffer)
                val firmwareVersion = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                // tagUUID comes from one readLong and is stored as a Long, not as hex text like
                // podTagUid in HeaterBadBaselineError.
                val tagUUID = BinaryReader.readLong(buffer)
                // In this version ambientPressure comes from readLong, while PuffV2Event through
                // PuffV4Event read it with readInt and widen it. Every later field in this layout
                // is positioned after that read.
                val ambientPressure = BinaryReader.readLong(buffer)
                val airpathPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                // The two temperatures are single bytes converted with byteToInt. The measurement
                // block that follows uses short reads.
                val ambientTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val airpathTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val differentialPressureMax = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val differentialPressureIntegral = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val hspSumSquaredError = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyDuringPuff = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val timeUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val puffDuration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val baselineResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilResistanceAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageMinimum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // In V1, heaterSetPoint sits between batteryVoltageMinimum and
                // batteryTemperatureAtStart. Later versions put heaterSetPointResistance here and
                // move heaterSetPoint further down.
                val heaterSetPoint = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureMaximum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // The last three fields are single bytes, and reasonForStop ends the record.
                val heaterScaleUsed = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val sessionControlID = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val reasonForStop = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                return PuffV1Event(fieldMask, firmwareVersion, tagUUID, ambientPressure, airpathPressure, ambientTemperature, airpathTemperature, differentialPressureMax, differentialPressureIntegral, hspSumSquaredError, energyUntilHSP, energyDuringPuff, timeUntilHSP, puffDuration, baselineResistance, coilTemperatureAtStart, coilTemperatureAtStop, coilResistanceAtStop, batteryVoltageAtStart, batteryVoltageAtStop, batteryVoltageMinimum, heaterSetPoint, batteryTemperatureAtStart, batteryTemperatureAtStop, batteryTemperatureMaximum, heaterScaleUsed, sessionControlID, reasonForStop)
            }
        }
    }

    /**
     * Event for PUFF_V2, with 29 fields: the V1 set plus heaterSetPointResistance, which is last
     * in the constructor even though it is not read last.
     */
    data class PuffV2Event(
            private val fieldMask: Int,
            private val firmwareVersion: Long,
            private val tagUUID: Long,
            private val ambientPressure: Long,
            private val airpathPressure: Long,
            private val ambientTemperature: Int,
            private val airpathTemperature: Int,
            private val differentialPressureMax: Int,
            private val differentialPressureIntegral: Long,
            private val hspSumSquaredError: Int,
            private val energyUntilHSP: Int,
            private val energyDuringPuff: Int,
            private val timeUntilHSP: Int,
            private val puffDuration: Int,
            private val baselineResistance: Int,
            private val coilTemperatureAtStart: Int,
            private val coilTemperatureAtStop: Int,
            private val coilResistanceAtStop: Int,
            private val batteryVoltageAtStart: Int,
            private val batteryVoltageAtStop: Int,
            private val batteryVoltageMinimum: Int,
            private val heaterSetPoint: Int,
            private val batteryTemperatureAtStart: Int,
            private val batteryTemperatureAtStop: Int,
            private val batteryTemperatureMaximum: Int,
            private val heaterScaleUsed: Int,
            private val sessionControlID: Int,
            private val reasonForStop: Int,
            private val heaterSetPointResistance: Int
    ) : LogEvent() {
        /**
         * Prints all 29 fields in constructor order, with heaterSetPointResistance at the end.
         */
        override fun toString(): String {
            return "PuffVersion2(fieldMask=$fieldMask, firmwareVersion=$firmwareVersion, tagUUID=$tagUUID, ambientPressure=$ambientPressure, airpathPressure=$airpathPressure, ambientTemperature=$ambientTemperature, airpathTemperature=$airpathTemperature, differentialPressureMax=$differentialPressureMax, differentialPressureIntegral=$differentialPressureIntegral, hspSumSquaredError=$hspSumSquaredError, energyUntilHSP=$energyUntilHSP, energyDuringPuff=$energyDuringPuff, timeUntilHSP=$timeUntilHSP, puffDuration=$puffDuration, baselineResistance=$baselineResistance, coilTemperatureAtStart=$coilTemperatureAtStart, coilTemperatureAtStop=$coilTemperatureAtStop, coilResistanceAtStop=$coilResistanceAtStop, batteryVoltageAtStart=$batteryVoltageAtStart, batteryVoltageAtStop=$batteryVoltageAtStop, batteryVoltageMinimum=$batteryVoltageMinimum, heaterSetPoint=$heaterSetPoint, batteryTemperatureAtStart=$batteryTemperatureAtStart, batteryTemperatureAtStop=$batteryTemperatureAtStop, batteryTemperatureMaximum=$batteryTemperatureMaximum, heaterScaleUsed=$heaterScaleUsed, sessionControlID=$sessionControlID, reasonForStop=$reasonForStop, heaterSetPointResistance=$heaterSetPointResistance)"
        }

        companion object {
            /**
             * Follows the V1 layout, except that ambientPressure is an int read and the heater
             * values sit in different places. The constructor call puts each variable in its
             * parameter slot by name.
             */
            fun decode(bytes: ByteArray): PuffV2Event {
                val buffer = BinaryReader.wrap(bytes)
                val fieldMask = BinaryReader.readInt(buffer)
                val firmwareVersion = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val tagUUID = BinaryReader.readLong(buffer)
                // ambientPressure is read as an int and widened to Long, matching airpathPressure
                // on the next line.
                val ambientPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val airpathPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val ambientTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val airpathTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val differentialPressureMax = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val differentialPressureIntegral = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val hspSumSquaredError = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyDuringPuff = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val timeUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val puffDuration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val baselineResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilResistanceAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageMinimum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // This slot holds heaterSetPointResistance in V2. In V1 the same position after
                // batteryVoltageMinimum held heaterSetPoint.
                val heaterSetPointResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureMaximum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val heaterScaleUsed = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val sessionControlID = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // heaterSetPoint is now a short read between sessionControlID and reasonForStop.
                // Reading it elsewhere would shift reasonForStop.
                val heaterSetPoint = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val reasonForStop = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // The argument order differs from the read order. heaterSetPoint goes in its V1
                // position and heaterSetPointResistance goes last, matching the constructor.
                return PuffV2Event(fieldMask, firmwareVersion, tagUUID, ambientPressure, airpathPressure, ambientTemperature, airpathTemperature, differentialPressureMax, differentialPressureIntegral, hspSumSquaredError, energyUntilHSP, energyDuringPuff, timeUntilHSP, puffDuration, baselineResistance, coilTemperatureAtStart, coilTemperatureAtStop, coilResistanceAtStop, batteryVoltageAtStart, batteryVoltageAtStop, batteryVoltageMinimum, heaterSetPoint, batteryTemperatureAtStart, batteryTemperatureAtStop, batteryTemperatureMaximum, heaterScaleUsed, sessionControlID, reasonForStop, heaterSetPointResistance)
            }
        }
    }

    /**
     * Event for PUFF_V3, with 30 fields: the V2 set plus puffVaporizationEnergy. In the
     * constructor it comes just before heaterSetPointResistance at the end.
     */
    data class PuffV3Event(
            private val fieldMask: Int,
            private val firmwareVersion: Long,
            private val tagUUID: Long,
            private val ambientPressure: Long,
            private val airpathPressure: Long,
            private val ambientTemperature: Int,
            private val airpathTemperature: Int,
            private val differentialPressureMax: Int,
            private val differentialPressureIntegral: Long,
            private val hspSumSquaredError: Int,
            private val energyUntilHSP: Int,
            private val energyDuringPuff: Int,
            private val timeUntilHSP: Int,
            private val puffDuration: Int,
            private val baselineResistance: Int,
            private val coilTemperatureAtStart: Int,
            private val coilTemperatureAtStop: Int,
            private val coilResistanceAtStop: Int,
            private val batteryVoltageAtStart: Int,
            private val batteryVoltageAtStop: Int,
            private val batteryVoltageMinimum: Int,
            private val heaterSetPoint: Int,
            private val batteryTemperatureAtStart: Int,
            private val batteryTemperatureAtStop: Int,
            private val batteryTemperatureMaximum: Int,
            private val heaterScaleUsed: Int,
            private val sessionControlID: Int,
            private val reasonForStop: Int,
            private val puffVaporizationEnergy: Int,
            private val heaterSetPointResistance: Int
    ) : LogEvent() {
        // Prints the 30 fields in constructor order, so puffVaporizationEnergy appears near the
        // end, not where it sits in the bytes.
        override fun toString(): String {
            return "PuffVersion3(fieldMask=$fieldMask, firmwareVersion=$firmwareVersion, tagUUID=$tagUUID, ambientPressure=$ambientPressure, airpathPressure=$airpathPressure, ambientTemperature=$ambientTemperature, airpathTemperature=$airpathTemperature, differentialPressureMax=$differentialPressureMax, differentialPressureIntegral=$differentialPressureIntegral, hspSumSquaredError=$hspSumSquaredError, energyUntilHSP=$energyUntilHSP, energyDuringPuff=$energyDuringPuff, timeUntilHSP=$timeUntilHSP, puffDuration=$puffDuration, baselineResistance=$baselineResistance, coilTemperatureAtStart=$coilTemperatureAtStart, coilTemperatureAtStop=$coilTemperatureAtStop, coilResistanceAtStop=$coilResistanceAtStop, batteryVoltageAtStart=$batteryVoltageAtStart, batteryVoltageAtStop=$batteryVoltageAtStop, batteryVoltageMinimum=$batteryVoltageMinimum, heaterSetPoint=$heaterSetPoint, batteryTemperatureAtStart=$batteryTemperatureAtStart, batteryTemperatureAtStop=$batteryTemperatureAtStop, batteryTemperatureMaximum=$batteryTemperatureMaximum, heaterScaleUsed=$heaterScaleUsed, sessionControlID=$sessionControlID, reasonForStop=$reasonForStop, puffVaporizationEnergy=$puffVaporizationEnergy, heaterSetPointResistance=$heaterSetPointResistance)"
        }

        companion object {
            /**
             * Same layout as V2, except that one extra short, puffVaporizationEnergy, comes right
             * after energyDuringPuff. Every field after it is therefore read one short later than
             * in V2.
             */
            fun decode(bytes: ByteArray): PuffV3Event {
                val buffer = BinaryReader.wrap(bytes)
                val fieldMask = BinaryReader.readInt(buffer)
                val firmwareVersion = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val tagUUID = BinaryReader.readLong(buffer)
                val ambientPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val airpathPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val ambientTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val airpathTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val differentialPressureMax = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val differentialPressureIntegral = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val hspSumSquaredError = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyDuringPuff = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // puffVaporizationEnergy is read here, in the middle of the record, but passed
                // near the end of the constructor call.
                val puffVaporizationEnergy = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val timeUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val puffDuration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val baselineResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilResistanceAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageMinimum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val heaterSetPointResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureMaximum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val heaterScaleUsed = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val sessionControlID = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // As in V2, heaterSetPoint comes after sessionControlID and is read as a short,
                // not a byte.
                val heaterSetPoint = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val reasonForStop = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // The variables are passed by name in constructor order, so differences between
                // read order and field order are resolved here.
                return PuffV3Event(fieldMask, firmwareVersion, tagUUID, ambientPressure, airpathPressure, ambientTemperature, airpathTemperature, differentialPressureMax, differentialPressureIntegral, hspSumSquaredError, energyUntilHSP, energyDuringPuff, timeUntilHSP, puffDuration, baselineResistance, coilTemperatureAtStart, coilTemperatureAtStop, coilResistanceAtStop, batteryVoltageAtStart, batteryVoltageAtStop, batteryVoltageMinimum, heaterSetPoint, batteryTemperatureAtStart, batteryTemperatureAtStop, batteryTemperatureMaximum, heaterScaleUsed, sessionControlID, reasonForStop, puffVaporizationEnergy, heaterSetPointResistance)
            }
        }
    }

    /**
     * Event for PUFF_V4, with 31 fields. Its constructor order matches the read order exactly,
     * including puffVaporizationEnergy and both heater values, and adds fillerDefaultTemperature
     * at the end.
     */
    data class PuffV4Event(
            private val fieldMask: Int,
            private val firmwareVersion: Long,
            private val tagUUID: Long,
            private val ambientPressure: Long,
            private val airpathPressure: Long,
            private val ambientTemperature: Int,
            private val airpathTemperature: Int,
            private val differentialPressureMax: Int,
            private val differentialPressureIntegral: Long,
            private val hspSumSquaredError: Int,
            private val energyUntilHSP: Int,
            private val energyDuringPuff: Int,
            private val puffVaporizationEnergy: Int,
            private val timeUntilHSP: Int,
            private val puffDuration: Int,
            private val baselineResistance: Int,
            private val coilTemperatureAtStart: Int,
            private val coilTemperatureAtStop: Int,
            private val coilResistanceAtStop: Int,
            private val batteryVoltageAtStart: Int,
            private val batteryVoltageAtStop: Int,
            private val batteryVoltageMinimum: Int,
            private val heaterSetPointResistance: Int,
            private val batteryTemperatureAtStart: Int,
            private val batteryTemperatureAtStop: Int,
            private val batteryTemperatureMaximum: Int,
            private val heaterScaleUsed: Int,
            private val sessionControlID: Int,
            private val heaterSetPoint: Int,
            private val reasonForStop: Int,
            private val fillerDefaultTemperature: Int
    ) : LogEvent() {
        // Prints the 31 fields in read order, ending with fillerDefaultTemperature.
        override fun toString(): String {
            return "PuffVersion4(fieldMask=$fieldMask, firmwareVersion=$firmwareVersion, tagUUID=$tagUUID, ambientPressure=$ambientPressure, airpathPressure=$airpathPressure, ambientTemperature=$ambientTemperature, airpathTemperature=$airpathTemperature, differentialPressureMax=$differentialPressureMax, differentialPressureIntegral=$differentialPressureIntegral, hspSumSquaredError=$hspSumSquaredError, energyUntilHSP=$energyUntilHSP, energyDuringPuff=$energyDuringPuff, puffVaporizationEnergy=$puffVaporizationEnergy, timeUntilHSP=$timeUntilHSP, puffDuration=$puffDuration, baselineResistance=$baselineResistance, coilTemperatureAtStart=$coilTemperatureAtStart, coilTemperatureAtStop=$coilTemperatureAtStop, coilResistanceAtStop=$coilResistanceAtStop, batteryVoltageAtStart=$batteryVoltageAtStart, batteryVoltageAtStop=$batteryVoltageAtStop, batteryVoltageMinimum=$batteryVoltageMinimum, heaterSetPointResistance=$heaterSetPointResistance, batteryTemperatureAtStart=$batteryTemperatureAtStart, batteryTemperatureAtStop=$batteryTemperatureAtStop, batteryTemperatureMaximum=$batteryTemperatureMaximum, heaterScaleUsed=$heaterScaleUsed, sessionControlID=$sessionControlID, heaterSetPoint=$heaterSetPoint, reasonForStop=$reasonForStop, fillerDefaultTemperature=$fillerDefaultTemperature)"
        }

        companion object {
            /**
             * Same layout as V3 up to reasonForStop, then one byte passed over and one more short
             * read for fillerDefaultTemperature.
             */
            fun decode(bytes: ByteArray): PuffV4Event {
                val buffer = BinaryReader.wrap(bytes)
                val fieldMask = BinaryReader.readInt(buffer)
                val firmwareVersion = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val tagUUID = BinaryReader.readLong(buffer)
                val ambientPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val airpathPressure = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val ambientTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val airpathTemperature = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val differentialPressureMax = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val differentialPressureIntegral = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                val hspSumSquaredError = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val energyDuringPuff = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // puffVaporizationEnergy follows energyDuringPuff, as in V3, and here it keeps
                // that position in the constructor too.
                val puffVaporizationEnergy = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val timeUntilHSP = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val puffDuration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val baselineResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val coilResistanceAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryVoltageMinimum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val heaterSetPointResistance = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStart = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureAtStop = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val batteryTemperatureMaximum = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val heaterScaleUsed = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val sessionControlID = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val heaterSetPoint = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // reasonForStop is the last field shared with V3. Everything after it is specific
                // to V4.
                val reasonForStop = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                // One byte between reasonForStop and fillerDefaultTemperature is not used
                BinaryReader.readByte(buffer)
                // The discarded byte above must come first, so this short read starts at the
                // correct position. Without it, fillerDefaultTemperature would take in one byte of
                // padding.
                val fillerDefaultTemperature = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                return PuffV4Event(fieldMask, firmwareVersion, tagUUID, ambientPressure, airpathPressure, ambientTemperature, airpathTemperature, differentialPressureMax, differentialPressureIntegral, hspSumSquaredError, energyUntilHSP, energyDuringPuff, puffVaporizationEnergy, timeUntilHSP, puffDuration, baselineResistance, coilTemperatureAtStart, coilTemperatureAtStop, coilResistanceAtStop, batteryVoltageAtStart, batteryVoltageAtStop, batteryVoltageMinimum, heaterSetPointResistance, batteryTemperatureAtStart, batteryTemperatureAtStop, batteryTemperatureMaximum, heaterScaleUsed, sessionControlID, heaterSetPoint, reasonForStop, fillerDefaultTemperature)
            }
        }
    }

    /**
     * Event for MOTION_DATA. version here is an Int read from the payload, not a FirmwareVersion.
     */
    data class MotionSensorEvent(
            private val version: Int,
            private val fieldBitMask: Int,
            private val minAcceleration: Int,
            private val maxAcceleration: Int,
            private val avgAcceleration: Int,
            private val readingCountOverUpperBound: Int,
            private val readingCountUnderLowerBound: Int,
            private val readingCount: Int,
            private val duration: Long
    ) : LogEvent() {
        override fun toString(): String {
            // Lists all nine fields in constructor order under the label "MotionSensor".
            return "MotionSensor(version=$version, fieldBitMask=$fieldBitMask, minAcceleration=$minAcceleration, maxAcceleration=$maxAcceleration, avgAcceleration=$avgAcceleration, readingCountOverUpperBound=$readingCountOverUpperBound, readingCountUnderLowerBound=$readingCountUnderLowerBound, readingCount=$readingCount, duration=$duration)"
        }

        companion object {
            /**
             * The layout is two single-byte values, six shorts, two skipped bytes, then one int
             * widened to Long for duration.
             */
            fun decode(bytes: ByteArray): MotionSensorEvent {
                val buffer = BinaryReader.wrap(bytes)
                // version and fieldBitMask are single bytes, so the six acceleration and count
                // shorts start right after them.
                val version = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val fieldBitMask = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val minAcceleration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val maxAcceleration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val avgAcceleration = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val readingCountOverUpperBound = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val readingCountUnderLowerBound = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                val readingCount = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                // Passes over two bytes between readingCount and duration. Removing this skip
                // would make duration take those two bytes plus the first half of the real value.
                BinaryReader.skip(buffer, 2)
                // duration is the only value widened to Long, and it is the last read.
                val duration = BinaryReader.intToLong(BinaryReader.readInt(buffer))
                return MotionSensorEvent(version, fieldBitMask, minAcceleration, maxAcceleration, avgAcceleration, readingCountOverUpperBound, readingCountUnderLowerBound, readingCount, duration)
            }
        }
    }

    /**
     * Event for POD_TAG_READ_V2. Its constructor order is the reverse of the byte order in which
     * decode reads these fields.
     */
    data class PodNfcTagEvent(private val totalRetryCount: Int,
                              private val retryCount: Int,
                              private val podType: Int,
                              private val tagUUID: Long) : LogEvent() {
        override fun toString(): String {
            // Uses the label "PodNFCTag", with NFC in capitals unlike the class name, and prints
            // fields in constructor order.
            return "PodNFCTag(totalRetryCount=$totalRetryCount, retryCount=$retryCount, podType=$podType, tagUUID=$tagUUID)"
        }

        companion object {
            /**
             * Reads tagUUID first and totalRetryCount last, then passes the variables in
             * constructor order. Swapping the reads would assign the wrong bytes.
             */
            fun decode(bytes: ByteArray): PodNfcTagEvent {
                val buffer = BinaryReader.wrap(bytes)
                val tagUUID = BinaryReader.readLong(buffer)
                // podType and retryCount are single bytes. totalRetryCount is a short, so it can
                // hold larger counts than retryCount.
                val podType = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val retryCount = BinaryReader.byteToInt(BinaryReader.readByte(buffer))
                val totalRetryCount = BinaryReader.shortToInt(BinaryReader.readShort(buffer))
                return PodNfcTagEvent(totalRetryCount, retryCount, podType, tagUUID)
            }
        }
    }

    /**
     * Event for BLUETOOTH_CONNECT. reason is nullable because an empty payload is allowed.
     */
    data class BluetoothConnectEvent(private val reason: Int?) : LogEvent() {
        override fun toString(): String {
            // Prints "reason=null" for the empty-payload case.
            return "BluetoothConnect(reason=$reason)"
        }

        companion object {
            /**
             * Handles an empty array before wrapping it. Otherwise it reads only the first byte,
             * so extra bytes make no difference.
             */
            fun decode(bytes: ByteArray): BluetoothConnectEvent {
                // An empty payload gives BluetoothConnectEvent(null), which is different from, and
                // not equal to, an event with reason 0.
                if (bytes.isEmpty()) {
                    return BluetoothConnectEvent(null)
                }
                // A fresh buffer is wrapped just for this one read. For example, a payload of 3, 9
                // gives reason 3, and the 9 is never read.
                val reason = BinaryReader.byteToInt(BinaryReader.readByte(BinaryReader.wrap(bytes)))
                return BluetoothConnectEvent(reason)
            }
        }
    }

    /**
     * Event for TIME_SYNC. Its two times are public vals, unlike the private fields of every other
     * event, so callers can read them directly.
     */
    data class TimeSyncEvent(
            val beforeTime: Long,
            val afterTime: Long
    ) : LogEvent() {
        override fun toString(): String {
            // Prints both Long values as they were read, with no conversion to dates or times.
            return "TimeSync(beforeTime=$beforeTime, afterTime=$afterTime)"
        }

        companion object {
            /**
             * Two consecutive readLong calls: the first value becomes beforeTime and the second
             * becomes afterTime.
             */
            fun decode(bytes: ByteArray): TimeSyncEvent {
                val buffer = BinaryReader.wrap(bytes)
                val beforeTime = BinaryReader.readLong(buffer)
                val afterTime = BinaryReader.readLong(buffer)
                return TimeSyncEvent(beforeTime, afterTime)
            }
        }
    }

    companion object {
        /**
         * Entry point that maps a LogEventCode to its decoder. The when has no else branch, so it
         * must name every LogEventCode value, and a newly added code will not compile until it
         * gets a branch here.
         */
        fun parse(bytes: ByteArray, logEventType: LogEventCode): LogEvent {
            return when (logEventType) {
                // Decoders that parse bytes get the raw array, and each one wraps it or converts
                // it itself, so parse keeps no position between calls.
                LogEventCode.RESET_V1 -> ResetV1Event.decode(bytes)
                LogEventCode.RESET_V2 -> ResetV2Event.decode(bytes)
                // ERROR dispatches a second time on the payload's first byte, and can throw
                // IllegalStateException for an unknown error type.
                LogEventCode.ERROR -> ErrorEvent.decode(bytes)
                LogEventCode.HEATER_SET_POINT_CHANGED -> HeaterSetPointChangedEvent.decode(bytes)
                // For every code mapped to NoPayloadEvent, bytes is never read, so any payload
                // length, empty included, is accepted.
                LogEventCode.LOCK -> NoPayloadEvent
                // LOCK and UNLOCK both return the same singleton, so the result alone cannot tell
                // them apart. A caller that needs the kind must keep logEventType.
                LogEventCode.UNLOCK -> NoPayloadEvent
                LogEventCode.CHARGER_INSERTED -> ChargerInsertedEvent.decode(bytes)
                LogEventCode.CHARGER_REMOVED -> ChargerRemovedEvent.decode(bytes)
                LogEventCode.STATE_OF_CHARGE_CHANGED -> StateOfChargeChangedEvent.decode(bytes)
                // POD_INSERTED and POD_REMOVED return the same object, just as LOCK and UNLOCK do.
                LogEventCode.POD_INSERTED -> NoPayloadEvent
                LogEventCode.POD_REMOVED -> NoPayloadEvent
                LogEventCode.MOTION_DATA -> MotionSensorEvent.decode(bytes)
                // BLUETOOTH_CONNECT is the only decoder here that accepts an empty payload and
                // returns a null field for it.
                LogEventCode.BLUETOOTH_CONNECT -> BluetoothConnectEvent.decode(bytes)
                LogEventCode.TIME_SYNC -> TimeSyncEvent.decode(bytes)
                // UNKNOWN returns NoPayloadEvent without looking at the bytes, in the same way as
                // the named codes that follow.
                LogEventCode.UNKNOWN -> NoPayloadEvent
                LogEventCode.BRIGHTNESS -> NoPayloadEvent
                LogEventCode.BLE_ERROR -> NoPayloadEvent
                LogEventCode.ASSERT -> NoPayloadEvent
                LogEventCode.LOW_BATTERY_MODE_ENTERED -> NoPayloadEvent
                LogEventCode.DFU_START -> NoPayloadEvent
                LogEventCode.INACTIVITY -> NoPayloadEvent
                // CHARGE_COMPLETE is decoded even though it comes after several codes that are
                // not.
                LogEventCode.CHARGE_COMPLETE -> ChargeCompleteEvent.decode(bytes)
                // POD_TAG_READ_V2 is decoded with PodNfcTagEvent, while the older POD_TAG_READ
                // below returns NoPayloadEvent.
                LogEventCode.POD_TAG_READ_V2 -> PodNfcTagEvent.decode(bytes)
                LogEventCode.BLUETOOTH_DISCONNECT -> NoPayloadEvent
                LogEventCode.BLUETOOTH_APP_COMMAND -> NoPayloadEvent
                LogEventCode.BLUETOOTH_NAME_CHANGED -> NoPayloadEvent
                // The first POD_TAG_READ version has no decoder, so its payload is dropped.
                LogEventCode.POD_TAG_READ -> NoPayloadEvent
                // Each puff version has its own decoder because the field positions differ between
                // versions. Sending a payload to the wrong version would misplace fields from the
                // point where the layouts diverge.
                LogEventCode.PUFF_V1 -> PuffV1Event.decode(bytes)
                LogEventCode.PUFF_V2 -> PuffV2Event.decode(bytes)
                LogEventCode.PUFF_V3 -> PuffV3Event.decode(bytes)
                // PUFF_V4 is the only puff layout with a padding byte and a
                // fillerDefaultTemperature field.
                LogEventCode.PUFF_V4 -> PuffV4Event.decode(bytes)
            }
        }
    }
}
