/*
 * Draws the tracking screen's control panel and turns button clicks into state changes or
 * callbacks for the caller. The plain Boolean and List fields are fixed when the object is built,
 * while the MutableState fields are read during composition, so only the latter can change the
 * panel without a new instance. Click handlers mostly set a dialog flag to true and leave the
 * dialog itself to other code. They also change the tracking mode in both local state and the
 * session, and clear the overlays shared with the map. While tracking, the panel shows a disabled
 * indicator, a stop button and a waypoint button. Otherwise it shows start, mode, save, clear,
 * menu, trails and SOS buttons, plus a comparison button when exactly two trails are displayed for
 * a premium session.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * mapView, currentPolylines and waypointMarkers refer to the same overlay objects that the map
 * draws, so anything removed from the lists must also be removed from the map's overlays.
 */
internal class TrackingAppColumnContent(
    private val isTracking: Boolean,
    private val displayedTrails: kotlin.collections.List<SavedTrail>,
    private val sessionManager: SessionManager,
    private val locationPoints: kotlin.collections.List<LocationPoint>,
    private val onStartTracking: () -> Unit,
    private val isGpsReady: Boolean,
    private val onStopTracking: () -> Unit,
    private val showStartWarningDialog: MutableState<Boolean>,
    private val guidedTrail: SavedTrail?,
    private val trackingMode: MutableState<String>,
    private val showWaypointDialog: MutableState<Boolean>,
    private val currentWaypoints: kotlin.collections.List<Waypoint>,
    private val onClearPoints: () -> Unit,
    private val showSaveDialog: MutableState<Boolean>,
    private val currentPolylines: SnapshotStateList<Polyline>,
    private val waypointMarkers: SnapshotStateList<Marker>,
    private val mapView: MutableState<MapView?>,
    private val onBackToMenu: () -> Unit,
    private val onLoadTrails: () -> kotlin.collections.List<SavedTrail>,
    private val savedTrails: MutableState<kotlin.collections.List<SavedTrail>>,
    private val showTrailsDialog: MutableState<Boolean>,
    private val activeSOS: MutableState<SOSAlert?>,
    private val showSOSDialog: MutableState<Boolean>,
    private val showResolveSOSDialog: MutableState<Boolean>,
    private val analysisResult: MutableState<TrackingAnalysis?>,
    private val showAnalysisDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ŻYWA FLAGA TRENINGU + PRZEŁĄCZNIK PSA
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The top row swaps its pair of buttons on isTracking, so start and stop can never
                // be shown at the same time.
                if (!isTracking) {
                    // Disabled until the GPS is ready. If points already exist, the click only
                    // raises the start warning flag instead of starting; with an empty list,
                    // tracking starts at once.
                    Button(
                        onClick = {
                            if (locationPoints.isNotEmpty()) {
                                showStartWarningDialog.value = true
                            } else {
                                onStartTracking()
                            }
                        },
                        modifier = Modifier.weight(1f),
                        enabled = isGpsReady
                    ) { TrailButtonText(guidedTrail) }


                    // The click acts only when the session has an active dog; otherwise the button
                    // stays enabled but does nothing. The toggle maps "human" to "dog" and any
                    // other value, including "dog", to "human". The colour is green for "human"
                    // and brown for anything else.
                    Button(
                        onClick = {
                            // Przełączanie jest możliwe TYLKO dla Przewodnika
                            if (sessionManager.hasActiveDog()) {
                                val newMode =
                                    if (trackingMode.value == "human") "dog"
                                    else "human"

                                // Local state is written first so the label and colour recompose,
                                // and the same value is then stored in the session so the two
                                // never differ after a click.
                                trackingMode.value = newMode
                                sessionManager.setTrackingMode(newMode)
                            }
                        },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor =
                                Color(
                                    if (trackingMode.value == "human")
                                        0xFF43A047
                                    else
                                        0xFF8D6E63
                                )
                        )
                    ) { trackingModeLabel(sessionManager, trackingMode) }

                } else {
                    // Nieaktywny przycisk widoczny w trakcie śledzenia
                    Button(
                        onClick = {},
                        modifier = Modifier.weight(1f),
                        enabled = false
                    ) { trackingActiveLabel() }

                    // Stopping is delegated entirely to the caller; this button only uses the
                    // theme's error colour to stand apart.
                    Button(
                        onClick = onStopTracking,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                    ) { StopButtonText() }
                }
            }


            Spacer(modifier = Modifier.height(8.dp))

            // WAYPOINTS BUTTON - pojawia się TYLKO podczas poruszania się
            if (isTracking) {
                // Shown only during tracking, in place of the save and clear row; the label is
                // built from the current waypoint list.
                Button(
                    onClick = { showWaypointDialog.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1976D2)
                    )
                ) {
                    waypointsLabel(currentWaypoints)
                }
            } else {
                // Row 1: Zapisz i Wyczyść
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Enabled only when there are points to save; the click only raises the save
                    // dialog flag.
                    Button(
                        onClick = { showSaveDialog.value = true },
                        modifier = Modifier.weight(1f),
                        enabled = locationPoints.isNotEmpty()
                    ) { SaveText() }
                    // The caller clears the points first; then every tracked polyline and waypoint
                    // marker is removed from the map's overlays and the lists are emptied. If
                    // mapView holds null, the safe calls skip the removals but both lists are
                    // still cleared. invalidate asks the map to redraw so removed lines disappear
                    // at once.
                    OutlinedButton(
                        onClick = {
                            onClearPoints()
                            // Usuń wszystkie linie z mapy
                            currentPolylines.forEach { polyline ->
                                mapView.value?.overlays?.remove(polyline)
                            }
                            currentPolylines.clear()
                            // Usuń znaczniki waypoint'ów z mapy
                            waypointMarkers.forEach { marker ->
                                mapView.value?.overlays?.remove(marker)
                            }
                            waypointMarkers.clear()
                            mapView.value?.invalidate()
                        },
                        modifier = Modifier.weight(1f),
                        enabled = locationPoints.isNotEmpty()
                    ) { ClearText() }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Row 2: Menu, Ślady i SOS
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A fixed 56 by 40 dp size with zero padding keeps this button and the SOS
                    // button the same compact width at both ends of the row.
                    Button(
                        onClick = onBackToMenu,
                        modifier = Modifier.size(width = 56.dp, height = 40.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) { BackText() }


                    // The saved list is reloaded from the caller on every click, before the flag
                    // is raised, so the trails dialog reads the freshly loaded list rather than an
                    // older one.
                    Button(
                        onClick = {
                            savedTrails.value = onLoadTrails()
                            showTrailsDialog.value = true
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.secondary
                        ),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp)
                    ) { trailsLabel(displayedTrails) }


                    // With no active alert the click opens the SOS dialog; with one, it opens the
                    // resolve dialog instead. The colour follows the same test, orange while an
                    // alert is active and red otherwise.
                    Button(
                        onClick = {
                            if (activeSOS.value == null) {
                                showSOSDialog.value = true
                            } else {
                                showResolveSOSDialog.value = true
                            }
                        },
                        modifier = Modifier.size(width = 56.dp, height = 40.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (activeSOS.value != null)
                                Color(0xFFFF9800)
                            else
                                Color(0xFFFF3B30)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) { sosLabel(activeSOS) }
                }
            }

            // PORÓWNYWANIE TRACKINGÓW - TYLKO PREMIUM
            if (displayedTrails.size == 2 && sessionManager.isPremium()) {
                Spacer(modifier = Modifier.height(8.dp))
                // The size check of exactly two guarantees both indices exist. The trail at index
                // 1 is passed first and the one at index 0 second. The result is stored before the
                // flag is raised so the analysis dialog reads the new result.
                Button(
                    onClick = {
                        val result =
                            analyzeTracking(displayedTrails[1], displayedTrails[0])
                        analysisResult.value = result
                        showAnalysisDialog.value = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary
                    )
                ) { AnalysisText() }
            }
        }
    }
}
