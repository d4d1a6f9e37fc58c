/*
 * Main menu built on a Scaffold. Its content, from MainMenuContent, receives navigation callbacks
 * for tracking, Google Maps tracking, the work journal and map download. A bottom bar leads to
 * dogs and profile. The top bar receives showLogoutDialog, the same state that decides whether the
 * logout confirmation below is composed. Confirming logout clears the session before navigating to
 * login.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

@Composable
fun MainMenuScreen(activity: MainActivity, navController: NavHostController) {
    val showLogoutDialog = remember { mutableStateOf(false) }
    Scaffold(
        topBar = { MainMenuTopBar(showLogoutDialog) },
        // Jedyne wejście do listy psów i profilu.
        bottomBar = {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onClick = { navController.navigate("my_dogs") }) { Text("Moje psy") }
                TextButton(onClick = { navController.navigate("profile") }) { Text("Profil") }
            }
        }
    ) { padding ->
        MainMenuContent(
            padding,
            onStartTracking = { navController.navigate("tracking") },
            sessionManager = activity.sessionManager,
            onStartTrackingGoogleMaps = { navController.navigate("google_maps_tracking") },
            onDogWorkJournal = { navController.navigate("dog_work_journal") },
            onMapOptions = { navController.navigate("map_download") }
        )
    }
    // The dialog exists only while the flag is true; dismissing it from outside sets the flag back
    // to false.
    if (showLogoutDialog.value) {
        // On confirm, popUpTo(0) inclusive empties the whole back stack before login is shown, so
        // Back cannot return to the menu or anything behind it.
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = { Text("Wylogowanie") },
            text = { Text("Czy na pewno chcesz się wylogować?") },
            confirmButton = {
                LogoutDialogConfirmButton(onLogout = {
                    activity.sessionManager.logout()
                    navController.navigate("login") { popUpTo(0) { inclusive = true } }
                }, showLogoutDialog)
            },
            dismissButton = { LogoutDialogDismissButton(showLogoutDialog) }
        )
    }
}
