/*
 * Supplies the text of the tracking panel's buttons. Each label reads the state it describes
 * during composition, so it updates when that state changes. The lower-case functions only forward
 * to the capitalised ones.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

// Etykiety przycisków panelu śledzenia, wspólne dla ekranu osmdroid i Map Google.

@Composable
fun TrailButtonText(guidedTrail: SavedTrail?) {
    Text(if (guidedTrail != null) "▶️ Start (prowadzenie)" else "▶️ Start")
}

@Composable
fun ModeButtonText(sessionManager: SessionManager, trackingMode: MutableState<String>) {
    // Any mode other than "human" is labelled as the dog, with a generic name when no dog is
    // active.
    Text(if (trackingMode.value == "human") "👤 Człowiek" else "🐕 ${sessionManager.activeDogName ?: "Pies"}")
}

@Composable
fun StopLabel() = Text("🔴 Śledzenie…")

@Composable
fun StopButtonText() = Text("⏹️ Stop")

@Composable
fun WaypointButtonText(currentWaypoints: List<Waypoint>) = Text("💎 Dodaj punkt (${currentWaypoints.size})")

@Composable
fun SaveText() = Text("💾 Zapisz")

@Composable
fun ClearText() = Text("🧹 Wyczyść")

@Composable
fun BackText() = Text("⬅️")

@Composable
fun TrailsText(displayedTrails: List<SavedTrail>) =
    Text(if (displayedTrails.isEmpty()) "📂 Ślady" else "📂 Ślady (${displayedTrails.size})")

@Composable
fun SosText(activeSOS: MutableState<SOSAlert?>) = Text(if (activeSOS.value != null) "🆘 ✓" else "🆘")

@Composable
fun AnalysisText() = Text("📊 Porównaj trasy")

@Composable
fun trackingModeLabel(sessionManager: SessionManager, trackingMode: MutableState<String>) = ModeButtonText(sessionManager, trackingMode)

@Composable
fun trackingActiveLabel() = StopLabel()

@Composable
fun waypointsLabel(currentWaypoints: List<Waypoint>) = WaypointButtonText(currentWaypoints)

@Composable
fun trailsLabel(displayedTrails: List<SavedTrail>) = TrailsText(displayedTrails)

@Composable
fun sosLabel(activeSOS: MutableState<SOSAlert?>) = SosText(activeSOS)
