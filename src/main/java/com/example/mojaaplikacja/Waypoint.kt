package com.example.mojaaplikacja

/**
 * Equality and hashCode compare all four fields, including timestamp.
 */
data class Waypoint(
    val latitude: Double,    // Szerokość geograficzna
    val longitude: Double,   // Długość geograficzna
    val timestamp: Long,     // Czas dodania
    val description: String = "" // Opcjonalny opis punktu
)
