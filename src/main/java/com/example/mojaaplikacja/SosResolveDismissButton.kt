/*
 * Renders the cancel button of the resolve-SOS dialog. Clicking it only sets showResolveSOSDialog
 * to false and leaves the active alert untouched.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@JvmInline
internal value class SosResolveDismissButton(private val showResolveSOSDialog: MutableState<Boolean>) {
	@Composable
	operator fun invoke() {
		TextButton(
			onClick = { showResolveSOSDialog.value = false },
			content = { Text("Anuluj") }
		)
	}
}
