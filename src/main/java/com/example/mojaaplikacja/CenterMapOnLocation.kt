package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

// Centers the map on the current location once, the first time both are available.
suspend fun centerMapOnLocation(point: LocationPoint?, googleMap: MutableState<GoogleMap?>, hasInitializedMapCenter: MutableState<Boolean>) {
    // Does nothing until both the point and the map exist, so it is safe to call on every update.
    if (!hasInitializedMapCenter.value && point != null && googleMap.value != null) {
        var loc = LatLng(point.latitude, point.longitude)
        googleMap.value?.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17.0f))
        // The flag is set only after the camera moves, so later calls never move the camera again.
        hasInitializedMapCenter.value = true
    }
}
