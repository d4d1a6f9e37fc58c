/*
 * Shows the tracking session on a Google Maps MapView embedded in Compose, with the shared
 * tracking controls in a card at the bottom. The MapView is built once and hands its GoogleMap
 * back asynchronously into state. The overlay effect returns early until that state is set. GPS
 * runs only while the screen is composed: it starts on entry and stops on exit, together with the
 * MapView's destruction.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

// Śledzenie na Mapach Google (premium). Bez usług Google mapa nie przychodzi: googleMap zostaje null.
@Composable
fun GoogleMapsTrackingScreen(activity: MainActivity, navController: NavHostController) {
    val t = activity.tracking
    val ui = remember { TrackingUi() }
    val googleMap = remember { mutableStateOf<GoogleMap?>(null) }
    val centred = remember { mutableStateOf(false) }
    // The MapView lifecycle is driven by hand: onCreate and onResume run once inside remember, and
    // onDestroy runs in the DisposableEffect below. The map callback writes into state, so effects
    // keyed on googleMap.value restart when it arrives.
    val mapView = remember { MapView(activity).apply { onCreate(null); onResume(); getMapAsync { googleMap.value = it } } }
    DisposableEffect(Unit) {
        t.startGps()
        // Keyed on Unit, so GPS starts once on entry; on leaving, GPS is stopped before the map
        // view is destroyed.
        onDispose { t.stopGps(); mapView.onDestroy() }
    }
    LaunchedEffect(t.currentLocation.value, googleMap.value) { centerMapOnLocation(t.currentLocation.value, googleMap, centred) }
    // Keys are the collection sizes, so adding or removing a point or waypoint triggers a redraw,
    // as does replacing the displayed-trails value.
    LaunchedEffect(googleMap.value, t.points.size, t.waypoints.size, t.displayedTrails.value) {
        val map = googleMap.value ?: return@LaunchedEffect
        // clear() removes every earlier polyline and marker, so each run redraws everything
        // instead of appending. Saved trails are drawn in blue and the live points in red last, so
        // the live track lies on top.
        map.clear()
        (t.displayedTrails.value.map { it.points to Color.BLUE } + (t.points.toList() to Color.RED)).forEach { (pts, c) ->
            map.addPolyline(PolylineOptions().addAll(pts.map { LatLng(it.latitude, it.longitude) }).color(c))
        }
        t.waypoints.forEach { map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)).title(it.description)) }
    }
    Box(Modifier.fillMaxSize()) {
        AndroidView({ mapView }, Modifier.fillMaxSize())
        Card(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
            TrackingScreenColumnContent(
                t.isTracking.value, t.displayedTrails.value, activity.sessionManager, t.points, t::startTracking, t.isGpsReady.value,
                t::stopTracking, ui.startWarning, t.guidedTrail.value, t.trackingMode, ui.waypoint, t.waypoints, t::clearPoints,
                ui.save, googleMap, { navController.popBackStack() }, t::loadTrails, ui.savedTrails,
                ui.trails, t.activeSOS, ui.sos, ui.resolveSos, ui.analysis, ui.showAnalysis
            )(this)
        }
        // Animates the camera to the point TrackingDialogs passes in; while googleMap is still
        // null the call is skipped.
        TrackingDialogs(activity, ui, true) { googleMap.value?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude))) }
    }
}
