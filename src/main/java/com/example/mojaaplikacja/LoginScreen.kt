/*
 * Login and registration form that calls the backend through ApiClient.service and stores the
 * results in the activity's SessionManager. Both buttons go through submit, which rejects a blank
 * email or password and then runs the action in the screen's coroutine scope. Any thrown exception
 * becomes the error text under the fields. A successful registration continues straight into logIn
 * with the same fields, so a new account is signed in at once.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.LoginRequest
import com.example.mojaaplikacja.api.RegisterRequest
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(activity: MainActivity, navController: NavHostController) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var imie by remember { mutableStateOf("") }
    // One error line under the fields; null hides it, and each failure path overwrites it.
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val api = ApiClient.service
    val session = activity.sessionManager

    // Token trafia do sesji jako pełna wartość nagłówka; potem profil i pierwsza organizacja.
    suspend fun logIn() {
        val res = api.login(LoginRequest(email.trim(), password))
        val token = res.body()?.accessToken
        // An HTTP error and a success body without accessToken both count as a failed login, and
        // nothing is stored in the session.
        if (!res.isSuccessful || token == null) {
            message = "Nieprawidłowy email lub hasło"
            return
        }
        val bearer = "Bearer $token"
        // Saved before the profile and organization calls, so if one of them throws, the token is
        // already stored when submit's catch shows the error.
        session.saveBearerToken(bearer)
        // An unsuccessful response or empty body is skipped here without a message, and the login
        // still proceeds.
        api.getProfile(bearer).body()?.let { session.saveProfile(it.imie, it.isPremium) }
        // Only the first organization in the returned list becomes active; with an empty list no
        // organization is set.
        api.getMyOrganizations(bearer).body()?.firstOrNull()?.let { session.setActiveOrg(it.id, it.isAdmin) }
        // popUpTo login inclusive removes the login screen from the back stack, so Back from the
        // menu does not return here.
        navController.navigate("main_menu") { popUpTo("login") { inclusive = true } }
    }

    // The blank check runs on the raw text, so an email of only spaces is rejected, while the
    // requests send a trimmed email and the password unchanged.
    fun submit(action: suspend () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            message = "Podaj email i hasło"
            return
        }
        scope.launch {
            try { action() } catch (e: Exception) { message = "Błąd połączenia: ${e.message}" }
        }
    }

    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Logowanie", style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Hasło") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        OutlinedTextField(imie, { imie = it }, Modifier.fillMaxWidth(), label = { Text("Imię (przy rejestracji)") }, singleLine = true)
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = { submit { logIn() } }, Modifier.fillMaxWidth()) { Text("Zaloguj") }
        OutlinedButton(onClick = {
            submit {
                // A blank name is sent as null, so the request carries no name at all.
                val res = api.register(RegisterRequest(email.trim(), password, imie.ifBlank { null }))
                // A failure shows the HTTP status, e.g. 409 gives "Rejestracja nieudana (409)".
                if (res.isSuccessful) logIn() else message = "Rejestracja nieudana (${res.code()})"
            }
        }, Modifier.fillMaxWidth()) { Text("Zarejestruj") }
    }
}
