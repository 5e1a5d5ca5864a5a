/*
 * A TimeSender subtype that adds no members of its own.
 */
package com.pax.peace.devices.callbacks

interface TimeReporter : TimeSender
