/*
 * Wraps the analysis dialog content in a card, passing both shared states through unchanged.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun AnalysisCardHost(analysisResult: MutableState<TrackingAnalysis?>, showAnalysisDialog: MutableState<Boolean>) {
    // A fraction of 0.95 makes the card 95% of the available width.
    Card(modifier = Modifier.fillMaxWidth(0.95f)) {
        AnalysisCardContent(analysisResult, showAnalysisDialog)
    }
}
