/*
 * Holds the dialog state of one tracking screen and draws everything that floats over its map.
 * TrackingUi is a set of Compose states that the screen creates once. The screen's bottom panel
 * flips those flags, and TrackingDialogs shows the matching dialog while a flag is true and clears
 * it on dismiss. TrackingDialogs also runs three effects: a default trail name each time the save
 * dialog opens, a one-time check for an SOS alert already active on the server, and centring the
 * map when a trail is requested. The google flag only chooses which variant of each card or button
 * is used.
 */
package com.example.mojaaplikacja

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.lifecycleScope
import com.example.mojaaplikacja.api.ApiClient
import java.util.Calendar

// Stan okien jednego ekranu śledzenia.
class TrackingUi {
    val startWarning = mutableStateOf(false)
    val waypoint = mutableStateOf(false)
    val waypointText = mutableStateOf("")
    val save = mutableStateOf(false)
    val trailName = mutableStateOf("")
    /**
     * Passed to the save card together with the rating flag; the rating dialog below opens only
     * while this holds a value.
     */
    val savedTrailId = mutableStateOf<Int?>(null)
    val rating = mutableStateOf(false)
    val stars = mutableStateOf<Int?>(null)
    val notes = mutableStateOf("")
    val trails = mutableStateOf(false)
    val savedTrails = mutableStateOf(listOf<SavedTrail>())
    val calendar = mutableStateOf(false)
    /**
     * Tab index of the trails dialog (0 this phone, 1 own trails on the server, 2 organization).
     * It lives here rather than inside the dialog, so reopening the dialog returns to the same
     * tab.
     */
    val tab = mutableStateOf(0)
    val loading = mutableStateOf(false)
    val month = mutableStateOf(Calendar.getInstance())
    val date = mutableStateOf(Calendar.getInstance())
    /**
     * targeted is the trail chosen in the dialog. centreOn is a one-shot request that the effect
     * in TrackingDialogs consumes and resets to null.
     */
    val targeted = mutableStateOf<SavedTrail?>(null)
    val centreOn = mutableStateOf<SavedTrail?>(null)
    val sos = mutableStateOf(false)
    val resolveSos = mutableStateOf(false)
    /**
     * analysis keeps the last comparison, while showAnalysis only controls visibility, so closing
     * the dialog does not discard the result.
     */
    val analysis = mutableStateOf<TrackingAnalysis?>(null)
    val showAnalysis = mutableStateOf(false)
}

// Baner prowadzenia i okna wspólne dla obu ekranów; google wybiera przyciski i karty wersji z Mapami Google.
@Composable
fun BoxScope.TrackingDialogs(activity: MainActivity, ui: TrackingUi, google: Boolean, centre: (LocationPoint) -> Unit) {
    val t = activity.tracking
    val sm = activity.sessionManager
    val scope = activity.lifecycleScope
    // Import GPX (przycisk tylko na karcie "Ten telefon"), potem lista tej karty od nowa.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { t.importGpx(it); ui.savedTrails.value = t.loadTrails() }
    }
    // Keyed on the flag, so a default name is filled in every time the save dialog opens; the run
    // triggered by closing does nothing.
    LaunchedEffect(ui.save.value) {
        if (ui.save.value) {
            if (google) setDefaultTrailName(sm, ui.trailName, t.trackingMode) else defaultTrailName(sm, ui.trailName, t.trackingMode)
        }
    }
    // Alarm SOS wciąż aktywny na serwerze (np. sprzed ponownego uruchomienia); 404: brak alarmu.
    LaunchedEffect(Unit) {
        // Any exception, for example no network, becomes null and leaves activeSOS as it was.
        val r = runCatching { ApiClient.service.getMyActiveSOSAlert(sm.bearerToken ?: "") }.getOrNull()
        // For a 404, Retrofit's body() is null, so a locally remembered alert is cleared; other
        // error codes leave activeSOS untouched.
        if (r != null && (r.isSuccessful || r.code() == 404)) t.activeSOS.value = r.body()
    }
    // Moves the map to the requested trail's first point through the centre callback, then resets
    // the request so the same trail can be requested again. The reset restarts the effect once
    // with null, which does nothing.
    LaunchedEffect(ui.centreOn.value) {
        ui.centreOn.value?.points?.firstOrNull()?.let(centre)
        ui.centreOn.value = null
    }
    val g = t.guidance.value
    // guidance is written only while a trail is guided and is never cleared here, so the
    // guidedTrail check is what hides a leftover banner.
    if (g != null && g.showBanner && t.guidedTrail.value != null) {
        Card(
            Modifier.align(Alignment.TopCenter).padding(16.dp),
            colors = CardDefaults.cardColors(containerColor = if (g.isError) Color(0xFFD32F2F) else Color(0xFF388E3C))
        ) { Text(g.message, Modifier.padding(12.dp), color = Color.White) }
    }
    if (ui.waypoint.value) Dialog({ ui.waypoint.value = false }) {
        // The Google variant returns a composable lambda that is invoked on the spot; the other
        // variant is a composable called directly.
        if (google) WaypointCardContent(ui.waypointText, t::addWaypoint, ui.waypoint)()
        else TrackingAppCard(ui.waypointText, t::addWaypoint, ui.waypoint)
    }
    if (ui.save.value) Dialog({ ui.save.value = false }) {
        // Both save cards get savedTrailId and the rating flag, which is how a successful save
        // leads into the rating dialog below.
        if (google) GoogleMapsTrackingSaveCard(ui.trailName, { n, c -> t.saveTrail(n!!, c) }, sm, ui.save, ui.savedTrailId, ui.rating)()
        else Card { SaveTrailContent(ui.trailName, t::saveTrail, sm, ui.save, ui.savedTrailId, ui.rating)(this) }
    }
    val id = ui.savedTrailId.value
    if (ui.rating.value && id != null) {
        // Closing resets stars and notes so the next rating starts empty; submitting saves through
        // rateTrail and then closes the same way.
        val close = { ui.rating.value = false; ui.stars.value = null; ui.notes.value = "" }
        Dialog(close) {
            Card {
                with(TrailRatingDialogContent(false, ui.stars, ui.notes, close, { tid, r, n -> t.rateTrail(tid, r, n); close() }, id)) { Content() }
            }
        }
    }
    // Shown before a new track is started over unsaved points. The buttons get clearPoints and
    // startTracking so they can discard the points, or save them first, and then start.
    if (ui.startWarning.value) AlertDialog(
        onDismissRequest = { ui.startWarning.value = false },
        title = { Text("Rozpocząć nowe śledzenie?") },
        text = { Text("Bieżąca trasa ma ${t.points.size} punktów i nie zostanie zachowana bez zapisu.") },
        confirmButton = { StartWarningSaveButton(sm, t::saveTrail, t::clearPoints, t::startTracking, ui.startWarning, t.trackingMode)() },
        dismissButton = { StartWarningDismissButtons(t::clearPoints, t::startTracking, ui.startWarning)() }
    )
    // The confirm button gets the latest fix as it is at composition, the lifecycle scope for its
    // request and the shared activeSOS state.
    if (ui.sos.value) AlertDialog(
        onDismissRequest = { ui.sos.value = false },
        title = { Text("🆘 Wysłać SOS?") },
        text = { Text("Twoja bieżąca pozycja zostanie wysłana jako alarm SOS.") },
        confirmButton = {
            if (google) SosConfirmButton(scope, sm, t.currentLocation.value, activity, t.activeSOS, ui.sos)()
            else SosTriggerButton(scope, sm, t.currentLocation.value, activity, t.activeSOS, ui.sos)()
        },
        dismissButton = { if (google) DismissSosDialogButton(ui.sos)() else SosDismissButton(ui.sos)() }
    )
    if (ui.resolveSos.value) AlertDialog(
        onDismissRequest = { ui.resolveSos.value = false },
        title = { Text("🆘 Alarm SOS aktywny") },
        text = { Text("Czy jesteś bezpieczny? Dezaktywuj alarm.") },
        confirmButton = {
            if (google) ResolveSosButton(scope, sm, activity, t.activeSOS, ui.resolveSos)()
            else SosResolveButton(scope, sm, activity, t.activeSOS, ui.resolveSos)()
        },
        dismissButton = { if (google) CloseResolveSosDialogButton(ui.resolveSos)() else SosResolveDismissButton(ui.resolveSos)() }
    )
    // Everything the trails dialog changes is kept in ui or in the session, so its tab, calendar
    // position and list survive closing and reopening it.
    if (ui.trails.value) Dialog({ ui.trails.value = false }) {
        TrailsDialogCard(
            t.displayedTrails.value, sm, t::toggleTrailDisplay, t::exportTrail, t::deleteTrail, t::setGuidedTrail,
            ui.calendar, ui.tab, ui.loading, ui.savedTrails, ui.month, ui.date, ui.targeted, t.guidedTrail,
            { importer.launch(arrayOf("*/*")) }, ui.centreOn, ui.trails
        )()
    }
    // Both conditions must hold, so raising showAnalysis before any analysis exists shows nothing.
    if (ui.showAnalysis.value && ui.analysis.value != null) Dialog({ ui.showAnalysis.value = false }) {
        AnalysisCardHost(ui.analysis, ui.showAnalysis)
    }
}
