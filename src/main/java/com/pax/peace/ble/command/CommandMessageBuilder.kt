/*
 * Maps a command and its target device to the GATT operation that sends it. Pairing commands build
 * key-exchange payloads: the first byte is a KeyExchangeCommandCode value, followed by key
 * material or IDs taken from the encryption context. Every pairing step except Key is sent
 * encrypted with the context's central nonce and key. Callbacks report a peripheral ID received in
 * a command, and each use of the central nonce, so the owner can update the shared encryption
 * state. Writes and reads use PAX-service operations for PAX3 and Era devices and attribute-based
 * operations for internal devices.
 */
package com.pax.peace.ble.command

import com.pax.peace.ble.operation.AttributeReadOperation
import com.pax.peace.ble.operation.Crc16Util
import com.pax.peace.ble.operation.GattOperation
import com.pax.peace.ble.operation.InternalEncryptedWriteOperation
import com.pax.peace.ble.operation.InternalWriteOperation
import com.pax.peace.ble.operation.PaxServiceReadOperation
import com.pax.peace.ble.operation.PaxWriteOperation
import com.pax.peace.ble.operation.StringReadOperation
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.PAXDevice.EraDevice
import com.pax.peace.devices.PAXDevice.InternalDevice
import com.pax.peace.devices.PAXDevice.PAX3Device
import com.pax.peace.devices.serialNumberBytes
import com.pax.peace.encryption.EncryptionContext
import com.pax.peace.models.BleAttribute.KEY_EXCHANGE
import com.pax.peace.util.BinaryReader

internal class CommandMessageBuilder(
        private val command : Command,
        private val device : PAXDevice,
        private val encryptionContext: EncryptionContext?,
        private val onPeripheralId : (ByteArray) -> Unit,
        private val onCentralNonceUsed : (EncryptionContext) -> Unit
) {

    /**
     * Builds the GATT operation that sends the command to the device
     */
    fun buildResponse(): GattOperation {
        return when (command) {
            is Command.PairingCommand -> {
                when (command) {
                    Command.PairingCommand.Key -> {

                        // Each pairing branch needs the context. error() throws
                        // IllegalStateException, and the smart cast after this check lets the
                        // branch read context fields without null handling.
                        if (encryptionContext == null)
                            error("Command requires valid encryption context : $command")

                        // The layout is one code byte, then the key, then a 2-byte CRC16 of that
                        // key. For example, an n-byte key gives an (n + 3)-byte payload.
                        val payload: ByteArray = byteArrayOf(
                                KeyExchangeCommandCode.KEY.value.toByte()
                        ) +
                                encryptionContext.key +
                                BinaryReader.toBytes(Crc16Util.crc16(encryptionContext.key).toShort(), 2)

                        // Unlike the later pairing steps, this write is not encrypted.
                        InternalWriteOperation(
                                payload,
                                KEY_EXCHANGE
                        )
                    }
                    is Command.PairingCommand.PeripheralId -> throw Error("you fool")
                    is Command.PairingCommand.CentralId -> {

                        if (encryptionContext == null)
                            error("Command requires valid encryption context : $command")

                        // The device must echo back exactly the central ID held in this context.
                        // On a mismatch both arrays go into the error message, and the nonce
                        // callback is not reached.
                        if (!(command as Command.PairingCommand.CentralId).centralId.contentEquals(encryptionContext.centralId))
                            error("Device did not echo back correct central ID. We have [${encryptionContext.centralId.contentToString()}], it proved [${(command as Command.PairingCommand.CentralId).centralId.contentToString()}]")

                        // Called before building the encrypted write, which reads centralNonce
                        // from the same context object.
                        onCentralNonceUsed(encryptionContext)


                        // The payload is the CENTRAL_ID code byte followed by the context's
                        // central ID.
                        val payload: ByteArray =
                                byteArrayOf(
                                        KeyExchangeCommandCode.CENTRAL_ID.value.toByte()
                                ) + encryptionContext.centralId

                        InternalEncryptedWriteOperation(
                                payload,
                                encryptionContext.centralNonce,
                                encryptionContext.key,
                                KEY_EXCHANGE
                        )
                    }
                    is Command.PairingCommand.CombinedIds -> {

                        // This runs before the null check, so the peripheral ID is reported even
                        // when the context is missing and an error follows.
                        onPeripheralId(command.peripheralId)

                        if (encryptionContext == null)
                            error("Command requires valid encryption context : $command")

                        onCentralNonceUsed(encryptionContext)

                        // Combine both IDs in one request
                        val combinedIdRequest =
                                byteArrayOf(KeyExchangeCommandCode.COMBINED_ID.value.toByte()) +
                                        (command as Command.PairingCommand.CombinedIds).peripheralId +
                                        encryptionContext.centralId

                        // Payload order is the code byte, the peripheral ID from the command, then
                        // this side's central ID, all encrypted under the central nonce and key.
                        InternalEncryptedWriteOperation(
                                combinedIdRequest,
                                encryptionContext.centralNonce,
                                encryptionContext.key,
                                KEY_EXCHANGE
                        )

                    }
                    is Command.PairingCommand.CombinedIdWithNonce -> {
                        if (encryptionContext == null)
                            error("Command requires valid encryption context : $command")

                        // This step depends on state stored by earlier steps. A missing peripheral
                        // nonce throws here, before the nonce callback runs. A missing peripheral
                        // ID is only detected while building the payload, after the callback has
                        // already run.
                        val peripheralNonce = encryptionContext.peripheralNonce
                                ?: error("Peripheral nonce needs to have been set by now : $command")

                        onCentralNonceUsed(encryptionContext)

                        // Payload order is the code byte, the peripheral nonce, the peripheral ID,
                        // then the central ID.
                        val payload = byteArrayOf(KeyExchangeCommandCode.COMBINED_ID_WITH_NONCE.value.toByte()) +
                                peripheralNonce +
                                (encryptionContext.peripheralId ?: error("Peripheral ID not yet set but attempting $command")) +
                                encryptionContext.centralId

                        InternalEncryptedWriteOperation(
                                payload,
                                encryptionContext.centralNonce,
                                encryptionContext.key,
                                KEY_EXCHANGE
                        )
                    }
                    is Command.PairingCommand.Acknowledge -> {
                        if (encryptionContext == null)
                            error("Command requires valid encryption context : $command")

                        onCentralNonceUsed(encryptionContext)

                        // The acknowledge payload is only the code byte (6), still encrypted like
                        // the other post-key steps.
                        val payload = byteArrayOf(KeyExchangeCommandCode.ACKNOWLEDGE.value.toByte())
                        InternalEncryptedWriteOperation(
                                payload,
                                encryptionContext.centralNonce,
                                encryptionContext.key,
                                KEY_EXCHANGE
                        )
                    }
                }
            }
            is Command.Write -> {
                // For PAX3 and Era devices, writes carry the device serial number bytes and need a
                // non-null attribute; the !! throws NullPointerException otherwise.
                if (device is PAX3Device || device is EraDevice) {
                    PaxWriteOperation(
                            command.bytes,
                            command.attribute!!,
                            device.serialNumberBytes
                    )
                } else if (device is InternalDevice) {
                    // For internal devices, a write is encrypted only when an encryption context
                    // exists. Without one, the same bytes and attribute go out as a plain write.
                    if (encryptionContext != null) {
                        InternalEncryptedWriteOperation(
                                command.bytes,
                                encryptionContext.centralNonce,
                                encryptionContext.key,
                                command.attribute
                        )
                    } else {
                        InternalWriteOperation(
                                command.bytes,
                                command.attribute
                        )
                    }
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            is Command.Read ->
                if (device is PAX3Device || device is EraDevice) {
                    // For PAX3 and Era devices, reads go through the PAX service identified by the
                    // serial number bytes, so no attribute is needed here. A listener is still
                    // required.
                    PaxServiceReadOperation(
                            device.serialNumberBytes,
                            command.attributeReadListener!!)
                } else if (device is InternalDevice) {
                    // For internal devices, reads target the named attribute directly, and both
                    // the attribute and the listener must be non-null.
                    AttributeReadOperation(
                            command.attribute!!,
                            command.attributeReadListener!!
                    )
                } else {
                    throw NoWhenBranchMatchedException()
                }
            is Command.ReadDisCharacteristic ->
                StringReadOperation(
                        command.type,
                        command.onRead
                )
        }
    }
}
