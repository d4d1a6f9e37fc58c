/*
 * Sends an SOS alert with the current location through the API, stores the returned alert in the
 * caller's Compose state, reports the outcome with a short toast, and always closes the SOS dialog
 * at the end.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.SessionManager

suspend fun sendSosAlert(
    sessionManager: SessionManager,
    currentLocation: LocationPoint?,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showSOSDialog: MutableState<Boolean>,
) {
    val token = sessionManager.getBearerToken()
    val currentLoc = currentLocation
    // If there is no bearer token or no known location, no request is made and no toast is shown,
    // but the dialog is still closed below.
    if (token != null && currentLoc != null) {
        try {
            val response =
                ApiClient.service.triggerSOSAlert(
                    token,
                    SOSAlertCreate(currentLoc.latitude, currentLoc.longitude),
                )
            if (response.isSuccessful) {
                // On success the response body may be null, which then clears activeSOS.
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
