package com.example.mojaaplikacja

import org.osmdroid.views.MapView

fun useOfflineTiles(mapView: MapView) {
    TODO("skeleton")
}
