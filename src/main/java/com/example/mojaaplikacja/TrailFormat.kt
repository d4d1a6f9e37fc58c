/*
 * Formats distances, weather codes and wind directions as short display text.
 */
package com.example.mojaaplikacja

import java.util.Locale

// Poniżej kilometra w metrach ("850 m"), wyżej w km z dwoma miejscami ("1.25 km").
fun formatDistance(meters: Double): String =
    if (meters < 1000) "${meters.toInt()} m" else String.format(Locale.US, "%.2f km", meters / 1000)

// Ikona pogody wg kodów WMO (Open-Meteo).
fun getWeatherIcon(weatherCode: Int): String = when (weatherCode) {
    0 -> "☀️"
    1, 2 -> "⛅"
    3 -> "☁️"
    45, 48 -> "🌫️"
    in 51..57 -> "🌦️"
    in 61..67 -> "🌧️"
    in 71..77, 85, 86 -> "❄️"
    in 80..82 -> "🌦️"
    in 95..99 -> "⛈️"
    else -> "🌡️"
}

// Strzałka kierunku wiatru: wiatr wieje Z kierunku w stopniach, więc strzałka wskazuje, dokąd wieje.
fun getWindDirectionArrow(windDirection: Int?): String {
    if (windDirection == null) return ""
    val arrows = listOf("↓", "↙", "←", "↖", "↑", "↗", "→", "↘")
    // The angle is normalised to 0–359, shifted by 22 so each 45° sector is centred on its arrow,
    // and then divided into eight. 90° gives (90 + 22) / 45 = 2, "←". -10° becomes 350, and (350 +
    // 22) / 45 = 8 wraps to 0, "↓".
    return arrows[(((windDirection % 360 + 360) % 360 + 22) / 45) % 8]
}
