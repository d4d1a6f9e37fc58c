/*
 * Shows a form for a new dog and posts it to the server, reporting the outcome through the
 * caller's callbacks. Each field lives in remembered Compose state. The save button checks that a
 * name is given and that any filled date parses as an ISO date, then builds the request with blank
 * optional fields as null. The request runs in a coroutine tied to this screen, and onDogAdded
 * fires only on an HTTP success; failures and exceptions show a message above the button.
 * genderLabel turns the API gender string into the label used on the chips here and on the details
 * screen.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import java.time.LocalDate
import kotlinx.coroutines.launch

// Płeć psa: w API "male"/"female".
internal fun genderLabel(gender: String?) = if (gender == "female") "Samica" else "Samiec"

@Composable
fun AddDogScreen(sessionManager: SessionManager, onBack: () -> Unit, onDogAdded: () -> Unit) {
    var name by remember { mutableStateOf("") }
    // Starts at male, so a dog saved without touching the chips is sent as male.
    var gender by remember { mutableStateOf("male") }
    var birthDate by remember { mutableStateOf("") }
    var chipNumber by remember { mutableStateOf("") }
    var vaccinationExpiry by remember { mutableStateOf("") }
    // null hides the error line; each failed check or call overwrites it with the latest message.
    var error by remember { mutableStateOf<String?>(null) }
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so a
    // save still in flight is dropped on back navigation.
    val scope = rememberCoroutineScope()
    Scaffold(topBar = {
        TopAppBar(title = { Text("Dodaj psa") }, navigationIcon = {
            TextButton(onClick = onBack, content = BackButtonLabel.content)
        })
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Imię psa") }, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two chips act as a radio group: a click sets gender, and each chip is shown
                // selected by comparing against it.
                listOf("male", "female").forEach { g ->
                    FilterChip(selected = gender == g, onClick = { gender = g }, label = { Text(genderLabel(g)) })
                }
            }
            OutlinedTextField(birthDate, { birthDate = it }, Modifier.fillMaxWidth(), label = { Text("Data urodzenia (rrrr-MM-dd)") }, singleLine = true)
            OutlinedTextField(chipNumber, { chipNumber = it }, Modifier.fillMaxWidth(), label = { Text("Numer chipa") }, singleLine = true)
            OutlinedTextField(vaccinationExpiry, { vaccinationExpiry = it }, Modifier.fillMaxWidth(), label = { Text("Szczepienie ważne do (rrrr-MM-dd)") }, singleLine = true)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(onClick = {
                if (name.isBlank()) {
                    // Name is checked first, and the save stops here before any date is looked at.
                    error = "Podaj imię psa"
                    return@Button
                }
                // Pola dodatkowe są opcjonalne: puste idą jako null, daty jak w formularzu wydarzenia.
                val optional = { s: String -> s.trim().ifBlank { null } }
                if (listOfNotNull(optional(birthDate), optional(vaccinationExpiry)).any { runCatching { LocalDate.parse(it) }.isFailure }) {
                    // Reached when a non-blank date fails LocalDate.parse. For example, 2020-5-1
                    // fails for lacking two-digit month and day, while " 2020-05-01 " passes after
                    // trimming. Blank dates become null and are not checked.
                    error = "Data w formacie rrrr-MM-dd"
                    return@Button
                }
                val request = DogCreateRequest(name.trim(), gender, birthDate = optional(birthDate),
                    chipNumber = optional(chipNumber), vaccinationExpiry = optional(vaccinationExpiry))
                scope.launch {
                    try {
                        // When no token is stored, an empty string is sent in its place.
                        val res = ApiClient.service.createDog(sessionManager.bearerToken ?: "", request)
                        // Any non-2xx code keeps the user on the form with the code shown; for
                        // example, 401 gives Nie udało się dodać psa (401).
                        if (res.isSuccessful) onDogAdded() else error = "Nie udało się dodać psa (${res.code()})"
                    } catch (e: Exception) {
                        // Network and conversion failures land here; a null exception message is
                        // printed as the text null.
                        error = "Błąd połączenia: ${e.message}"
                    }
                }
            }, Modifier.fillMaxWidth()) { Text("Zapisz") }
        }
    }
}
