/*
 * Draws a save-trail form with a name field, a discard button and a save button. All state lives
 * in MutableState objects owned by the caller, so edits and button presses change the caller's
 * dialog, name and rating flags directly. Saving passes the name to onSaveTrail with a callback
 * that receives the saved trail's id and may open a rating prompt.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

class SaveTrailContent(
    private val trailName: MutableState<String>,
    private val onSaveTrail: (String, (Int) -> Unit) -> Unit,
    private val sessionManager: SessionManager,
    private val showSaveDialog: MutableState<Boolean>,
    private val savedTrailId: MutableState<Int?>,
    private val showRatingDialog: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be called like a composable function with a
     * ColumnScope.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) { Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Nagłówek
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("🐕", fontSize = 48.sp)
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                "Zapisz trasę tropienia",
                fontSize = 20.sp,
                color = Color(0xFF4A148C),
                fontWeight = FontWeight.Bold
            )
        }

        // Each keystroke writes into trailName, which also recomputes the Save button's enabled
        // state.
        OutlinedTextField(
            value = trailName.value,
            onValueChange = { trailName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nazwa trasy") },
            placeholder = { Text("np. Trening tropienia - Max") },
            singleLine = true,
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Discarding closes the dialog and clears the name, so a later defaultTrailName call
            // builds a fresh default.
            OutlinedButton(
                onClick = { showSaveDialog.value = false; trailName.value = "" },
                modifier = Modifier.weight(1f)
            ) {
                Text("Nie zapisuj")
            }

            // Save is disabled while the name is blank, and the click handler checks again so that
            // a blank name never reaches onSaveTrail.
            Button(
                onClick = {
                    if (trailName.value.isNotBlank()) {
                        // The callback may run after the dialog is gone. shouldAskRatingAfterTrail
                        // is asked only when the callback runs, and a false answer leaves the
                        // rating state untouched.
                        onSaveTrail(trailName.value) { trailId ->
                            if (sessionManager.shouldAskRatingAfterTrail()) {
                                // The id is stored before the flag is raised, so the rating dialog
                                // has it when shown.
                                savedTrailId.value = trailId
                                showRatingDialog.value = true
                            }
                        }
                        // Closing and clearing happen right after the call, without waiting here
                        // for the callback; the name string was already handed over.
                        showSaveDialog.value = false
                        trailName.value = ""
                    }
                },
                modifier = Modifier.weight(1f),
                enabled = trailName.value.isNotBlank()
            ) {
                Text("Zapisz trasę")
            }
        }
    } }
}
