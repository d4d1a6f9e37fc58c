package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun MainActivityGoogleMapsTrackingScreen13Content(
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int) -> Unit,
    onSetGuidedTrail: (SavedTrail) -> Unit,
    showCalendarView: MutableState<Boolean>,
    selectedTab: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    savedTrails: MutableState<List<SavedTrail>>,
    currentCalendarMonth: MutableState<java.util.Calendar>,
    selectedCalendarDate: MutableState<java.util.Calendar>,
    targetedTrail: MutableState<SavedTrail?>,
    guidedTrail: MutableState<SavedTrail?>,
    onImportGPX: () -> Unit,
    targetedTrailForCentering: MutableState<SavedTrail?>,
    showTrailsDialog: MutableState<Boolean>,
) {
    TODO("skeleton")
}
