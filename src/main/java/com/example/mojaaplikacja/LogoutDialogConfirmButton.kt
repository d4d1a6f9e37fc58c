/*
 * Renders the button that confirms the logout dialog.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun LogoutDialogConfirmButton(onLogout: () -> Unit, showLogoutDialog: MutableState<Boolean>) {
    // The shared flag is set to false before onLogout runs, so it is already reset whatever the
    // callback then does.
    TextButton(onClick = { showLogoutDialog.value = false
                onLogout() }) {
        Text("Wyloguj")
    }
}
