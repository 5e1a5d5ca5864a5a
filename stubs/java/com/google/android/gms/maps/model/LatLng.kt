// Stand-in for LatLng of Google Play services maps (com.google.android.gms:play-services-maps), which Maven
// Central does not serve; the Places stand-in's bounds take it.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
