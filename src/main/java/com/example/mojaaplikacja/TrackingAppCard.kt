/*
 * Renders a card form for naming a new waypoint, with a single-line description field and cancel
 * and add buttons. The caller owns the description text and the dialog's visibility as
 * MutableState, and the card edits them directly. Only the add action calls back, passing the
 * typed text. Both buttons hide the dialog and reset the description.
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

@Composable
internal fun TrackingAppCard(
    waypointDescription: MutableState<String>,
    onAddWaypoint: (String) -> Unit,
    showWaypointDialog: MutableState<Boolean>,
) {
    Card {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("💎", fontSize = 48.sp)
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Dodaj punkt",
                    color = Color(0xFF1976D2),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Each keystroke writes back into the caller's state, which recomposes the field with
            // the new value, so the field shows only what that state holds.
            OutlinedTextField(
                value = waypointDescription.value,
                onValueChange = { waypointDescription.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Opis") },
                placeholder = { Text("np. Centrum dowodzenia") },
                singleLine = true,
            )
            // Both buttons have weight 1f, so they split the row's width equally after the 8.dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel hides the dialog and clears the text without calling onAddWaypoint, so
                // nothing typed carries over to the next opening.
                OutlinedButton(
                    onClick = {
                        showWaypointDialog.value = false
                        waypointDescription.value = ""
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    Text("Anuluj")
                }
                // The text is passed to onAddWaypoint before it is reset. Reversing the order
                // would always pass "". An empty or blank description is passed on unchanged,
                // since nothing here checks it.
                Button(
                    onClick = {
                        onAddWaypoint(waypointDescription.value)
                        showWaypointDialog.value = false
                        waypointDescription.value = ""
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    Text("Dodaj")
                }
            }
        }
    }
}
