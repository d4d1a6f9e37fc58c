/*
 * Checks at the API level that a stored session token works only with its "Bearer " prefix. It
 * also checks that a wrong password or an empty header gets 401 from the stub.
 */
package com.example.mojaaplikacja

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiSessionTest {
    @Test
    fun loginKeepsFullBearerHeaderAndWrongPasswordIsRefused() = runBlocking {
        val session = TestBackend.login()
        // The wrong-password login targets the same account that TestBackend.login has just
        // registered.
        assertEquals(401, ApiClient.service.login(LoginRequest("ala@example.com", "zle-haslo")).code())

        val token = session.bearerToken!!
        assertTrue(token.startsWith("Bearer "))
        assertEquals("ala@example.com", ApiClient.service.getProfile(token).body()!!.email)
        // Sam token bez przedrostka "Bearer " nie jest nagłówkiem, który backend przyjmie.
        assertEquals(401, ApiClient.service.getProfile(token.removePrefix("Bearer ")).code())
        // An empty header is refused just like a bare token.
        assertEquals(401, ApiClient.service.getMyDogs("").code())
    }
}
