/*
 * Runs the tracking screen on an osmdroid map. The screen owns a TrackingUi and two overlay lists,
 * starts GPS when it enters composition and stops it when it leaves. It redraws trails and
 * waypoints whenever the session's points, waypoints or displayed trails change. The map view is
 * created once inside AndroidView and published through mapView; both effects are keyed on it, so
 * nothing is drawn before the view exists. The bottom card and TrackingDialogs share the same
 * session and ui state.
 */
package com.example.mojaaplikacja

import android.graphics.Color
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

// Śledzenie na mapie osmdroid (kafelki z sieci lub pobrane offline).
@Composable
fun TrackingScreen(activity: MainActivity, navController: NavHostController) {
    val t = activity.tracking
    val ui = remember { TrackingUi() }
    val mapView = remember { mutableStateOf<MapView?>(null) }
    val currentPolylines = remember { mutableStateListOf<Polyline>() }
    val waypointMarkers = remember { mutableStateListOf<Marker>() }
    val centred = remember { mutableStateOf(false) }
    DisposableEffect(Unit) {
        t.startGps()
        // Removing the listener on dispose stops fixes arriving after the screen is gone; onDetach
        // releases the map view.
        onDispose { t.stopGps(); mapView.value?.onDetach() }
    }
    // Re-runs on every new fix and once the map view exists; the helper gets the centred flag,
    // which keeps its value across runs.
    LaunchedEffect(t.currentLocation.value, mapView.value) { centerMapOnCurrentLocation(t.currentLocation.value, mapView, centred) }
    // Linie (wyświetlone trasy, na końcu bieżąca) i znaczniki rysowane od nowa po każdej zmianie.
    LaunchedEffect(mapView.value, t.points.size, t.waypoints.size, t.displayedTrails.value) {
        // Does nothing until AndroidView has created the map.
        val map = mapView.value ?: return@LaunchedEffect
        // Only the overlays added by the previous run are removed, so other overlays stay and
        // redraws do not stack duplicate lines.
        map.overlays.removeAll(currentPolylines + waypointMarkers)
        currentPolylines.clear()
        // Displayed trails are rebuilt in blue and the current track in red. The current track is
        // added last, so it is drawn on top.
        waypointMarkers.clear()
        (t.displayedTrails.value.map { it.points to Color.BLUE } + (t.points.toList() to Color.RED)).forEach { (pts, c) ->
            currentPolylines += Polyline(map).apply { setPoints(pts.map { GeoPoint(it.latitude, it.longitude) }); outlinePaint.color = c }
        }
        t.waypoints.forEach { w -> waypointMarkers += Marker(map).apply { position = GeoPoint(w.latitude, w.longitude); title = w.description } }
        map.overlays.addAll(currentPolylines + waypointMarkers)
        // invalidate makes the view redraw with the new overlays.
        map.invalidate()
    }
    Box(Modifier.fillMaxSize()) {
        AndroidView({ ctx ->
            Configuration.getInstance().userAgentValue = ctx.packageName
            MapView(ctx).apply {
                setMultiTouchControls(true)
                controller.setZoom(17.0)
                useOfflineTiles(this)
                // Publishing the view here is what starts both effects above.
                mapView.value = this
            }
        }, Modifier.fillMaxSize())
        Card(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
            TrackingAppColumnContent(
                t.isTracking.value, t.displayedTrails.value, activity.sessionManager, t.points, t::startTracking, t.isGpsReady.value,
                t::stopTracking, ui.startWarning, t.guidedTrail.value, t.trackingMode, ui.waypoint, t.waypoints, t::clearPoints,
                ui.save, currentPolylines, waypointMarkers, mapView, { navController.popBackStack() }, t::loadTrails, ui.savedTrails,
                ui.trails, t.activeSOS, ui.sos, ui.resolveSos, ui.analysis, ui.showAnalysis
            )(this)
        }
        // Centring requests from the dialogs animate the map to the point rather than jumping to
        // it.
        TrackingDialogs(activity, ui, false) { mapView.value?.controller?.animateTo(GeoPoint(it.latitude, it.longitude)) }
    }
}
