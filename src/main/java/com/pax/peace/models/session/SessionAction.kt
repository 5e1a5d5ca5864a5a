/*
 * Decodes and encodes session control messages: fromBytes reads the phase and value bytes, picks
 * the subclass for the phase and reads that phase's payload, and each subclass's toBytes appends
 * the same payload after the common two bytes, so decoding and encoding round-trip. Subclasses
 * keep their fields private behind accessor functions.
 */
package com.pax.peace.models.session

import com.pax.peace.util.BinaryReader

/**
 * A SESSION_CONTROL message of an internal device. Layout: phase (u8), dose value (u8), then the
 * phase's payload in little-endian order.
 */
sealed class SessionAction(private val phase: SessionPhase, private val value: Int) {
    /**
     * Wire numbers of the phases; fromBytes matches the first byte against these after reading it
     * as 0..255.
     */
    enum class SessionPhase(val value: Int) { INACTIVE(0), START(1), ACTIVE(2), STOP(3), LOCKOUT_START(4), LOCKOUT(5), LOCKOUT_STOP(6) }

    fun phase() = phase
    fun value() = value.toLong()
    /**
     * Both bytes keep only the low eight bits, so a value of 300 is written as 44 (0x2C).
     */
    open fun toBytes(): ByteArray = byteArrayOf(phase.value.toByte(), value.toByte())

    companion object {
        /** Returns null for an empty or too short message, or an unknown phase. */
        fun fromBytes(bytes: ByteArray): SessionAction? = try {
            val buffer = BinaryReader.wrap(bytes)
            // An unmatched phase byte gives null after the value byte is also read; bytes past a
            // phase's payload are ignored.
            val phase = SessionPhase.values().firstOrNull { it.value == BinaryReader.byteToInt(buffer.get()) }
            val value = BinaryReader.byteToInt(buffer.get())
            when (phase) {
                SessionPhase.INACTIVE -> InactiveSessionAction(value)
                // Example: bytes 01 05 2C 01 give START with value 5 and temperature 0x012C = 300.
                SessionPhase.START -> StartSessionAction(value, BinaryReader.shortToInt(buffer.short))
                SessionPhase.ACTIVE -> ActiveSessionAction(value, BinaryReader.byteToInt(buffer.get()))
                SessionPhase.STOP -> StopSessionAction(value, BinaryReader.shortToInt(buffer.short))
                // The u32 is widened to Long, so FF FF FF FF gives 4294967295 rather than -1.
                SessionPhase.LOCKOUT_START -> LockoutStartSessionAction(value, BinaryReader.intToLong(buffer.int))
                SessionPhase.LOCKOUT -> LockoutSessionAction(value, BinaryReader.intToLong(buffer.int))
                SessionPhase.LOCKOUT_STOP -> LockoutStopSessionAction(value)
                null -> null
            }
        } catch (e: java.nio.BufferUnderflowException) {
            null
        }
    }
}

class InactiveSessionAction(value: Int) : SessionAction(SessionPhase.INACTIVE, value)

/** Payload: target temperature (u16). */
class StartSessionAction(value: Int, private val temperature: Int) : SessionAction(SessionPhase.START, value) {
    fun temperature() = temperature.toDouble()
    /**
     * Writes the temperature as two little-endian bytes, the layout fromBytes reads with getShort.
     */
    override fun toBytes() = super.toBytes() + BinaryReader.toBytes(temperature, 2)
}

/** Payload: progress in percent (u8). */
class ActiveSessionAction(value: Int, private val percent: Int) : SessionAction(SessionPhase.ACTIVE, value) {
    /**
     * Example: a percent of 50 gives progress 0.5.
     */
    fun progress() = percent / 100.0
    override fun toBytes() = super.toBytes() + byteArrayOf(percent.toByte())
}

/** Payload: temperature (u16). */
class StopSessionAction(value: Int, private val temperature: Int) : SessionAction(SessionPhase.STOP, value) {
    override fun toBytes() = super.toBytes() + BinaryReader.toBytes(temperature, 2)
}

/** Payload: seconds of lockout (u32). */
class LockoutStartSessionAction(value: Int, private val elapsed: Long) : SessionAction(SessionPhase.LOCKOUT_START, value) {
    fun elapsed() = elapsed
    /**
     * Writes the low four bytes little-endian, matching the u32 that fromBytes reads.
     */
    override fun toBytes() = super.toBytes() + BinaryReader.toBytes(elapsed, 4)
}

/** Payload: seconds of lockout (u32). */
class LockoutSessionAction(value: Int, private val elapsed: Long) : SessionAction(SessionPhase.LOCKOUT, value) {
    fun elapsed() = elapsed
    override fun toBytes() = super.toBytes() + BinaryReader.toBytes(elapsed, 4)
}

class LockoutStopSessionAction(value: Int) : SessionAction(SessionPhase.LOCKOUT_STOP, value)
