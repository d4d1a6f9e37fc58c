/*
 * Runs TrailsDialogCard under Robolectric against TestBackend and checks its tabs, its show,
 * delete, guide and target actions, and the premium rating and weather lines. The card's callbacks
 * append to toggled, deleted and guided. The states the card writes are kept in fields, so the
 * assertions can read them afterwards. Each test seeds the server through ApiClient and the phone
 * through storeSavedTrails before it calls openDialog, because the phone list is read with
 * loadSavedTrails when the card is composed.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TrailsDialogTest {
    /**
     * The empty rule composes nothing itself: openDialog sets content on an activity that
     * Robolectric builds, and the rule then finds that activity's nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val toggled = mutableListOf<Pair<String, Boolean>>()
    private val deleted = mutableListOf<Pair<String, Int>>()
    private val guided = mutableListOf<String>()
    private val selectedDate = mutableStateOf(Calendar.getInstance())
    private val targeted = mutableStateOf<SavedTrail?>(null)
    private val forCentering = mutableStateOf<SavedTrail?>(null)
    /**
     * Starts as true so the card is shown; targeting a trail is expected to turn it false.
     */
    private val showDialog = mutableStateOf(true)

    /**
     * Two points that are 0.01° of latitude and ten minutes apart, with the first at the given
     * time.
     */
    private fun trail(name: String, time: Long) =
        SavedTrail(name, time, listOf(LocationPoint(52.0, 21.0, time), LocationPoint(52.01, 21.0, time + 600_000)))

    // Okno tras złożone tak, jak robią to ekrany śledzenia.
    private fun openDialog(session: SessionManager, displayed: List<SavedTrail> = emptyList()) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
        // Only the lambdas and the states held in fields are observed; the other states are
        // created fresh on each call.
        TrailsDialogCard(
            displayed, session, { t, show -> toggled += t.name to show }, {}, { t, tab -> deleted += t.name to tab },
            { guided += it.name }, mutableStateOf(false), mutableStateOf(0), mutableStateOf(false),
            mutableStateOf(loadSavedTrails(context)), mutableStateOf(Calendar.getInstance()), selectedDate,
            targeted, mutableStateOf(null), {}, forCentering, showDialog
        )()
    }

    /**
     * Polls for up to 5000 ms and fails the test if no node with the text appears, because the
     * server tabs fill in only after their requests return.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) {
        rule.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun tabsListPhoneServerAndOrganisationTrailsWithShowAndDelete() {
        val session = TestBackend.login()
        val token = session.bearerToken!!
        runBlocking {
            // Timestamp 1000 and no organization, so this trail should show only on the user's own
            // tab.
            val request = TrailCreateRequest("Moja trasa", 1_000, "dog", points = trail("", 1_000).points, waypoints = emptyList())
            ApiClient.service.createTrail(token, request)
            val org = ApiClient.service.createOrganization(token, OrganizationCreateRequest("Klub")).body()!!
            // This trail has the same owner and is shared with the new organization, so it should
            // appear on both the own tab and the organization tab.
            ApiClient.service.createTrail(token, request.copy(name = "Trasa klubu", timestamp = 2_000, organizationId = org.id))
            storeSavedTrails(context, listOf(trail("Trasa w telefonie", 3_000)))
            session.setActiveOrg(org.id, false)
        }
        openDialog(session)
        rule.onNodeWithText("Trasa w telefonie").assertExists()
        rule.onNodeWithContentDescription("Pokaż na mapie").performClick()
        rule.onNodeWithContentDescription("Usuń").performClick()
        rule.onNodeWithText("Trasa w telefonie").assertDoesNotExist()
        // Only the show click is recorded here; the delete click goes to deleted and is checked
        // below as tab 0.
        assertEquals(listOf("Trasa w telefonie" to true), toggled)

        rule.onNodeWithText("Moje").performClick()
        waitFor("Moja trasa")
        rule.onNodeWithText("Trasa klubu").assertExists()

        rule.onNodeWithText("Organizacja").performClick()
        waitFor("Trasa klubu")
        rule.onNodeWithText("Moja trasa").assertDoesNotExist()
        // Na zakładce organizacji usuwać może tylko jej administrator.
        rule.onNodeWithContentDescription("Usuń").assertDoesNotExist()
        // The list still holds only the phone deletion with the phone tab as 0, so none of the tab
        // switches called the delete callback.
        assertEquals(listOf("Trasa w telefonie" to 0), deleted)

        // With -1 as the active organization, leaving the tab and entering it again shows the
        // empty message.
        session.setActiveOrg(-1, false)
        rule.onNodeWithText("Ten telefon").performClick()
        rule.onNodeWithText("Organizacja").performClick()
        rule.onNodeWithText("Brak organizacji").assertExists()
    }

    @Test
    fun premiumCardShowsWeatherAndStarsAndTargetingClosesTheDialog() {
        val session = TestBackend.login(premium = true)
        // Hides the humidity part even though the trail has humidity 60, which is why 💧 must be
        // absent below.
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("show_humidity", false).commit()
        val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 10); set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        val rated = trail("Ślad z pogodą", day).copy(
            rating = 4, weatherCode = 0, temperature = 12.0, humidity = 60.0, windSpeed = 10.0, windDirection = 0
        )
        // Day 10 plus 5 × 86 400 000 ms is day 15 at about noon, which is the date clicked in the
        // calendar below.
        val other = trail("Inny dzień", day + 5 * 86_400_000L)
        storeSavedTrails(context, listOf(rated, other))
        openDialog(session, displayed = listOf(rated))

        rule.onNodeWithText("⭐⭐⭐⭐ 4/5").assertExists()
        rule.onNodeWithText("☀️ 🌡️", substring = true).assertExists()
        // Wind speed 10.0 is shown as 10 km/h, and direction 0 gives the same ↓ as
        // getWindDirectionArrow(0).
        rule.onNodeWithText("💨 10 km/h ↓", substring = true).assertExists()
        rule.onNodeWithText("💧", substring = true).assertDoesNotExist()

        // Kalendarz: wybrany dzień zawęża listę.
        rule.onNodeWithContentDescription("Kalendarz").performClick()
        rule.onNodeWithText("15").performClick()
        rule.onNodeWithText("Inny dzień").assertExists()
        rule.onNodeWithText("Ślad z pogodą").assertDoesNotExist()
        rule.onNodeWithText("10").performClick()
        rule.onNodeWithText("Inny dzień").assertDoesNotExist()
        rule.onNodeWithContentDescription("Lista").performClick()

        // performScrollTo brings the button into the visible part of the card before the click.
        rule.onNodeWithContentDescription("Prowadź").performScrollTo().performClick()
        rule.onNodeWithContentDescription("Wyceluj").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(listOf("Ślad z pogodą"), guided)
        assertEquals(rated, forCentering.value)
        assertFalse(showDialog.value)
    }
}
