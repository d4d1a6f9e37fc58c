package com.example.mojaaplikacja

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.mojaaplikacja.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

    // Zalogowany użytkownik z prawem do lokalizacji otwiera ekran śledzenia z menu.
    private fun open(premium: Boolean, button: String) {
        TestBackend.login(premium = premium)
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java).onActivity { a = it }
        rule.onNodeWithText(button).performClick()
        rule.waitForIdle()
    }

    private var fixes = 0

    // Odczyt GPS co sekundę (nasłuch przyjmuje najwyżej jeden odczyt na sekundę).
    private fun fix(lat: Double, lon: Double) {
        shadowOf(a.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = 1_700_000_000_000L + 1000L * ++fixes; elapsedRealtimeNanos = fixes * 1_000_000_000L
        })
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun serverTrails() = runBlocking { ApiClient.service.getTrails(a.sessionManager.bearerToken).body()!! }

    @Test
    fun trackSaveRateAndStartAgain() {
        open(false, "Rozpocznij śledzenie")
        rule.onNodeWithText("▶️ Start").assertIsNotEnabled()
        fix(52.0, 21.0)
        rule.onNodeWithText("▶️ Start").performClick()
        fix(52.0001, 21.0)
        fix(52.0002, 21.0)
        rule.onNodeWithText("💎 Dodaj punkt (0)").performClick()
        rule.onNodeWithText("Opis").performTextInput("Ziemianka")
        rule.onNodeWithText("Dodaj").performClick()
        rule.onNodeWithText("⏹️ Stop").performClick()
        assertEquals(2, a.tracking.points.size)
        assertEquals("Ziemianka", a.tracking.waypoints.single().description)

        rule.onNodeWithText("💾 Zapisz").performClick()
        rule.onNodeWithText("Ala - ", substring = true).assertExists()
        rule.onNodeWithText("Zapisz trasę").performClick()
        rule.waitUntil(5000) { shows("Oceń trasę") }
        val server = serverTrails().single()
        assertEquals(server.id, loadSavedTrails(a).single().serverId)
        rule.onAllNodesWithText("☆")[3].performClick()
        rule.onNodeWithText("Zapisz ocenę").performClick()
        rule.waitUntil(5000) { serverTrails().single().rating == 4 }
        assertEquals(4, loadSavedTrails(a).single().rating)

        // Start przy zapisanych punktach pyta najpierw, co z nimi zrobić.
        rule.onNodeWithText("▶️ Start").performClick()
        rule.onNodeWithText("Zapisz i rozpocznij").assertExists()
        rule.onNodeWithText("Rozpocznij bez zapisu").assertExists()
        rule.onNodeWithText("Anuluj").performClick()
        rule.onNodeWithText("🧹 Wyczyść").performClick()
        rule.onNodeWithText("💾 Zapisz").assertIsNotEnabled()
    }
}
