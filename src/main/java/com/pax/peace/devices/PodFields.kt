/*
 * Holds pod readings and settings as one immutable snapshot, and builds that snapshot up one field
 * at a time from binary messages. Each call to parse reads a one-byte field tag and looks it up in
 * PodField. It then reads the value that follows, with a width chosen per field, and returns a
 * copy of the given snapshot with just that field replaced. Callers pass each new message together
 * with the previous result, so values build up across calls; passing null starts from an all-null
 * snapshot.
 */
package com.pax.peace.devices

import com.pax.peace.models.PodField
import com.pax.peace.util.readBytes
import com.pax.peace.util.readInt16
import com.pax.peace.util.readInt32
import com.pax.peace.util.readInt8
import com.pax.peace.util.toByteBuffer
import com.pax.peace.util.toHex
import com.pax.peace.util.toUnsigned
import java.util.Date

/**
 * Every property defaults to null and stays null until a parse call for its tag sets it. testDate
 * is the only one converted to a Date; the rest hold the integer as read.
 */
public data class PodFields(
    val cbdPercentage: Int? = null,
    val thcPercentage: Int? = null,
    val fillerDefaultTemp: Int? = null,
    val fillerRecommendedFlavorTemp: Int? = null,
    val fillerRecommendedVaporTemp: Int? = null,
    val coilResistance: Int? = null,
    val autoSessionId: Int? = null,
    val autoSessionSize: Int? = null,
    val autoSessionLockoutTime: Int? = null,
    val userPrefSessionLockoutTime: Int? = null,
    val userPrefSessionSize: Int? = null,
    val userPrefTemp: Int? = null,
    val userPrefSessionId: Int? = null,
    val sessionState: Int? = null,
    val currentSessionProgressMj: Int? = null,
    val testDate: Date? = null,
    val viscosity: Int? = null,
    val totalPuffTime: Int? = null,
    val dateOf1stPuff: Int? = null,
    val dateOf50thPuff: Int? = null,
    val dateOf100thPuff: Int? = null,
    val dateOfMostRecentPuff: Int? = null,
    val totalPuffEnergy: Int? = null,
    val totalPuffsTaken: Int? = null,
) {

    companion object {
        private val L = PodFields::class.java.simpleName

        /**
         * Decodes a single tag-plus-value message, and any bytes after that value are never read.
         * For example, if pod already has cbdPercentage = 20 and bytes carry the THC_CONTENTS tag,
         * the result keeps cbdPercentage = 20 and adds thcPercentage from the next 16-bit read.
         */
        fun parse(pod: PodFields?, bytes: ByteArray): PodFields {
            val r = bytes.toByteBuffer()
            // A null pod is replaced by an empty snapshot. A non-null pod is never modified,
            // because every branch assigns a copy to objPod instead.
            var objPod = pod ?: PodFields()
            // The tag byte goes through toUnsigned before lookup. When fromValue returns null, the
            // let block is skipped and objPod is returned unchanged, with no value bytes read.
            PodField.fromValue(r.readInt8().toUnsigned())?.let {
                when (it) {
                    PodField.TEST_DATE -> {
                        // Date(long) takes milliseconds since the epoch, so the unsigned 32-bit
                        // seconds value is scaled to milliseconds. The dateOf puff fields below keep the raw Int.
                        objPod = objPod.copy(testDate = Date((r.readInt32().toLong() and 0xFFFFFFFFL) * 1000L))
                    }
                    // Temperatures, coil resistance, session sizes and lockout times are all read
                    // as 16-bit values and stored without scaling.
                    PodField.FILLER_DEFAULT_TEMP -> {
                        objPod = objPod.copy(fillerDefaultTemp = r.readInt16())
                    }
                    PodField.COIL_RESISTANCE -> {
                        objPod = objPod.copy(coilResistance = r.readInt16())
                    }
                    PodField.USER_PREF_TEMP -> {
                        objPod = objPod.copy(userPrefTemp = r.readInt16())
                    }
                    PodField.USER_PREF_SESSION_SIZE -> {
                        objPod = objPod.copy(userPrefSessionSize = r.readInt16())
                    }
                    PodField.USER_PREF_SESSION_LOCKOUT_TIME -> {
                        objPod = objPod.copy(userPrefSessionLockoutTime = r.readInt16())
                    }
                    // The two session ids and sessionState are each read from a single byte,
                    // unlike the 16-bit settings around them.
                    PodField.AUTO_SESSION_ID -> {
                        objPod = objPod.copy(autoSessionId = r.readInt8())
                    }
                    PodField.USER_PREF_SESSION_ID -> {
                        objPod = objPod.copy(userPrefSessionId = r.readInt8())
                    }
                    PodField.CURRENT_SESSION_PROGRESS_MJ -> {
                        objPod = objPod.copy(currentSessionProgressMj = r.readInt16())
                    }
                    PodField.SESSION_STATE -> {
                        objPod = objPod.copy(sessionState = r.readInt8())
                    }
                    PodField.AUTO_SESSION_SIZE -> {
                        objPod = objPod.copy(autoSessionSize = r.readInt16())
                    }
                    PodField.AUTO_SESSION_LOCKOUT_TIME -> {
                        objPod = objPod.copy(autoSessionLockoutTime = r.readInt16())
                    }
                    // The CBD and THC content tags fill cbdPercentage and thcPercentage, each from
                    // a 16-bit read.
                    PodField.CBD_CONTENTS -> {
                        objPod = objPod.copy(cbdPercentage = r.readInt16())
                    }
                    PodField.THC_CONTENTS -> {
                        objPod = objPod.copy(thcPercentage = r.readInt16())
                    }
                    PodField.FILLER_RECOMMENDED_FLAVOR_TEMP -> {
                        objPod = objPod.copy(fillerRecommendedFlavorTemp = r.readInt16())
                    }
                    PodField.FILLER_RECOMMENDED_VAPOR_TEMP -> {
                        objPod = objPod.copy(fillerRecommendedVaporTemp = r.readInt16())
                    }
                    // From here on the counters and dateOf puff values take 32-bit reads, except
                    // totalPuffsTaken below, which is read as 16 bits.
                    PodField.VISCOSITY -> {
                        objPod = objPod.copy(viscosity = r.readInt32())
                    }
                    PodField.TOTAL_PUFF_TIME -> {
                        objPod = objPod.copy(totalPuffTime = r.readInt32())
                    }
                    PodField.DATE_OF_1ST_PUFF -> {
                        objPod = objPod.copy(dateOf1stPuff = r.readInt32())
                    }
                    PodField.DATE_OF_50TH_PUFF -> {
                        objPod = objPod.copy(dateOf50thPuff = r.readInt32())
                    }
                    PodField.DATE_OF_100TH_PUFF -> {
                        objPod = objPod.copy(dateOf100thPuff = r.readInt32())
                    }
                    PodField.DATE_OF_MOST_RECENT_PUFF -> {
                        objPod = objPod.copy(dateOfMostRecentPuff = r.readInt32())
                    }
                    PodField.TOTAL_PUFF_ENERGY -> {
                        objPod = objPod.copy(totalPuffEnergy = r.readInt32())
                    }
                    PodField.TOTAL_PUFFS_TAKEN -> {
                        objPod = objPod.copy(totalPuffsTaken = r.readInt16())
                    }
                    else -> {
                        // Unhandled field: its bytes are consumed and skipped
                        val arr = r.readBytes(it.byteCount)
                        val message = "Read type $it but not handling the data : 0x${arr.toHex().uppercase()}"
                    }
                }
            }
            return objPod
        }
    }
}
