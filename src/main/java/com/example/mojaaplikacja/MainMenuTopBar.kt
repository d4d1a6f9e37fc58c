/*
 * Builds the main menu's top app bar with a title and a single logout icon action. The icon does
 * not log out by itself. It sets the shared showLogoutDialog flag to true, and the logout dialog's
 * confirm and cancel buttons set it back to false.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Komponent paska górnego (TopAppBar) dla głównego menu aplikacji.
 *
 * Dodaje przycisk wylogowania po prawej stronie.
 */

@Composable
fun MainMenuTopBar(showLogoutDialog: MutableState<Boolean>) {
    TopAppBar(
        title = { Text("Menu Główne") },
        actions = {
            IconButton(onClick = { showLogoutDialog.value = true }) {
                // contentDescription gives this icon-only button a label that accessibility
                // services can read aloud.
                Icon(Icons.Default.Logout, contentDescription = "Wyloguj")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary
        )
    )
}
