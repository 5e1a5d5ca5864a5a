/*
 * Gives Long a name for values measured in milliseconds.
 */
package com.pax.app.data.model

typealias Milliseconds = Long
