/*
 * Shows the signed-in user's dogs as tappable cards. The list is fetched with the stored bearer
 * token once for each value of attempt. A failed response or an exception fills error and shows a
 * retry button; the button bumps attempt, which relaunches the effect and fetches again, while
 * dogs keeps its last loaded value. Navigation is left to the three callbacks, and tapping a card
 * passes that dog's id.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun MyDogsScreen(sessionManager: SessionManager, onBack: () -> Unit, onAddDog: () -> Unit, onOpenDogDetails: (Int) -> Unit) {
    // null means not loaded yet, which differs from an empty list, so the empty-state text appears
    // only after a successful load that returned no dogs.
    var dogs by remember { mutableStateOf<List<DogListItem>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var attempt by remember { mutableIntStateOf(0) }
    // Keyed on attempt: the first composition runs it with 0, and each retry click raises the
    // value, so Compose cancels and restarts the block.
    LaunchedEffect(attempt) {
        // Cleared first, so a retry hides the old message while the request is in flight.
        error = null
        try {
            // A missing token is sent as an empty header rather than skipping the call; the server
            // then answers with an error code, which is shown as, for example, "(401)".
            val res = ApiClient.service.getMyDogs(sessionManager.bearerToken ?: "")
            // A successful response may still carry no body; orEmpty turns that into an empty
            // list, so the empty-state text shows instead of nothing.
            if (res.isSuccessful) dogs = res.body().orEmpty() else error = "Nie udało się pobrać psów (${res.code()})"
        } catch (e: Exception) {
            error = "Błąd połączenia: ${e.message}"
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Moje psy") }, navigationIcon = {
                TextButton(onClick = onBack, content = BackButtonLabel.content)
            })
        },
        floatingActionButton = { FloatingActionButton(onClick = onAddDog, content = AddDogIcon.content) }
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            error?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
                Button(onClick = { attempt++ }, content = RetryButtonLabel.content)
            }
            if (dogs?.isEmpty() == true) Text("Nie masz jeszcze psów")
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Before the first successful load dogs is null, so no rows are rendered.
                items(dogs.orEmpty()) { dog ->
                    Card(onClick = { onOpenDogDetails(dog.id) }, modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp)) {
                            Text(dog.name, style = MaterialTheme.typography.titleMedium)
                            Text(genderLabel(dog.gender))
                        }
                    }
                }
            }
        }
    }
}
