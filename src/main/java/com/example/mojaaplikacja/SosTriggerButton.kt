/*
 * Renders the send button of the SOS dialog. On click it launches a coroutine in the given scope
 * that posts the stored location's latitude and longitude to the API, with the session's bearer
 * token. A successful response body becomes the activeSOS value. A rejected response and a thrown
 * exception each show their own error toast. In every case the dialog state is set to false
 * afterwards.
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
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Przycisk potwierdzenia w oknie SOS: wysyła alert z bieżącą pozycją GPS.
internal class SosTriggerButton(
	private val scope: CoroutineScope,
	private val sessionManager: SessionManager,
	private val currentLocation: com.example.mojaaplikacja.LocationPoint?,
	private val context: Context,
	private val activeSOS: MutableState<SOSAlert?>,
	private val showSOSDialog: MutableState<Boolean>
) {
	@Composable
	operator fun invoke() {
		Button(
			onClick = {
				scope.launch {
					val bearerToken = sessionManager.getBearerToken()
					// currentLocation is fixed when this object is built. A null location or a
					// missing token skips the request, and the dialog just closes.
					if (bearerToken != null && currentLocation != null) {
						try {
							val response = ApiClient.service.triggerSOSAlert(
								bearerToken,
								SOSAlertCreate(currentLocation.latitude, currentLocation.longitude)
							)
							if (response.isSuccessful) {
								// body() is nullable, so an empty successful response leaves
								// activeSOS null while still showing the success toast.
								activeSOS.value = response.body()
								Toast.makeText(context, "✅ SOS wysłane!", Toast.LENGTH_SHORT).show()
							} else {
								Toast.makeText(context, "❌ Błąd wysyłania SOS", Toast.LENGTH_SHORT).show()
							}
						} catch (e: Exception) {
							Toast.makeText(context, "❌ Błąd połączenia", Toast.LENGTH_SHORT).show()
						}
					}
					showSOSDialog.value = false
				}
			},
			colors = ButtonDefaults.buttonColors(containerColor = Color.Red),
			content = { Text("Wyślij SOS") }
		)
	}
}
