/*
 * Renders the body of a trail-rating dialog with a five-star picker, a notes field and save and
 * skip buttons. The star choice and the notes text live in MutableState objects the caller
 * supplies, so edits here write straight into state the caller owns, and each recomposition reads
 * them back. When requireNotes is true, blank notes mark the field as an error, show a message,
 * hide the skip button and disable saving. Saving passes trailId, the rating (which may be null)
 * and the notes to onSave, while skipping only calls onDismiss.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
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

/**
 * The class keeps no state of its own, so the rating and notes persist only as long as the caller
 * keeps passing the same MutableState instances.
 */
internal class TrailRatingDialogContent(
    private val requireNotes: Boolean,
    private val selectedRating: MutableState<Int?>,
    private val notes: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onSave: (Int, Int?, String?) -> Unit,
    private val trailId: Int,
) {

    /**
     * Declared as an extension on ColumnScope, so it can only be called inside a Column, yet the
     * receiver is unused because the content lays itself out in its own inner Column.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Oceń trasę",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "(opcjonalnie)",
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                repeat(5) { index ->
                    val starNumber = index + 1
                    // A star is filled when its 1-based number is at or below the rating, so a
                    // rating of 3 fills stars 1 to 3 and leaves 4 and 5 hollow, and a null rating
                    // leaves all five hollow.
                    val isSelected = selectedRating.value?.let { starNumber <= it } ?: false

                    // Clicking writes that star's number as the rating, and nothing here sets it
                    // back to null once chosen.
                    Text(
                        text = if (isSelected) "⭐" else "☆",
                        fontSize = 32.sp,
                        modifier = Modifier
                            .clickable { selectedRating.value = starNumber }
                            .padding(4.dp),
                        color = if (isSelected) Color(0xFFFFC107)
                        else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // The numeric label appears only after a star has been picked, showing for example
            // 4/5.
            selectedRating.value?.let { rating ->
                Text(
                    text = "$rating/5",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.primary
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Read once per composition so the error flag, the message and the save button's
            // enabled state all judge the same text.
            val notesValue = notes.value

            OutlinedTextField(
                value = notesValue,
                onValueChange = { notes.value = it },
                label = { TrailRatingDialogNotesLabel(requireNotes = requireNotes) },
                maxLines = 5,
                minLines = 3,
                modifier = Modifier.fillMaxWidth(),
                isError = requireNotes && notesValue.isBlank()
            )

            // Whitespace-only text counts as blank, so a note of only spaces still shows the
            // required message.
            if (requireNotes && notesValue.isBlank()) {
                Text(
                    text = "Notatka jest wymagana",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.error
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Skip is offered only when notes are optional, which leaves save as the only way
                // out of this content when a note is required.
                if (!requireNotes) {
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Pomiń")
                    }
                }

                Button(
                    onClick = {
                        // Notes are read at click time; blank notes are saved as null
                        val currentNotes = notes.value
                        if (!requireNotes || currentNotes.isNotBlank()) {
                            // The rating may still be null because stars are optional, so a save
                            // with no star picked is allowed.
                            onSave(
                                trailId,
                                selectedRating.value,
                                currentNotes.ifBlank { null }
                            )
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !requireNotes || notesValue.isNotBlank()
                ) {
                    Text("Zapisz ocenę")
                }
            }
        }
    }
}
