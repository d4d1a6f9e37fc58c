/*
 * Renders the confirm button of the resolve-SOS dialog. On click it launches a coroutine in the
 * given scope that asks the API to resolve the alert held in activeSOS, using the session's bearer
 * token. On a successful response it clears activeSOS and shows a toast. An exception during the
 * call shows an error toast instead.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SosResolveButton(
	private val scope: CoroutineScope,
	private val sessionManager: SessionManager,
	private val context: Context,
	private val activeSOS: MutableState<SOSAlert?>,
	private val showResolveSOSDialog: MutableState<Boolean>
) {
	@Composable
	operator fun invoke() {
		Button(
			onClick = {
				scope.launch {
					val bearerToken = sessionManager.getBearerToken()
					// The request needs both a token and an alert id. If either is missing, no
					// call is made and the dialog simply closes.
					if (bearerToken != null && activeSOS.value != null) {
						try {
							val response = ApiClient.service.resolveSOSAlert(
								bearerToken,
								(activeSOS.value as SOSAlert).id
							)
							if (response.isSuccessful) {
								activeSOS.value = null
								Toast.makeText(context, "✅ SOS dezaktywowany", Toast.LENGTH_SHORT).show()
							}
						} catch (e: Exception) {
							Toast.makeText(context, "❌ Błąd", Toast.LENGTH_SHORT).show()
						}
					}
					// This runs whether the call succeeded, failed, threw or was skipped, so the
					// dialog always closes once the coroutine finishes.
					showResolveSOSDialog.value = false
				}
			},
			colors = ButtonDefaults.buttonColors(containerColor = Color(4283215696L)),
			content = { Text("Dezaktywuj SOS") }
		)
	}
}
