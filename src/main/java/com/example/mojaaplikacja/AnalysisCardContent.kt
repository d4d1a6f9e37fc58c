/*
 * Lays out the analysis dialog body from two shared states: it reads the result held in
 * analysisResult and writes showAnalysisDialog only when the dialog is closed.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Body of the tracking analysis dialog card: title, rating, details and a close button.
@Composable
fun AnalysisCardContent(analysisResult: MutableState<TrackingAnalysis?>, showAnalysisDialog: MutableState<Boolean>) {
    // Children are stacked and centered horizontally, 12 dp apart, inside 20 dp of padding.
    Column(modifier = Modifier.padding(all = 20.dp), verticalArrangement = Arrangement.spacedBy(space = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = "\uD83D\uDCCA Analiza Tropienia", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // The !! means analysisResult must hold a value whenever this is composed; a null here
        // throws.
        Text(text = analysisResult.value!!.rating, fontSize = 32.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) {
            // The details receive the state holder itself rather than the unwrapped value, so they
            // read it on their own.
            AnalysisCardDetails(analysisResult)
        }
        // Closing only clears the flag; analysisResult keeps its value.
        Button(onClick = { showAnalysisDialog.value = false }, modifier = Modifier.fillMaxWidth()) {
            Text(text = "Zamknij")
        }
    }
}
