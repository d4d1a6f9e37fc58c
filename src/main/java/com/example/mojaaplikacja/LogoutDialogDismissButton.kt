/*
 * Renders the cancel button of the logout dialog. Clicking it only clears the shared
 * showLogoutDialog flag and never calls any logout action.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun LogoutDialogDismissButton(showLogoutDialog: MutableState<Boolean>) {
    TextButton(onClick = { showLogoutDialog.value = false }) {
        Text("Anuluj")
    }
}
