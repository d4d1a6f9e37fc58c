/*
 * Primary action of the start-warning dialog. A press hides the dialog, builds a label from a name
 * and the current time, and hands it to onSaveTrail. Clearing the points and starting a new track
 * are passed along as the completion callback. The dialog flag and tracking mode are read through
 * their state objects at click time.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class StartWarningSaveButton(
    private val sessionManager: SessionManager,
    private val onSaveTrail: (String, (Int) -> Unit) -> Unit,
    private val onClearPoints: () -> Unit,
    private val onStartTracking: () -> Unit,
    private val showStartWarningDialog: MutableState<Boolean>,
    private val trackingMode: MutableState<String>
) {
  @Composable
  operator fun invoke() {
    Button(
      onClick =
          remember(sessionManager, onSaveTrail, onClearPoints, onStartTracking) {
            {
              // Hidden before saving starts, so the dialog is closed even if the save never calls
              // back.
              showStartWarningDialog.value = false
              // The timestamp is day-first with 24-hour time and uses the device's default locale.
              val timestamp = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
              // Only a mode of exactly human takes the user-name branch; any other mode uses the
              // active dog name. The label joins name and timestamp with " - ", e.g. "Pies - "
              // followed by the dd.MM.yyyy HH:mm time.
              val label =
                  if (trackingMode.value == "human") {
                    // A fixed fallback name is used when no user name or dog name is set.
                    val humanName = sessionManager.userImie ?: "Człowiek"
                    "$humanName - $timestamp"
                  } else {
                    val dogName = sessionManager.activeDogName ?: "Pies"
                    "$dogName - $timestamp"
                  }
              // Clearing and restarting happen only when onSaveTrail calls this callback. The Int
              // it passes is ignored.
              onSaveTrail(label) { onClearPoints()
                onStartTracking() }
            }
          },
      content = StartWarningButtonLabels.saveAndStart,
    )
  }
}
