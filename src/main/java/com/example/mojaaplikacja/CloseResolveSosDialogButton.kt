/*
 * Compose button that closes the resolve-SOS dialog by setting its shared visibility state to
 * false, changing nothing else.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CloseResolveSosDialogButton(
    private val showResolveSOSDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showResolveSOSDialog.value = false }) {
            Text("Zamknij")
        }
    }
}
