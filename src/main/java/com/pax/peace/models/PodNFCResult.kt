/*
 * Classifies an NFC response by its leading response code and, for a successful one, carries the
 * decoded pod data. parse reads the code, maps it through ResponseCode.fromValue, and picks one of
 * four results: Success, Empty, Error or Unknown.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource
import com.pax.peace.util.BinaryReader

sealed class PodNFCResult {
    data class Success(val podNFCData: PodNFCData) : PodNFCResult()
    object Empty : PodNFCResult()
    data class Error(val errorCode: Int) : PodNFCResult()
    data class Unknown(val errorCode: Int) : PodNFCResult()

    /**
     * Response codes received in NFC responses from the device
     */
    sealed class ResponseCode(override val value: Int) : ValueSource {
        object OkCode : ResponseCode(value = 0)
        object BusyCode : ResponseCode(value = 1)
        object WarningCode : ResponseCode(value = 2)
        object AbortedCode : ResponseCode(value = 3)
        object PendingCode : ResponseCode(value = 4)
        object UnsupportedCode : ResponseCode(value = 5)
        object InvalidCode : ResponseCode(value = 0xFF)

        /**
         * Used in cases where the code received from the device is not one
         * we recognize.
         *
         * @param codeFromDevice the code that we were unable to match with a known type
         */
        data class UKNOWN(val codeFromDevice: Int) : ResponseCode(value = codeFromDevice)

        companion object {
            /**
             * The list is built fresh on each access and leaves out UKNOWN, so fromValue can only
             * match the fixed codes.
             */
            val all: List<ResponseCode>
                get() = listOf(OkCode, BusyCode, WarningCode, AbortedCode, PendingCode, UnsupportedCode, InvalidCode)

            fun fromValue(value: Int?): ResponseCode? {
                if (value == null) return null

                // Any value not among the fixed codes is wrapped rather than rejected, so 7 gives
                // UKNOWN(7); only a null input yields null.
                return all.firstOrNull { it.value == value } ?: UKNOWN(value)
            }

            /**
             * Reads one little-endian field from the start of the bytes; if fromValue gives null,
             * InvalidCode is returned instead.
             */
            fun fromBytes(bytes: ByteArray): ResponseCode = fromValue(BinaryReader.toInt(BinaryReader.readLittleEndianField(BinaryReader.wrap(bytes)))) ?: InvalidCode
        }
    }

    companion object Parser {
        fun parse(bytes: ByteArray): PodNFCResult {
            val buffer = BinaryReader.wrap(bytes)
            // Response code
            val responseValue = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))
            val result = ResponseCode.fromValue(responseValue)
            return when {
                // An OK code with no payload after it is reported as Error(0), not Success, since
                // PodNFCData.parse needs bytes to read.
                result == ResponseCode.OkCode -> {
                    if (buffer.hasRemaining()) {
                        Success(PodNFCData.parse(buffer))
                    } else {
                        Error(responseValue)
                    }
                }
                result == ResponseCode.UnsupportedCode -> Empty
                // A code of 0xFF maps to InvalidCode and so gives Error(255).
                result == ResponseCode.BusyCode ||
                    result == ResponseCode.WarningCode ||
                    result == ResponseCode.AbortedCode ||
                    result == ResponseCode.PendingCode ||
                    result == ResponseCode.InvalidCode -> Error(result.value)
                // Codes outside the fixed set keep their raw value, so a code of 9 arrives as
                // UKNOWN(9) and becomes Unknown(9).
                result == null || result is ResponseCode.UKNOWN -> Unknown(responseValue)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
