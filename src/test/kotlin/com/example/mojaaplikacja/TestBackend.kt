/*
 * Points the API client and the map tiles at the in-process stub through system properties, and
 * creates a signed-in account with a stored session. start returns the base URL. login resets the
 * stub first, so each call begins with one freshly registered account.
 */
package com.example.mojaaplikacja

import androidx.test.core.app.ApplicationProvider
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.LoginRequest
import com.example.mojaaplikacja.api.RegisterRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.BackendStub
import kotlinx.coroutines.runBlocking

// Atrapa backendu w tym procesie; ApiClient i kafelki map wskazują na nią.
object TestBackend {
    fun start(): String {
        val url = BackendStub.baseUrl()
        System.setProperty("api.base.url", url)
        System.setProperty("tile.base.url", url)
        return url
    }

    // Świeże konto i zapisana sesja, jak po zalogowaniu w aplikacji.
    fun login(email: String = "ala@example.com", premium: Boolean = false): SessionManager = runBlocking {
        start()
        BackendStub.reset()
        ApiClient.service.register(RegisterRequest(email, "haslo123", "Ala"))
        if (premium) BackendStub.setPremium(email, true)
        // The login response carries the token without its prefix; adding "Bearer " here makes the
        // stored value a complete Authorization header.
        val token = "Bearer " + ApiClient.service.login(LoginRequest(email, "haslo123")).body()!!.accessToken
        SessionManager(ApplicationProvider.getApplicationContext()).apply {
            saveBearerToken(token)
            // The stored profile mirrors the name and premium flag the account was created with.
            saveProfile("Ala", premium)
        }
    }
}
