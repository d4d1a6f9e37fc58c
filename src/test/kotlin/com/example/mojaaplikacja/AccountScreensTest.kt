/*
 * Robolectric UI tests for registration, login validation, start-up with a stored session, the
 * logout confirmation and the profile screen, all run against the in-process backend stub. Each
 * test prepares server and session state through TestBackend, launches the app, and drives it by
 * visible text and content descriptions. It then checks what SessionManager has persisted. The
 * session property builds a new SessionManager on every read, so each assertion reads through a
 * fresh instance.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule val compose = appComposeRule()
    private val session get() = SessionManager(ApplicationProvider.getApplicationContext())

    @Test
    fun withoutSessionLoginScreenOpensAndRegisteringLeadsToMainMenu() {
        // Starts and clears the stub without saving any session, so the app opens on the login
        // screen.
        TestBackend.start()
        BackendStub.reset()
        launchApp {
            compose.onNodeWithText("Email").performTextInput("ola@example.com")
            compose.onNodeWithText("Hasło").performTextInput("haslo123")
            compose.onNodeWithText("Imię (przy rejestracji)").performTextInput("Ola")
            compose.click("Zarejestruj")
            compose.awaitText("Menu Główne")
            // Registering through the form must store the full header including its prefix, the
            // same shape that TestBackend.login saves.
            assertTrue(session.bearerToken.startsWith("Bearer "))
            assertEquals("Ola", session.userImie)
        }
    }

    @Test
    fun loginRefusesEmptyFieldsAndWrongPasswordThenReadsProfileAndOrganisation() {
        // Creates a premium account and an organisation on the server first, so that the login
        // flow has organisation data to pick up.
        val token = TestBackend.login(premium = true).bearerToken
        val orgId = runBlocking { ApiClient.service.createOrganization(token, OrganizationCreateRequest("Grupa")).body()!!.id }
        // Only the local session is cleared; the account and the organisation stay on the stub, so
        // the app starts on the login screen.
        session.logout()
        launchApp {
            // With both fields empty, the click must be rejected on screen with a message.
            compose.click("Zaloguj")
            compose.onNodeWithText("Podaj email i hasło").assertExists()
            compose.onNodeWithText("Email").performTextInput("ala@example.com")
            compose.onNodeWithText("Hasło").performTextInput("zle-haslo")
            compose.click("Zaloguj")
            compose.awaitText("Nieprawidłowy email lub hasło")
            // Replacement rather than input, so the wrong password is overwritten instead of
            // appended to.
            compose.onNodeWithText("Hasło").performTextReplacement("haslo123")
            compose.click("Zaloguj")
            compose.awaitText("Menu Główne")
            // Konto premium widzi przycisk Map Google.
            compose.onNodeWithText("Rozpocznij śledzenie z Mapami Google").assertExists()
            assertTrue(session.bearerToken.startsWith("Bearer ") && session.isPremium)
            // After login the app must have made the organisation created above active and marked
            // the user as its admin.
            assertEquals(orgId, session.activeOrgId)
            assertTrue(session.isActiveOrgAdmin)
        }
    }

    @Test
    fun storedSessionOpensMainMenuAndLogoutDialogReturnsToLogin() {
        TestBackend.login()
        launchApp {
            compose.onNodeWithText("Menu Główne").assertExists()
            compose.onNodeWithText("Rozpocznij śledzenie z Mapami Google").assertDoesNotExist()
            compose.onNodeWithContentDescription("Wyloguj").performClick()
            // Cancel must close the dialog and keep the session; only the second attempt confirms
            // the logout.
            compose.click("Anuluj")
            compose.onNodeWithText("Czy na pewno chcesz się wylogować?").assertDoesNotExist()
            assertTrue(session.isLoggedIn)
            compose.onNodeWithContentDescription("Wyloguj").performClick()
            compose.click("Wyloguj")
            compose.onNodeWithText("Zaloguj").assertExists()
            assertFalse(session.isLoggedIn)
        }
    }

    @Test
    fun profileShowsServerDataAndLogsOut() {
        TestBackend.login()
        launchApp {
            compose.click("Profil")
            // awaitText waits for the asynchronous profile load before the other lines are
            // checked.
            compose.awaitText("Email: ala@example.com")
            compose.onNodeWithText("Imię: Ala").assertExists()
            compose.onNodeWithText("Konto premium: nie").assertExists()
            compose.click("Wyloguj się")
            compose.onNodeWithText("Zaloguj").assertExists()
            assertFalse(session.isLoggedIn)
        }
    }
}
