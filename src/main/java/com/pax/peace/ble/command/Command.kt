/*
 * Defines the commands handed to a CommandListener as a sealed hierarchy: attribute reads and
 * writes, a device-information characteristic read that returns a string through a callback, and
 * the pairing messages of a key exchange. Classes holding byte arrays override equals, hashCode
 * and toString so that they compare and print array contents instead of array identity. Two
 * commands built from different arrays with the same bytes are therefore equal and hash alike.
 * PairingCommand.parse decodes a received payload into a pairing command from its leading
 * operation code.
 */
package com.pax.peace.ble.command

import com.pax.peace.ble.AttributeReadListener
import com.pax.peace.ble.validation.CharacteristicType
import com.pax.peace.models.BleAttribute
import com.pax.peace.util.readBytes
import com.pax.peace.util.toInt
import com.pax.peace.util.wrap

sealed class Command {
    class Read protected constructor() : Command() {
        val attribute: BleAttribute? = null
        val attributeReadListener: AttributeReadListener? = null

        /**
         * Both fields are compared with !=, which handles null. Two Reads are equal when their
         * attributes and listeners are equal, or both null.
         */
        override fun equals(comparable: Any?): Boolean {
            if (this === comparable) return true
            if (comparable !is Read) return false

            if (attribute != comparable.attribute) return false
            if (attributeReadListener != comparable.attributeReadListener) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field adds 0 to the hash, matching the null handling in equals.
            var result = attribute?.hashCode() ?: 0
            result = 31 * result + (attributeReadListener?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Read(attribute=$attribute, attributeReadListener=$attributeReadListener)"
        }
    }

    class Write(val attribute: BleAttribute, val bytes: ByteArray) : Command() {
        override fun equals(comparable: Any?): Boolean {
            if (this === comparable) return true
            if (comparable !is Write) return false

            if (attribute != comparable.attribute) return false
            // contentEquals compares element by element, so a Write built from a copy of the same
            // bytes equals the original. hashCode uses contentHashCode to stay consistent with
            // that.
            if (!bytes.contentEquals(comparable.bytes)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = attribute.hashCode()
            result = 31 * result + bytes.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "Write(attribute=$attribute, bytes=${bytes.contentToString()})"
        }
    }

    class ReadDisCharacteristic(val type: CharacteristicType, val onRead: (String) -> Unit) : Command() {
        override fun equals(comparable: Any?): Boolean {
            if (this === comparable) return true
            if (comparable !is ReadDisCharacteristic) return false

            if (type != comparable.type) return false
            // onRead is compared with the function object's own equals; for ordinary lambdas that
            // is reference equality. Two commands with separately created lambdas therefore differ
            // even when the type matches.
            if (onRead != comparable.onRead) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + onRead.hashCode()
            return result
        }

        override fun toString(): String {
            return "ReadDISCharacteristic(type=$type, onRead=$onRead)"
        }
    }

    sealed class PairingCommand : Command() {
        class CentralId(val centralId: ByteArray) : PairingCommand() {
            override fun equals(comparable: Any?): Boolean {
                if (this === comparable) return true
                // Comparing javaClass, unlike an is check, requires the exact same class. It also
                // returns false for null, so the cast on the next line cannot fail.
                if (javaClass != comparable?.javaClass) return false
                comparable as CentralId
                if (!centralId.contentEquals(comparable.centralId)) return false
                return true
            }

            override fun hashCode(): Int {
                return centralId.contentHashCode()
            }

            override fun toString(): String {
                return "CentralId(centralId=${centralId.contentToString()})"
            }
        }

        class PeripheralId(val peripheralId: ByteArray) : PairingCommand() {
            override fun equals(comparable: Any?): Boolean {
                if (this === comparable) return true
                if (javaClass != comparable?.javaClass) return false

                comparable as PeripheralId

                return peripheralId.contentEquals(comparable.peripheralId)
            }

            override fun hashCode(): Int {
                return peripheralId.contentHashCode()
            }

            override fun toString(): String {
                return "PeripheralId(peripheralId=${peripheralId.contentToString()})"
            }
        }

        class CombinedIds(val peripheralId: ByteArray) : PairingCommand() {
            override fun equals(comparable: Any?): Boolean {
                if (this === comparable) return true
                if (javaClass != comparable?.javaClass) return false

                comparable as CombinedIds

                return peripheralId.contentEquals(comparable.peripheralId)
            }

            override fun hashCode(): Int {
                return peripheralId.contentHashCode()
            }

            override fun toString(): String {
                return "CombinedIds(peripheralId=${peripheralId.contentToString()})"
            }
        }

        /**
         * centralId is private and is exposed only through equals, hashCode and toString.
         */
        class Acknowledge(private val centralId: ByteArray) : PairingCommand() {
            override fun equals(comparable: Any?): Boolean {
                if (this === comparable) return true
                if (javaClass != comparable?.javaClass) return false

                comparable as Acknowledge

                return centralId.contentEquals(comparable.centralId)
            }

            override fun hashCode(): Int {
                return centralId.contentHashCode()
            }

            override fun toString(): String {
                return "Acknowledge(centralId=${centralId.contentToString()})"
            }
        }

        /**
         * Key and CombinedIdWithNonce carry no data and are singletons, so the default identity
         * equality is enough for them.
         */
        object Key : PairingCommand()

        object CombinedIdWithNonce : PairingCommand()

        companion object Parser {
            fun parse(bytes: ByteArray): PairingCommand {
                val buffer = wrap(bytes)
                // The operation code comes first, read with readBytes and converted by toInt. The
                // id read below comes from the same buffer, after the code.
                val integer: Int = toInt(readBytes(buffer))
                // An unknown code makes fromValue return null, and that is turned into a thrown
                // Error. Error is not an Exception subclass, so catch (e: Exception) will not
                // catch it.
                val operationCode: KeyExchangeCommandCode = KeyExchangeCommandCode.fromValue(integer) ?: throw Error("null error")
                // Only PERIPHERAL_ID and CENTRAL_ID are decoded, each from the 8 bytes after the
                // code; the other four codes throw an Error. For example, a payload whose code
                // maps to CENTRAL_ID, followed by eight bytes, yields a CentralId holding those
                // eight bytes.
                return when (operationCode) {
                    KeyExchangeCommandCode.KEY -> throw Error("Key Error")
                    KeyExchangeCommandCode.PERIPHERAL_ID -> PeripheralId(readBytes(buffer, 8))
                    KeyExchangeCommandCode.COMBINED_ID -> throw Error("COMBINED_ID error")
                    KeyExchangeCommandCode.CENTRAL_ID -> CentralId(readBytes(buffer, 8))
                    KeyExchangeCommandCode.ACKNOWLEDGE -> throw Error("ACKNOWLEDGE error")
                    KeyExchangeCommandCode.COMBINED_ID_WITH_NONCE -> throw Error("COMBINED_ID_WITH_NONCE error")
                }
            }
        }
    }
}
