/*
 * Shows one dog fetched from the server together with its events, and lets the user make it the
 * active dog, add or complete events, or delete it. All requests go through the local call helper,
 * which launches on the screen's coroutine scope and turns exceptions into the shared error text.
 * loadEvents refetches the whole event list after every change. The active dog lives in
 * SessionManager and is mirrored in local state, so the button flips to a label at once.
 * AddEventForm validates its own input and hands back a finished request, which the screen sends,
 * closing the form only on success.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.DogEventCreateRequest
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager
import java.time.LocalDate
import kotlinx.coroutines.launch

@Composable
fun DogDetailsScreen(sessionManager: SessionManager, dogId: Int, onBack: () -> Unit, onDogDeleted: () -> Unit) {
    val api = ApiClient.service
    // Read from SessionManager on each recomposition; an empty string is sent when no token is
    // stored.
    val token = sessionManager.bearerToken ?: ""
    val scope = rememberCoroutineScope()
    var dog by remember { mutableStateOf<DogResponse?>(null) }
    var events by remember { mutableStateOf<List<DogEvent>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }
    // Initialized from the session only on first composition. Afterwards only the button below
    // updates it, keeping the label in step with the setActiveDog write.
    var activeDogId by remember { mutableIntStateOf(sessionManager.activeDogId) }
    // Toggles the inline AddEventForm shown inside the header item.
    var showAddEvent by remember { mutableStateOf(false) }

    // Wywołanie API w tle; wyjątek staje się komunikatem na ekranie.
    fun call(block: suspend () -> Unit) = scope.launch {
        try { block() } catch (e: Exception) { error = "Błąd połączenia: ${e.message}" }
    }
    // Replaces the list wholesale; a success with no body gives an empty list.
    suspend fun loadEvents() {
        val res = api.getDogEvents(token, dogId)
        if (res.isSuccessful) events = res.body().orEmpty() else error = "Nie udało się pobrać wydarzeń (${res.code()})"
    }
    // Keyed on dogId, so the dog and its events are fetched again if the screen is reused for
    // another dog.
    LaunchedEffect(dogId) {
        call {
            val res = api.getDog(token, dogId)
            if (res.isSuccessful) dog = res.body() else error = "Nie udało się pobrać psa (${res.code()})"
            // Runs after the dog request whatever its outcome; if both fail, the events message
            // replaces the dog message in error.
            loadEvents()
        }
    }

    // Shows Pies until the dog has loaded, and keeps showing it if loading failed.
    Scaffold(topBar = {
        TopAppBar(title = { Text(dog?.name ?: "Pies") }, navigationIcon = {
            TextButton(onClick = onBack, content = BackButtonLabel.content)
        })
    }) { padding ->
        LazyColumn(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // One header item holds the error, the dog fields, the events title and the form, so
            // they scroll together with the event cards.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    // Dog fields render only after a successful fetch, and optional fields that
                    // are null are left out.
                    dog?.let { d ->
                        Text("Płeć: ${genderLabel(d.gender)}")
                        d.birthDate?.let { Text("Data urodzenia: $it") }
                        d.chipNumber?.let { Text("Numer chipa: $it") }
                        d.vaccinationExpiry?.let { Text("Szczepienie ważne do: $it") }
                        // Compares against the local mirror, not the session, so the label
                        // reflects the click without a reload.
                        if (activeDogId == d.id) Text("To jest aktywny pies", color = MaterialTheme.colorScheme.primary)
                        else Button(onClick = {
                            sessionManager.setActiveDog(d.id, d.name)
                            activeDogId = d.id
                        }) { Text("Ustaw jako aktywnego psa") }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Wydarzenia", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                        TextButton(onClick = { showAddEvent = true }) { Text("Dodaj wydarzenie") }
                    }
                    // On failure the form stays open with its input, so the user can retry. On
                    // success it closes and the list is refetched.
                    if (showAddEvent) AddEventForm(onCancel = { showAddEvent = false }) { request ->
                        call {
                            val res = api.createDogEvent(token, dogId, request)
                            if (res.isSuccessful) {
                                showAddEvent = false
                                loadEvents()
                            } else error = "Nie udało się dodać wydarzenia (${res.code()})"
                        }
                    }
                    // Also shown before the first event fetch completes, since events starts as an
                    // empty list.
                    if (events.isEmpty()) Text("Brak wydarzeń")
                }
            }
            // Cards are keyed by position, and events keep the order the server returns.
            items(events) { e ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${e.eventType} – ${e.eventDate}", style = MaterialTheme.typography.titleSmall)
                        e.description?.let { Text(it) }
                        // For example, reminderDays 3 reads Przypomnienie 3 dni wcześniej.
                        if (e.reminderEnabled) Text("Przypomnienie ${e.reminderDays} dni wcześniej")
                        // After the complete request the list is refetched, so the card shows
                        // Zakończone only once the server reports the event as completed.
                        if (e.isCompleted) Text("Zakończone")
                        else TextButton(onClick = { call { api.completeDogEvent(token, dogId, e.id); loadEvents() } }) { Text("Zakończ") }
                    }
                }
            }
            item {
                OutlinedButton(
                    onClick = {
                        call {
                            // On success the active-dog setting is cleared if it pointed at this
                            // dog, and then the caller navigates away.
                            val res = api.deleteDog(token, dogId)
                            if (!res.isSuccessful) error = "Nie udało się usunąć psa (${res.code()})"
                            else {
                                // Writing -1 and null makes hasActiveDog false, so the journal
                                // screen asks for a new dog instead of querying a deleted id.
                                if (sessionManager.activeDogId == dogId) sessionManager.setActiveDog(-1, null)
                                onDogDeleted()
                            }
                        }
                    },
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) { Text("Usuń psa") }
            }
        }
    }
}

// Nowe wydarzenie: typ, data rrrr-MM-dd, opis, przypomnienie na N dni przed.
@Composable
private fun AddEventForm(onCancel: () -> Unit, onSave: (DogEventCreateRequest) -> Unit) {
    var type by remember { mutableStateOf("") }
    // Prefilled with today's date as LocalDate.toString gives it, which is the same yyyy-MM-dd
    // form the save check parses.
    var date by remember { mutableStateOf(LocalDate.now().toString()) }
    var description by remember { mutableStateOf("") }
    var reminder by remember { mutableStateOf(false) }
    // Kept as text so the field can hold partial input; it is converted only on save.
    var days by remember { mutableStateOf("1") }
    // Separate from the screen's error, so validation messages appear inside the form card.
    var error by remember { mutableStateOf<String?>(null) }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(type, { type = it }, label = { Text("Typ (np. szczepienie)") }, singleLine = true)
            OutlinedTextField(date, { date = it }, label = { Text("Data (rrrr-MM-dd)") }, singleLine = true)
            // Sent as typed, and only an all-blank description becomes null; type and date, by
            // contrast, are trimmed.
            OutlinedTextField(description, { description = it }, label = { Text("Opis") })
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Przypomnienie", Modifier.weight(1f))
                Switch(checked = reminder, onCheckedChange = { reminder = it })
            }
            // Hidden while the reminder is off, and its content is then ignored, so the request
            // carries 0 days.
            if (reminder) OutlinedTextField(days, { days = it }, label = { Text("Dni przed") }, singleLine = true)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row {
                TextButton(onClick = onCancel) { Text("Anuluj") }
                Button(onClick = {
                    val validDate = runCatching { LocalDate.parse(date.trim()) }.isSuccess
                    val n = days.trim().toIntOrNull()
                    error = when {
                        // Checks run in this order and only the first failure is shown; for
                        // example, a blank type with a bad date reports the type.
                        type.isBlank() -> "Podaj typ wydarzenia"
                        !validDate -> "Data w formacie rrrr-MM-dd"
                        // With the reminder on, -2 or abc fails here while 0 passes. onSave can
                        // therefore be reached with the reminder on only when n is non-null, so
                        // n!! cannot throw.
                        reminder && (n == null || n < 0) -> "Podaj liczbę dni"
                        else -> null
                    }
                    if (error == null) onSave(
                        DogEventCreateRequest(type.trim(), date.trim(), description.ifBlank { null }, reminder, if (reminder) n!! else 0)
                    )
                }) { Text("Zapisz wydarzenie") }
            }
        }
    }
}
