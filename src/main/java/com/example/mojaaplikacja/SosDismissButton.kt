/*
 * Renders a text button that closes the SOS dialog only by setting the shared showSOSDialog state
 * to false, with no network call.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@JvmInline
internal value class SosDismissButton(private val showSOSDialog: MutableState<Boolean>) {
	@Composable
	operator fun invoke() {
		TextButton(
			onClick = { showSOSDialog.value = false },
			content = { Text("Anuluj") }
		)
	}
}
