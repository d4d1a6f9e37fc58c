/*
 * Robolectric UI tests for the dog screens. They cover adding, listing, activating and deleting a
 * dog, retrying a failed list load, dog events reminded by DogEventsReminderWorker, and the work
 * journal ordered by trail time. Server state is seeded through ApiClient with the token from
 * TestBackend.login, and the session is read through a new SessionManager on each access. The
 * phone-sized qualifier keeps the forms on screen, so clicks reach the fields without scrolling.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailUpdateRatingRequest
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Ekran wielkości telefonu: formularze mieszczą się bez przewijania.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class DogScreensTest {
    @get:Rule val compose = appComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session get() = SessionManager(app)

    /**
     * Creates a dog directly on the server and returns its id; later tests look for this name in
     * the list.
     */
    private fun newDog(token: String) = runBlocking { ApiClient.service.createDog(token, DogCreateRequest("Reks", "male")).body()!!.id }

    @Test
    fun addedDogIsListedThenSetActiveAndDeleted() {
        TestBackend.login()
        launchApp {
            compose.click("Moje psy")
            compose.awaitText("Nie masz jeszcze psów")
            compose.onNodeWithContentDescription("Dodaj psa").performClick()
            compose.awaitText("Dodaj psa")
            // Saving with an empty name must show the validation message and keep the form open.
            compose.click("Zapisz")
            compose.onNodeWithText("Podaj imię psa").assertExists()
            compose.onNodeWithText("Imię psa").performTextInput("Reks")
            compose.click("Samica")
            // A date in day.month.year form must be rejected; the value replaced later matches the
            // required pattern.
            compose.onNodeWithText("Data urodzenia (rrrr-MM-dd)").performTextInput("1.05.2020")
            compose.onNodeWithText("Numer chipa").performTextInput("616093900012345")
            compose.click("Zapisz")
            compose.onNodeWithText("Data w formacie rrrr-MM-dd").assertExists()
            compose.onNodeWithText("Data urodzenia (rrrr-MM-dd)").performTextReplacement("2020-05-01")
            compose.click("Zapisz")
            // Waiting for the list title first avoids matching the name that is still in the
            // form's text field.
            compose.awaitText("Moje psy") // lista, nie pole "Reks" formularza
            compose.awaitText("Reks")
            compose.click("Reks")
            compose.awaitText("Płeć: Samica")
            compose.onNodeWithText("Data urodzenia: 2020-05-01").assertExists()
            compose.onNodeWithText("Numer chipa: 616093900012345").assertExists()
            // No vaccination date was entered, so that line must be absent altogether.
            compose.onNodeWithText("Szczepienie ważne do", substring = true).assertDoesNotExist()
            compose.click("Ustaw jako aktywnego psa")
            compose.onNodeWithText("To jest aktywny pies").assertExists()
            assertEquals("Reks", session.activeDogName)
            compose.click("Usuń psa")
            // Deleting the active dog returns to the empty list and must also clear the active dog
            // from the session.
            compose.awaitText("Nie masz jeszcze psów")
            assertFalse(session.hasActiveDog())
        }
    }

    @Test
    fun dogListErrorOffersRetry() {
        val token = TestBackend.login().bearerToken
        // Overwrites the stored token with an invalid one so the first list load fails with 401.
        // Restoring the real token before Retry shows that each retry reads the current session
        // token.
        session.saveBearerToken("Bearer wygasly")
        launchApp {
            compose.click("Moje psy")
            compose.awaitText("Nie udało się pobrać psów (401)")
            session.saveBearerToken(token)
            compose.click("Ponów")
            compose.awaitText("Nie masz jeszcze psów")
        }
    }

    @Test
    fun eventAddedOnDetailsIsRemindedByWorkerUntilCompleted() {
        // Creating the dog through the API means the details screen opens with no events; the
        // notification permission lets the worker post.
        newDog(TestBackend.login(premium = true).bearerToken)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The event is two days ahead with a three-day lead, so today already falls in the
        // reminder window (2 ≤ 3), and the notification title reports 2 days left.
        val date = LocalDate.now().plusDays(2).toString()
        launchApp {
            compose.click("Moje psy")
            compose.awaitText("Reks")
            compose.click("Reks")
            compose.awaitText("Brak wydarzeń")
            compose.click("Dodaj wydarzenie")
            compose.onNodeWithText("Typ (np. szczepienie)").performTextInput("Szczepienie")
            compose.onNodeWithText("Data (rrrr-MM-dd)").performTextReplacement("1.06.2025")
            compose.click("Zapisz wydarzenie")
            compose.onNodeWithText("Data w formacie rrrr-MM-dd").assertExists()
            compose.onNodeWithText("Data (rrrr-MM-dd)").performTextReplacement(date)
            // The only toggleable node on the form is the reminder switch; it is turned on before
            // the lead time is set.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Dni przed").performTextReplacement("3")
            compose.click("Zapisz wydarzenie")
            compose.awaitText("Szczepienie – $date")
            compose.onNodeWithText("Przypomnienie 3 dni wcześniej").assertExists()

            val manager = app.getSystemService(NotificationManager::class.java)
            val notifications = shadowOf(manager)
            // doWork is called directly instead of enqueuing work, so the reminder check runs
            // synchronously inside the test.
            runBlocking { TestListenableWorkerBuilder<DogEventsReminderWorker>(app).build().doWork() }
            assertEquals("🔔 Za 2 dni: Szczepienie", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))

            // Zakończone wydarzenie nie przypomina się więcej.
            compose.click("Zakończ")
            compose.awaitText("Zakończone")
            // Clearing the existing notifications means that anything found after the second run
            // comes from that run alone.
            manager.cancelAll()
            runBlocking { TestListenableWorkerBuilder<DogEventsReminderWorker>(app).build().doWork() }
            assertTrue(notifications.allNotifications.isEmpty())
        }
    }

    @Test
    fun journalShowsActiveDogTrailsNewestFirst() {
        // Two trails for the same dog; the one with the smaller timestamp is also the rated one,
        // so the order and the rating text can be checked together.
        val token = TestBackend.login().bearerToken
        val dogId = newDog(token)
        runBlocking {
            val older = ApiClient.service.createTrail(token, TrailCreateRequest("Starszy ślad", 1_600_000_000_000, "dog", dogId, null, emptyList(), emptyList())).body()!!
            ApiClient.service.createTrail(token, TrailCreateRequest("Nowszy ślad", 1_700_000_000_000, "dog", dogId, null, emptyList(), emptyList()))
            ApiClient.service.updateTrailRating(token, older.id, TrailUpdateRatingRequest(4, "Dobra praca"))
        }
        launchApp {
            compose.click("Dziennik pracy psa")
            // With no active dog, the journal shows a prompt instead of trails; the dog is made
            // active through the session only afterwards, and then the screen is reopened.
            compose.awaitText("Nie wybrano aktywnego psa", substring = true)
            compose.click("< Wstecz")
            session.setActiveDog(dogId, "Reks")
            compose.click("Dziennik pracy psa")
            compose.awaitText("Nowszy ślad")
            // Compares on-screen vertical positions: a smaller top is higher up, so the newer
            // trail must be listed above the older one.
            val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
            assertTrue(top("Nowszy ślad") < top("Starszy ślad"))
            // Rating 4 is shown as four filled stars and one empty star.
            compose.onNodeWithText("Ocena: ★★★★☆").assertExists()
            compose.onNodeWithText("Dobra praca").assertExists()
        }
    }
}
