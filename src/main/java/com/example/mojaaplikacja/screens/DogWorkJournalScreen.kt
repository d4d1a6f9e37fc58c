/*
 * Lists the trails recorded for the active dog, newest first, each with its date, optional rating
 * and notes. The dog comes from SessionManager; when none is set, the screen shows a hint and
 * never calls the server. The fetch runs once per dog id in a LaunchedEffect and fills trails.
 * While trails is null nothing has loaded yet, which keeps the empty-list message hidden until a
 * response arrives.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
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
import com.example.mojaaplikacja.api.TrailListItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DogWorkJournalScreen(sessionManager: SessionManager, onBack: () -> Unit) {
    // Read from preferences on each recomposition; -1 means no active dog.
    val dogId = sessionManager.activeDogId
    var trails by remember { mutableStateOf<List<TrailListItem>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(dogId) {
        // Skips the request entirely when no dog is chosen, leaving trails null.
        if (dogId == -1) return@LaunchedEffect
        try {
            // Filter type dog with dogId asks the service for this dog's trails; an empty token
            // string is sent if none is stored.
            val res = ApiClient.service.getTrails(sessionManager.bearerToken ?: "", filterType = "dog", dogId = dogId)
            // Najnowsze ślady na górze.
            if (res.isSuccessful) trails = res.body().orEmpty().sortedByDescending { it.timestamp }
            else error = "Nie udało się pobrać śladów (${res.code()})"
        } catch (e: Exception) {
            error = "Błąd połączenia: ${e.message}"
        }
    }
    // Remembered so the formatter is built once per screen; it uses the device locale and a
    // 24-hour clock.
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
    Scaffold(topBar = {
        TopAppBar(title = { Text("Dziennik pracy psa") }, navigationIcon = {
            TextButton(onClick = onBack, content = BackButtonLabel.content)
        })
    }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (dogId == -1) Text("Nie wybrano aktywnego psa. Wybierz go w zakładce Moje psy.")
            else Text("Pies: ${sessionManager.activeDogName}", style = MaterialTheme.typography.titleMedium)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Compares with true so that null, meaning still loading or skipped, shows nothing.
            if (trails?.isEmpty() == true) Text("Brak śladów tego psa")
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(trails.orEmpty()) { t ->
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            Text(t.name, style = MaterialTheme.typography.titleSmall)
                            // Date reads the timestamp as milliseconds since the epoch.
                            Text(dateFormat.format(Date(t.timestamp)))
                            // Draws filled then empty stars out of five; for example, rating 3
                            // gives ★★★☆☆.
                            t.rating?.let { Text("Ocena: " + "★".repeat(it) + "☆".repeat(5 - it)) }
                            t.notes?.let { Text(it) }
                        }
                    }
                }
            }
        }
    }
}
