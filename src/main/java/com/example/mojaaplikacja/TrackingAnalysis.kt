/*
 * Compares a recorded trail with a reference trail and shows the result. analyzeTracking takes
 * every point of the first trail and finds its distance to the closest point of the second trail.
 * It averages those distances and keeps the largest. It then counts how many points of the second
 * trail lie within COVERAGE_RADIUS of the first trail, and the average and that coverage together
 * choose the rating. AnalysisCardDetails reads the stored result from shared state and prints each
 * trail's length and time next to the three measures.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Porównanie dwóch tras: jak blisko trasa `first` (np. psa) biegnie trasą wzorcową `second`.
data class TrackingAnalysis(
    val first: SavedTrail,
    val second: SavedTrail,
    val averageDeviation: Double, // m: średnia odległość punktów `first` od najbliższego punktu `second`
    val maxDeviation: Double,     // m
    val coverage: Int,            // % punktów `second`, do których `first` zbliżyła się na 20 m
    val rating: String
)

private const val COVERAGE_RADIUS = 20.0

/**
 * Scans the whole trail on every call, so analyzing trails of n and m points costs about 2·n·m
 * distance computations. minOf throws on an empty list, which is why analyzeTracking checks both
 * trails before calling this.
 */
private fun nearest(point: LocationPoint, trail: SavedTrail) =
    trail.points.minOf { distanceMeters(point.latitude, point.longitude, it.latitude, it.longitude) }

fun analyzeTracking(first: SavedTrail, second: SavedTrail): TrackingAnalysis {
    if (first.points.isEmpty() || second.points.isEmpty())
        return TrackingAnalysis(first, second, 0.0, 0.0, 0, "❓ Brak danych")
    val deviations = first.points.map { nearest(it, second) }
    val average = deviations.average()
    // Integer arithmetic truncates: 7 of 9 covered points gives 700 / 9 = 77, not 78. Multiplying
    // by 100 before dividing keeps small fractions from collapsing to 0.
    val coverage = second.points.count { nearest(it, first) <= COVERAGE_RADIUS } * 100 / second.points.size
    // Both limits of a tier must hold, and tiers are tried from best to worst. An average of 8 m
    // with 60 % coverage fails the first two tiers on coverage and lands in the third.
    val rating = when {
        average <= 10 && coverage >= 90 -> "🏆 Doskonale"
        average <= 25 && coverage >= 70 -> "👍 Dobrze"
        average <= 50 && coverage >= 40 -> "😐 Średnio"
        else -> "👎 Słabo"
    }
    return TrackingAnalysis(first, second, average, deviations.max(), coverage, rating)
}

/**
 * Minutes are not folded into hours, so 3725 s shows as 62 min 5 s.
 */
private fun formatDuration(seconds: Long) = "${seconds / 60} min ${seconds % 60} s"

@Composable
fun AnalysisCardDetails(analysisResult: MutableState<TrackingAnalysis?>) {
    // Nothing is drawn while no analysis has been stored.
    val result = analysisResult.value ?: return
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf(result.first, result.second).forEach {
            Text("${it.name}: 📏 ${formatDistance(it.calculateDistance() * 1000)} • ⏱️ ${formatDuration(it.calculateDuration())}", fontSize = 14.sp)
        }
        Text("📐 Średnie odchylenie: ${result.averageDeviation.toInt()} m", fontSize = 14.sp)
        Text("📍 Największe odchylenie: ${result.maxDeviation.toInt()} m", fontSize = 14.sp)
        Text("🎯 Pokrycie trasy: ${result.coverage}%", fontSize = 14.sp)
    }
}
