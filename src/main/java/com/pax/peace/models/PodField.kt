/*
 * Enumerates the fields of a pod's data map, each with a numeric identifier exposed through
 * ValueSource and the number of bytes its value occupies. fromValue turns a received identifier
 * back into a field, giving callers the width to read for that field. Identifiers are unique but
 * not contiguous.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource

//region PodField

enum class PodField(override val value: Int, val byteCount : Int) : ValueSource {
    //region Constants
    MAP_HEADER                              (0x00, 1),
    CM_FIELD_VERSION                        (0x01, 1),
    FILLER_FIELD_VERSION                    (0x02, 1),
    DEVICE_FIELD_VERSION                    (0x03, 1),
    CRC_OF_IMMUTABLE_FIELDS_OF_CM_AND_FILLER(0x04, 1),
    /**
     * Identifiers 0x05 to 0x07 are unused, so fromValue returns null for them.
     */
    COIL_RESISTANCE                         (0x08, 2),
    POD_REV                                 (0x09, 1),
    /**
     * 0x0A is skipped, but from here to TAG_UID at 0x2A every identifier is used; fromValue(0x0B)
     * returns PRODUCT_ID, whose byteCount is 4.
     */
    PRODUCT_ID                              (0x0B, 4),
    VENDOR_ID                               (0x0C, 2),
    FILLER_DEFAULT_TEMP                     (0x0D, 2),
    FILLER_RECOMMENDED_FLAVOR_TEMP          (0x0E, 2),
    FILLER_RECOMMENDED_VAPOR_TEMP           (0x0F, 2),
    POD_TYPE                                (0x10, 1),
    AUTO_SESSION_ID                         (0x11, 1),
    AUTO_SESSION_SIZE                       (0x12, 2),
    AUTO_SESSION_LOCKOUT_TIME               (0x13, 2),
    TERPENE_CONTENTS                        (0x14, 2),
    THC_CONTENTS                            (0x15, 2),
    CBD_CONTENTS                            (0x16, 2),
    TEST_DATE                               (0x17, 4),
    VISCOSITY                               (0x18, 4),
    //endregion Constants
    //region User Preferences
    USER_PREF_SESSION_LOCKOUT_TIME          (0x19, 2),
    USER_PREF_SESSION_SIZE                  (0x1A, 2),
    USER_PREF_TEMP                          (0x1B, 2),
    USER_PREF_SESSION_ID                    (0x1C, 1),

    //endregion User Preferences
    //region Session Data
    SESSION_STATE                           (0x1D, 1),
    TOTAL_PUFF_TIME                         (0x1E, 4),
    DATE_OF_1ST_PUFF                        (0x1F, 4),
    DATE_OF_50TH_PUFF                       (0x20, 4),
    DATE_OF_100TH_PUFF                      (0x21, 4),
    DATE_OF_MOST_RECENT_PUFF                (0x22, 4),
    TOTAL_PUFF_ENERGY                       (0x23, 4),
    TOTAL_PUFFS_TAKEN                       (0x24, 2),
    CURRENT_SESSION_PROGRESS_MJ             (0x25, 2),
    //endregion Session Data
    //region Session Metadata
    POD_LOCK                                (0x26, 4),
    CRC_OF_MUTABLE_FILLER_FIELDS            (0x27, 1),
    USER_PREF_FIELDS_CRC                    (0x28, 1),
    LOGGING_DATA_CRC                        (0x29, 1),
    /**
     * The only eight-byte field; all others take one, two or four bytes.
     */
    TAG_UID                                 (0x2A, 8);
    //endregion Session Metadata

    companion object {
        /**
         * Scans every constant in declaration order; null or an unmatched identifier yields null,
         * e.g. fromValue(0x2B) returns null because TAG_UID ends the list at 0x2A.
         */
        fun fromValue(integer: Int?): PodField? {
            for (field in values()) { if (integer != null) if (field.value == integer) return field }
            return null
        }

    }
}

//endregion
