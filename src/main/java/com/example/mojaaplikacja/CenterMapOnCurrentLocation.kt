/*
 * Centers the map on the current location at most once, the first time both a location and a
 * MapView are available.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

fun centerMapOnCurrentLocation(
    currentLocation: LocationPoint?,
    mapView: MutableState<MapView?>,
    hasInitializedMapCenter: MutableState<Boolean>
) {
    if (!hasInitializedMapCenter.value && currentLocation != null && mapView.value != null) {
        val geoPoint = GeoPoint(currentLocation.latitude, currentLocation.longitude)
        mapView.value?.controller?.setCenter(geoPoint)
        // Setting the flag stops later calls from pulling the view back after the user pans.
        hasInitializedMapCenter.value = true
    }
}
