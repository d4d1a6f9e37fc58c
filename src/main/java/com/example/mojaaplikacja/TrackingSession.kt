/*
 * Holds the live state of a tracking session and the actions the tracking screens call. GPS fixes
 * arrive in the LocationListener, which updates the current location, appends to the track while
 * isTracking is on and, when a trail is guided, builds the guidance message. Saved trails are kept
 * in local storage, and every change goes through updateLocal, which reads the whole list,
 * transforms it and writes it back. Server calls go through api, which runs on the activity's
 * lifecycle scope and shows a toast on failure. Fixes arrive only between startGps and stopGps,
 * which remove the same listener object.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ApiService
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailUpdateRatingRequest
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.File
import kotlin.math.roundToInt

// Stan śledzenia wspólny dla ekranu osmdroid i Map Google oraz wywołania, które te ekrany dostają.
class TrackingSession(private val activity: MainActivity) {
    private val session get() = activity.sessionManager
    val points = mutableStateListOf<LocationPoint>()
    val waypoints = mutableStateListOf<Waypoint>()
    val isTracking = mutableStateOf(false)
    val currentLocation = mutableStateOf<LocationPoint?>(null)
    val isGpsReady = mutableStateOf(false)
    val displayedTrails = mutableStateOf(listOf<SavedTrail>())
    val guidedTrail = mutableStateOf<SavedTrail?>(null)
    val guidance = mutableStateOf<GuidanceState?>(null)
    val activeSOS = mutableStateOf<SOSAlert?>(null)
    /**
     * Starts from the mode stored in the session manager; this class never writes changes back to
     * it.
     */
    val trackingMode = mutableStateOf(session.trackingMode)

    private val locationManager get() = activity.getSystemService(LocationManager::class.java)
    private val listener = LocationListener { l ->
        val p = LocationPoint(l.latitude, l.longitude, l.time, l.bearing, l.accuracy)
        currentLocation.value = p
        isGpsReady.value = true
        // Points are recorded only while tracking; fixes before start still update the location
        // and guidance.
        if (isTracking.value) points += p
        // Prowadzenie: odległość do najbliższego punktu prowadzonej trasy.
        guidedTrail.value?.points?.minOfOrNull { distanceMeters(p.latitude, p.longitude, it.latitude, it.longitude) }?.let { d ->
            val n = d.roundToInt()
            // 25 m is the on-trail limit. A fix 31.6 m from the nearest trail point rounds to 32
            // and is reported as off the trail.
            guidance.value = if (d <= 25) GuidanceState(true, "✅ Na trasie ($n m)", false, System.currentTimeMillis())
            else GuidanceState(true, "⚠️ Zejście z trasy: $n m", true, System.currentTimeMillis())
        }
    }

    fun startGps() {
        // Without fine-location permission nothing is requested and isGpsReady stays false.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            // Asks for a fix about every 1000 ms with no minimum distance, so fixes keep coming
            // even while standing still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener)
    }

    fun stopGps() = locationManager.removeUpdates(listener)

    fun startTracking() { isTracking.value = true }

    fun stopTracking() { isTracking.value = false }

    /**
     * Clears only the unsaved track; saved trails and the guided trail are kept.
     */
    fun clearPoints() {
        points.clear()
        waypoints.clear()
    }

    fun addWaypoint(description: String) {
        // Before the first fix the waypoint is dropped without notice.
        currentLocation.value?.let { waypoints += Waypoint(it.latitude, it.longitude, System.currentTimeMillis(), description) }
    }

    private fun toast(text: String) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()

    // Zapytanie do serwera w tle (wynik na wątku głównym); niepowodzenie kończy się komunikatem.
    private fun <T> api(fail: String, call: suspend ApiService.(String) -> Response<T>, ok: (T?) -> Unit = {}) =
        activity.lifecycleScope.launch {
            // Any exception, such as no network, becomes null and therefore leads to the failure
            // toast.
            val r = try { ApiClient.service.call(session.bearerToken ?: "") } catch (e: Exception) { null }
            // ok receives the body as returned, which can be null even on success.
            if (r?.isSuccessful == true) ok(r.body()) else toast(fail)
        }

    /**
     * Every call reloads the full list from storage, applies the change and stores the result.
     */
    private fun updateLocal(change: (List<SavedTrail>) -> List<SavedTrail>) =
        storeSavedTrails(activity, change(loadSavedTrails(activity)))

    // Trasa zostaje w telefonie; id z serwera trafia do jej kopii i do callbacku (ocena trasy).
    fun saveTrail(name: String, callback: (Int) -> Unit) {
        // The dog's name is stored with the trail only in dog mode.
        val dog = trackingMode.value == "dog"
        val trail = SavedTrail(name, System.currentTimeMillis(), points.toList(), waypoints.toList(), trackingMode.value,
            session.userImie, if (dog) session.activeDogName else null)
        // The trail is stored locally before the upload, so a failed request still leaves it on
        // the phone.
        updateLocal { it + trail }
        // An id of -1 is sent as null, and the dog id only in dog mode.
        val dogId = session.activeDogId.takeIf { dog && it != -1 }
        val request = TrailCreateRequest(trail.name, trail.timestamp, trail.trackingMode, dogId,
            session.activeOrgId.takeIf { it != -1 }, trail.points, trail.waypoints)
        api("❌ Trasa zapisana tylko w telefonie", { createTrail(it, request) }) { item ->
            updateLocal { list -> list.map { if (it.timestamp == trail.timestamp) it.copy(serverId = item!!.id) else it } }
            callback(item!!.id)
        }
    }

    fun rateTrail(trailId: Int, rating: Int?, notes: String?) {
        // The local copy is matched by server id, so a trail that was never uploaded has no
        // serverId and is left unchanged.
        updateLocal { list -> list.map { if (it.serverId == trailId) it.copy(rating = rating, notes = notes) else it } }
        api("❌ Nie zapisano oceny", { updateTrailRating(it, trailId, TrailUpdateRatingRequest(rating, notes)) })
    }

    fun loadTrails() = loadSavedTrails(activity)

    // Karta 0: ten telefon, 1: moje na serwerze, 2: organizacja.
    fun deleteTrail(trail: SavedTrail, tab: Int) {
        // The trail is removed from the map first, whichever tab it came from.
        toggleTrailDisplay(trail, false)
        when (tab) {
            // Only tab 0 touches local storage; deleting on tabs 1 and 2 leaves any local copy in
            // place.
            0 -> updateLocal { list -> list.filter { it.timestamp != trail.timestamp } }
            1 -> api("❌ Nie usunięto trasy", { deleteTrail(it, trail.serverId!!) })
            else -> api("❌ Nie usunięto trasy", { deleteTrailFromOrganization(it, trail.serverId!!, session.activeOrgId) })
        }
    }

    fun exportTrail(trail: SavedTrail) {
        // Every run of non-word characters becomes one underscore, so "Las / rano" becomes
        // "Las_rano.gpx". Internal storage is used when the external files directory is
        // unavailable.
        val file = File(activity.getExternalFilesDir(null) ?: activity.filesDir, trail.name.replace(Regex("[^\\w-]+"), "_") + ".gpx")
        file.writeText(trailToGpx(trail))
        toast("📁 ${file.absolutePath}")
    }

    fun importGpx(uri: Uri) {
        val trail = try {
            // Any exception while opening, reading or parsing yields null, which the next line
            // reports.
            activity.contentResolver.openInputStream(uri)!!.bufferedReader().use { parseGpx(it.readText()) }
        } catch (e: Exception) { null }
        if (trail == null) return toast("Nieprawidłowy plik GPX")
        updateLocal { it + trail }
        toast("✅ Zaimportowano: ${trail.name}")
    }

    fun toggleTrailDisplay(trail: SavedTrail, show: Boolean) {
        // Trails are identified by timestamp. distinctBy keeps the earlier entry, so showing a
        // trail that is already displayed changes nothing.
        displayedTrails.value = if (show) (displayedTrails.value + trail).distinctBy { it.timestamp }
        else displayedTrails.value.filter { it.timestamp != trail.timestamp }
    }

    fun setGuidedTrail(trail: SavedTrail) {
        // Guiding also shows the trail; guidance messages start with the next GPS fix.
        guidedTrail.value = trail
        toggleTrailDisplay(trail, true)
    }
}
