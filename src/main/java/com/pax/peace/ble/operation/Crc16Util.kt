/*
 * Computes a 16-bit CRC over a byte array one bit at a time. InternalEncryptedWriteOperation uses
 * it to protect the block it encrypts.
 */
package com.pax.peace.ble.operation

class Crc16Util private constructor() {
    companion object {
        // CRC-16 with polynomial 0x1021; the register always starts at 0xbeef
        fun crc16(bytes:ByteArray, initial: Int = 0xbeef,  startWithTwo:Int = 0): Int {
            var crc = 0xbeef
            val polynomial = 0x1021
            for(byteVal in bytes){
                for(i in 0..7){
                    // Bits are fed in most-significant first. The feedback is the input bit XORed
                    // with bit 15 of the register taken before the shift.
                    val bit = ((byteVal.toInt() shr (7 - i) and 1) == 1)
                    val c15 = ((crc shr 15 and 1) == 1)
                    crc = crc shl 1
                    if((c15 xor bit)) crc = crc xor polynomial
                }
            }
            // The shifts leave stray bits above bit 15. The loop reads only bit 15, so one final
            // mask is enough to give a 16-bit result.
            crc = crc and 0xffff
            return crc
        }
    }
}
