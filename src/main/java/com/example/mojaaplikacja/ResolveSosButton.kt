/*
 * Button that asks the server to resolve the active SOS alert. On click it launches a coroutine in
 * the given scope, reads a bearer token and calls the resolve endpoint with the alert's id. On
 * success it clears activeSOS and shows a toast.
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

class ResolveSosButton(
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
                    val token = sessionManager.getBearerToken()
                    // Without a token or an active alert no request is sent, but the dialog still
                    // closes.
                    if (token != null && activeSOS.value != null) {
                        try {
                            val response = ApiClient.service.resolveSOSAlert(token, activeSOS.value!!.id)
                            // A non-success HTTP response leaves activeSOS set and shows no
                            // message; only a thrown exception shows the error toast.
                            if (response.isSuccessful) {
                                activeSOS.value = null
                                Toast.makeText(context, "✅ SOS dezaktywowany", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(context, "❌ Błąd", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Runs on every path (success, failure or skipped request), so the dialog
                    // always closes.
                    showResolveSOSDialog.value = false
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
        ) {
            Text("Dezaktywuj SOS")
        }
    }
}
