/*
 * Compose button that dismisses the SOS dialog by setting the shared showSOSDialog state to false,
 * with no other effect.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DismissSosDialogButton(
    private val showSOSDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showSOSDialog.value = false }) {
            Text("Zamknij")
        }
    }
}
