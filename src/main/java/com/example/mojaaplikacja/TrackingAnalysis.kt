package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

data class TrackingAnalysis(val rating: String)

fun analyzeTracking(first: SavedTrail, second: SavedTrail): TrackingAnalysis = TODO("skeleton")

@Composable
fun AnalysisCardDetails(analysisResult: MutableState<TrackingAnalysis?>) {
    TODO("skeleton")
}
