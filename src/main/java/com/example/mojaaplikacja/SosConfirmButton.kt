/*
 * Red SOS button: the constructor captures the coroutine scope, session, location, context and the
 * two dialog states, and invoking the object composes the button. Nothing is sent during
 * composition. Each press launches its own sendSosAlert coroutine with the captured values, so the
 * alert state and dialog flag it receives are the ones the caller passed in.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * currentLocation is fixed when this instance is built, so every press sends that same value; a
 * newer position needs a new instance.
 */
class SosConfirmButton(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val currentLocation: LocationPoint?,
    private val context: Context,
    private val activeSOS: MutableState<SOSAlert?>,
    private val showSOSDialog: MutableState<Boolean>
) {
    /**
     * Calling the instance like a function, e.g. SosConfirmButton(...)(), composes the button
     * inside the caller's composition.
     */
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                scope.launch {
                    // Runs in the caller's scope, so the work is cancelled if that scope ends.
                    sendSosAlert(
                        sessionManager = sessionManager,
                        currentLocation = currentLocation,
                        context = context,
                        activeSOS = activeSOS,
                        showSOSDialog = showSOSDialog
                    )
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
        ) {
            Text("SOS")
        }
    }
}
