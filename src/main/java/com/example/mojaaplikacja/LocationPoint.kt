package com.example.mojaaplikacja

// Data class dla punktów lokalizacji
data class LocationPoint(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val bearing: Float? = null,
    val accuracy: Float? = null
)
