/*
 * Robolectric UI tests for the tracking screens. They cover recording a route from simulated GPS
 * fixes, adding waypoints, saving and rating a trail, sending and resolving SOS, the saved-trails
 * dialog with GPX export and import, trail comparison, and guidance along a shown trail. open
 * prepares a signed-in account, locally saved trails, a test WorkManager and location permission,
 * then launches MainActivity and keeps the launched activity for direct checks on its tracking
 * state. fix feeds a location through the shadow LocationManager and drains the main looper, so
 * the UI has reacted before the next step runs.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.TrailCreateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Ekran wysokości zwykłego telefonu: okno oceny mieści się w całości.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class TrackingScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var a: MainActivity
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * scenario is assigned only in open, so every test must call open first or this lateinit
     * access throws.
     */
    @After fun close() = scenario.close()

    // Zalogowany użytkownik z prawem do lokalizacji otwiera ekran śledzenia z menu.
    private fun open(premium: Boolean, button: String, trails: List<SavedTrail> = emptyList()) {
        TestBackend.login(premium = premium)
        // Writes the given trails to local storage before launch, so the trails dialog finds them.
        storeSavedTrails(RuntimeEnvironment.getApplication(), trails)
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // onActivity runs the block with the launched activity, which is stored for direct checks
        // on its tracking state.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { a = it }
        rule.onNodeWithText(button).performClick()
        rule.waitForIdle()
    }

    /**
     * Counts fixes across one test, so each simulated location is later than the one before.
     */
    private var fixes = 0

    // Odczyt GPS co sekundę (nasłuch przyjmuje najwyżej jeden odczyt na sekundę).
    private fun fix(lat: Double, lon: Double) {
        shadowOf(a.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // Each fix is 1000 ms later in wall time and one second later in elapsed time; the
            // third fix, for example, has base + 3000 ms and 3_000_000_000 ns, so the
            // once-per-second listener accepts every one.
            latitude = lat; longitude = lon; time = 1_700_000_000_000L + 1000L * ++fixes; elapsedRealtimeNanos = fixes * 1_000_000_000L
        })
        // Runs the queued location callback on the main looper, then waits for Compose to settle.
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
    }

    /**
     * Substring match over all nodes; inside waitUntil a missing node has to return false rather
     * than fail the assertion.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun serverTrails() = runBlocking { ApiClient.service.getTrails(a.sessionManager.bearerToken).body()!! }

    @Test
    fun trackSaveRateAndStartAgain() {
        open(false, "Rozpocznij śledzenie")
        // Start stays disabled until a first location arrives.
        rule.onNodeWithText("▶️ Start").assertIsNotEnabled()
        fix(52.0, 21.0)
        rule.onNodeWithText("▶️ Start").performClick()
        // The location received before Start is not recorded; only the two after it make up the
        // points checked below.
        fix(52.0001, 21.0)
        fix(52.0002, 21.0)
        rule.onNodeWithText("💎 Dodaj punkt (0)").performClick()
        rule.onNodeWithText("Opis").performTextInput("Ziemianka")
        rule.onNodeWithText("Dodaj").performClick()
        rule.onNodeWithText("⏹️ Stop").performClick()
        assertEquals(2, a.tracking.points.size)
        assertEquals("Ziemianka", a.tracking.waypoints.single().description)

        rule.onNodeWithText("💾 Zapisz").performClick()
        // The save dialog pre-fills a name that starts with the profile name and a dash.
        rule.onNodeWithText("Ala - ", substring = true).assertExists()
        rule.onNodeWithText("Zapisz trasę").performClick()
        rule.waitUntil(5000) { shows("Oceń trasę") }
        val server = serverTrails().single()
        // After the upload, the local copy must be linked to the server trail through its id.
        assertEquals(server.id, loadSavedTrails(a).single().serverId)
        // The fourth empty star (index 3) sets rating 4, which must reach both the server and the
        // local copy.
        rule.onAllNodesWithText("☆")[3].performClick()
        rule.onNodeWithText("Zapisz ocenę").performClick()
        rule.waitUntil(5000) { serverTrails().single().rating == 4 }
        assertEquals(4, loadSavedTrails(a).single().rating)

        // Start przy zapisanych punktach pyta najpierw, co z nimi zrobić.
        rule.onNodeWithText("▶️ Start").performClick()
        rule.onNodeWithText("Zapisz i rozpocznij").assertExists()
        rule.onNodeWithText("Rozpocznij bez zapisu").assertExists()
        rule.onNodeWithText("Anuluj").performClick()
        // Clearing the points disables Save, since nothing is left to store.
        rule.onNodeWithText("🧹 Wyczyść").performClick()
        rule.onNodeWithText("💾 Zapisz").assertIsNotEnabled()
    }

    /**
     * Builds a two-point local trail whose timestamp comes from the latitude, for example 52.0
     * gives 5_200_000; its points are 0.001 degrees apart at times 1_000_000 and 1_060_000.
     */
    private fun trail(name: String, lat: Double) = SavedTrail(name, (lat * 100_000).toLong(),
        listOf(LocationPoint(lat, 21.0, 1_000_000), LocationPoint(lat + 0.001, 21.0, 1_060_000)))

    /**
     * True while the server reports an active alert for this user with status 200.
     */
    private fun sosActive() = runBlocking { ApiClient.service.getMyActiveSOSAlert(a.sessionManager.bearerToken).code() == 200 }

    // Mapy Google nie przychodzą (brak usług Google), a ekran śledzi ten sam stan; SOS z tego ekranu.
    @Test
    fun googleScreenTracksWithoutMapAndSendsSos() {
        // The premium account opens the alternative map screen, which shares the same tracking
        // state.
        open(true, "Rozpocznij śledzenie z Mapami Google")
        fix(52.0, 21.0)
        rule.onNodeWithText("▶️ Start").performClick()
        fix(52.0001, 21.0)
        rule.onNodeWithText("💎 Dodaj punkt (0)").performClick()
        rule.onNodeWithText("Co tu jest?").performTextInput("Ambona")
        rule.onNodeWithText("Dodaj").performClick()
        rule.onNodeWithText("⏹️ Stop").performClick()
        // Only the location after Start is recorded, so there is one point.
        assertEquals(1, a.tracking.points.size)
        assertEquals("Ambona", a.tracking.waypoints.single().description)

        sendAndResolveSos("SOS")
    }

    // Alarm z bieżącą pozycją: przycisk "🆘 ✓", aktywny alarm na serwerze; dezaktywacja przywraca "🆘".
    private fun sendAndResolveSos(confirm: String) {
        rule.onNodeWithText("🆘").performClick()
        rule.onNodeWithText("bieżąca pozycja", substring = true).assertExists()
        rule.onNodeWithText(confirm).performClick()
        // The alert is sent asynchronously; the button gains the check mark only once the server
        // has accepted it.
        rule.waitUntil(5000) { shows("🆘 ✓") }
        assertTrue(sosActive())
        rule.onNodeWithText("🆘 ✓").performClick()
        rule.onNodeWithText("Dezaktywuj SOS").performClick()
        // After deactivation, the plain SOS button must be back and the server must report no
        // active alert.
        rule.waitUntil(5000) { rule.onAllNodesWithText("🆘").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(sosActive())
    }

    @Test
    fun sosSendAndResolve() {
        open(false, "Rozpocznij śledzenie")
        fix(52.0, 21.0)
        sendAndResolveSos("Wyślij SOS")

        // Alarm wciąż aktywny na serwerze (np. sprzed ponownego uruchomienia) widać po otwarciu ekranu.
        runBlocking { ApiClient.service.triggerSOSAlert(a.sessionManager.bearerToken!!, SOSAlertCreate(52.0, 21.0)) }
        rule.onNodeWithText("⬅️").performClick()
        rule.onNodeWithText("Rozpocznij śledzenie").performClick()
        rule.waitUntil(5000) { shows("🆘 ✓") }
        rule.onNodeWithText("🆘 ✓").performClick()
        rule.onNodeWithText("Dezaktywuj SOS").performClick()
        rule.waitUntil(5000) { !sosActive() }
    }

    // Okno tras: pokaż, eksport do GPX, import tego pliku (i pliku zepsutego), usunięcie.
    @Test
    fun trailsDialogShowExportImportDelete() {
        open(false, "Rozpocznij śledzenie", listOf(trail("Trasa A", 52.0)))
        rule.onNodeWithText("📂 Ślady").performClick()
        rule.onNodeWithContentDescription("Pokaż na mapie").performClick()
        assertEquals("Trasa A", a.tracking.displayedTrails.value.single().name)
        rule.onNodeWithContentDescription("Eksportuj GPX").performClick()
        // The export toast carries the file path after its prefix; the file must contain the trail
        // name as a GPX name element.
        val gpx = File(ShadowToast.getTextOfLatestToast().removePrefix("📁 "))
        assertTrue(gpx.readText().contains("<name>Trasa A</name>"))

        // A file holding only an opening tag must be refused with a toast, while the exported file
        // imports as a second trail with the same name.
        val bad = File(a.filesDir, "zly.gpx").apply { writeText("<gpx>") }
        for (file in listOf(bad, gpx)) {
            rule.onNodeWithText("📥 Importuj GPX").performClick()
            // The import button must launch a document picker; receiveResult hands the chosen file
            // back as if the user had picked it.
            val request = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            rule.waitForIdle()
            if (file == bad) assertEquals("Nieprawidłowy plik GPX", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(2, rule.onAllNodesWithText("Trasa A").fetchSemanticsNodes().size)
        rule.onAllNodesWithContentDescription("Usuń")[0].performClick()
        // The remaining trail is the imported copy: its timestamp 1_000_000 matches its first
        // point's time, while the original built by trail had 5_200_000.
        assertEquals(listOf(1_000_000L), loadSavedTrails(a).map { it.timestamp })
        // Deleting the shown trail also removes it from the trails displayed on the map.
        assertTrue(a.tracking.displayedTrails.value.isEmpty())

        // Karta "Moje": usunięcie trasy z serwera.
        runBlocking { ApiClient.service.createTrail(a.sessionManager.bearerToken, TrailCreateRequest("Na serwerze", 1, "human", points = trail("", 52.0).points, waypoints = emptyList())) }
        rule.onNodeWithText("Moje").performClick()
        rule.waitUntil(5000) { shows("Na serwerze") }
        rule.onNodeWithContentDescription("Usuń").performClick()
        rule.waitUntil(5000) { serverTrails().isEmpty() }
    }

    @Test
    fun twoShownTrailsAreCompared() {
        // Two trails 0.0005 degrees apart in latitude, both to be opened on the map.
        open(true, "Rozpocznij śledzenie", listOf(trail("Trasa A", 52.0), trail("Trasa B", 52.0005)))
        rule.onNodeWithText("📂 Ślady").performClick()
        rule.onAllNodesWithContentDescription("Pokaż na mapie")[0].performClick()
        // The second click also targets index 0, yet two trails end up shown, so after the first
        // click the first matching button belongs to the other trail.
        rule.onAllNodesWithContentDescription("Pokaż na mapie")[0].performClick()
        rule.onNodeWithContentDescription("Zamknij").performClick()
        rule.onNodeWithText("📂 Ślady (2)").assertExists()
        // With two trails shown, the compare action opens the analysis view.
        rule.onNodeWithText("📊 Porównaj trasy").performClick()
        rule.onNodeWithText("📊 Analiza Tropienia").assertExists()
    }

    // Prowadzenie: do 25 m od trasy baner zielony "na trasie", dalej ostrzeżenie o zejściu.
    @Test
    fun guidanceBannerFollowsDistanceFromGuidedTrail() {
        open(true, "Rozpocznij śledzenie", listOf(trail("Trasa A", 52.0)))
        rule.onNodeWithText("📂 Ślady").performClick()
        rule.onNodeWithContentDescription("Pokaż na mapie").performClick()
        rule.onNodeWithContentDescription("Prowadź").performClick()
        rule.onNodeWithContentDescription("Zamknij").performClick()
        // Choosing guidance changes the Start label, which shows that the guided trail is set.
        rule.onNodeWithText("▶️ Start (prowadzenie)").assertExists()
        fix(52.0001, 21.0)
        // 0.0001 degrees of latitude north of the trail's start is about 11 m, inside the 25 m
        // limit, so the banner reads on-trail.
        rule.onNodeWithText("✅ Na trasie (11 m)").assertExists()
        fix(52.0, 21.002)
        // 0.002 degrees of longitude at latitude 52 is about 137 m from the trail, well past 25 m,
        // so the warning replaces the on-trail banner.
        rule.onNodeWithText("⚠️ Zejście z trasy: 137 m").assertExists()
    }
}
