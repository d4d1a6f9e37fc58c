/*
 * Loads the current user's profile once and shows the name, email and premium flag, or an error
 * text if the request fails. Unlike the dog list, this screen has no retry. The logout button
 * clears the session through SessionManager before calling onLogout, so the next screen finds no
 * stored token.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.UserResponse

@Composable
fun ProfileScreen(sessionManager: SessionManager, onLogout: () -> Unit, onBack: () -> Unit) {
    var user by remember { mutableStateOf<UserResponse?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so it runs only when the screen enters composition; leaving and reopening the
    // screen is the only way to refetch.
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.service.getProfile(sessionManager.bearerToken ?: "")
            // A successful response with an empty body leaves user null, so only the logout button
            // is shown.
            if (res.isSuccessful) user = res.body() else error = "Nie udało się pobrać profilu (${res.code()})"
        } catch (e: Exception) {
            error = "Błąd połączenia: ${e.message}"
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text("Profil") }, navigationIcon = {
            TextButton(onClick = onBack, content = BackButtonLabel.content)
        })
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            user?.let {
                // imie may be null and then shows as a dash, while email is printed as it comes.
                Text("Imię: ${it.imie ?: "-"}")
                Text("Email: ${it.email}")
                Text("Konto premium: ${if (it.isPremium) "tak" else "nie"}")
            }
            // Without a retry action, the error text stays on screen until the screen is reopened.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(onClick = {
                sessionManager.logout()
                onLogout()
            }) { Text("Wyloguj się") }
        }
    }
}
