/*
 * Puts the trails dialog content into a card sized relative to the space the dialog offers. The
 * class only stores its arguments. Callers build it with the current values and invoke it straight
 * away as a composable, so every recomposition creates a new instance holding the latest list.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.mojaaplikacja.api.SessionManager

/**
 * Wraps TrailsDialogContent in a card and passes every value through
 * unchanged. The MutableState holders are the caller's own objects, so any write made inside the
 * content also updates the caller's state.
 */
internal class TrailsDialogCard(
    private val displayedTrails: List<SavedTrail>,
    private val sessionManager: SessionManager,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val onExportTrail: (SavedTrail) -> Unit,
    private val onDeleteTrail: (SavedTrail, Int) -> Unit,
    private val onSetGuidedTrail: (SavedTrail) -> Unit,
    private val showCalendarView: MutableState<Boolean>,
    private val selectedTab: MutableState<Int>,
    private val isLoading: MutableState<Boolean>,
    private val savedTrails: MutableState<List<SavedTrail>>,
    private val currentCalendarMonth: MutableState<java.util.Calendar>,
    private val selectedCalendarDate: MutableState<java.util.Calendar>,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>,
    private val onImportGPX: () -> Unit,
    private val targetedTrailForCentering: MutableState<SavedTrail?>,
    private val showTrailsDialog: MutableState<Boolean>
) {
  /**
   * Because of invoke, callers write TrailsDialogCard(...)() inside composition. displayedTrails
   * is a snapshot taken when the instance was built, while the MutableState arguments are read
   * live.
   */
  @Composable
  operator fun invoke() {
    // The fractions apply to the incoming max constraints. For example, a 400 by 800 dp space
    // gives a card of 380 by 680 dp.
    Card(
      modifier =
          Modifier.fillMaxWidth(0.95f).fillMaxHeight(0.85f),
    ) {
      // Arguments are passed by name, so reordering parameters in either function cannot mix up
      // the many states of the same type.
      TrailsDialogContent(
        displayedTrails = displayedTrails,
        sessionManager = sessionManager,
        onToggleTrailDisplay = onToggleTrailDisplay,
        onExportTrail = onExportTrail,
        onDeleteTrail = onDeleteTrail,
        onSetGuidedTrail = onSetGuidedTrail,
        showCalendarView = showCalendarView,
        selectedTab = selectedTab,
        isLoading = isLoading,
        savedTrails = savedTrails,
        currentCalendarMonth = currentCalendarMonth,
        selectedCalendarDate = selectedCalendarDate,
        targetedTrail = targetedTrail,
        guidedTrail = guidedTrail,
        onImportGPX = onImportGPX,
        targetedTrailForCentering = targetedTrailForCentering,
        showTrailsDialog = showTrailsDialog,
      )
    }
  }
}
