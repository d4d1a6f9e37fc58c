/*
 * Lays out the main menu as a vertically scrolling, centred column: a logo, a tagline, and
 * full-width 64dp buttons that each call one of the caller's callbacks. The composable holds no
 * state of its own, and each button's action is left to the lambdas passed in. The Google Maps
 * tracking button is composed only when sessionManager.isPremium() returns true during
 * composition.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

/**
 * Główna zawartość ekranu menu głównego.
 *
 * Zawiera logo, hasło oraz przyciski do:
 * - rozpoczęcia śledzenia
 * - śledzenia z Mapami Google (tylko premium)
 * - dziennika pracy psa
 * - opcji map
 */
@Composable
fun MainMenuContent(padding: PaddingValues,
                    onStartTracking: () -> Unit,
                    sessionManager: SessionManager,
                    onStartTrackingGoogleMaps: () -> Unit,
                    onDogWorkJournal: () -> Unit,
                    onMapOptions: () -> Unit) {


    // Modifier order matters here. The scaffold padding and the 32dp inset come before
    // verticalScroll, so these margins stay fixed while the content scrolls inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(32.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is drawn from the drawable resource and scaled into a fixed 120dp square.
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo NOS TRAILING",
            modifier = Modifier.size(120.dp)
        )

        Text(
            text = "🐾 Psy do zadań specjalnych 🐾",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp
        )

        // spacedBy(24.dp) also puts gaps around this spacer. The distance from the tagline to the
        // first button is therefore 24 + 16 + 24 = 64dp, against 24dp between the other items.
        Spacer(modifier = Modifier.height(16.dp))

        // Główny przycisk akcji
        Button(
            onClick = onStartTracking,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
        ) {
            Text("Rozpocznij śledzenie", fontSize = 18.sp)
        }

         //Ekskluzywna funkcja premium
        if (sessionManager.isPremium()) {
            Button(
                onClick = onStartTrackingGoogleMaps,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary
                )
            ) {
                Text("Rozpocznij śledzenie z Mapami Google", fontSize = 18.sp)
            }
        }

        // Dziennik pracy psa
        Button(
            onClick = onDogWorkJournal,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF8D6E63)
            )
        ) {
            // The colour here and on the map button is a fixed ARGB value. These two buttons do
            // not follow the MaterialTheme scheme, unlike the premium button's secondary colour.
            Text("Dziennik pracy psa", fontSize = 18.sp)
        }

        // Mapy
        Button(
            onClick = onMapOptions,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF607D8B)
            )
        ) {
            Text("Mapy", fontSize = 18.sp)
        }

    }
}
