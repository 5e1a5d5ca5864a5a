package com.pax.app.activity.vms

/**
 * The product id a pod carries before it is filled: its four id bytes are all zero.
 */
object ReservedPod {
	val strainIdBytes = ByteArray(4)
}
