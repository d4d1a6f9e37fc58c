/*
 * Renders a card that collects a text description for a new waypoint and lets the user confirm or
 * cancel. The text and the dialog's visibility live in MutableState objects owned by the caller.
 * Typing updates the caller's state directly, and both buttons close the dialog by setting the
 * visibility flag to false. On confirm the current text is handed to onAddWaypoint before the
 * field is cleared, while cancel clears it without calling back.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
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

/** Karta dodawania znacznika. */
internal class WaypointCardContent(
    private val waypointDescription: MutableState<String>,
    private val onAddWaypoint: (String) -> Unit,
    private val showWaypointDialog: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * Because the class is a composable function type, an instance can be passed wherever a
     * composable lambda is expected, such as dialog content.
     */
    @Composable
    override fun invoke() {
        Card {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("\uD83D\uDC8E", fontSize = 48.sp)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        "Dodaj punkt",
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF1976D2)
                    )
                }

                // The field reads and writes the shared state, so its text survives recomposition
                // and stays visible to the caller.
                OutlinedTextField(
                    value = waypointDescription.value,
                    onValueChange = { waypointDescription.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Co tu jest?") },
                    placeholder = { Text("np. Moja ziemianka, szuersztadt z kminkiem") },
                    singleLine = true
                )

                // Giving both buttons weight(1f) splits the row's width evenly after the 8 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Clearing the text here means the next opening of the dialog starts empty.
                    OutlinedButton(
                        onClick = {
                            showWaypointDialog.value = false
                            waypointDescription.value = ""
                        },
                        modifier = Modifier.weight(1f)
                    ) { Text("Anuluj") }

                    // The callback runs before the reset because it must receive the typed text;
                    // an empty description is passed on unchanged, since nothing checks it.
                    Button(
                        onClick = {
                            onAddWaypoint(waypointDescription.value)
                            showWaypointDialog.value = false
                            waypointDescription.value = ""
                        },
                        modifier = Modifier.weight(1f)
                    ) { Text("Dodaj") }
                }
            }
        }
    }
}
