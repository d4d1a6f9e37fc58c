/*
 * Lays out the action buttons of a tracking screen inside the given ColumnScope, and the layout
 * changes depending on whether tracking is running. The panel holds no state of its own. Each
 * button either calls one of the callbacks passed in, or writes into a MutableState the caller
 * owns, usually setting a dialog flag to true so that some other composable shows the dialog. Only
 * the plain values are fixed per instance; the MutableState fields are read during composition, so
 * changing them recomposes the affected buttons. Trail analysis is the only work done here rather
 * than delegated.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import com.google.android.gms.maps.GoogleMap

/**
 * Every constructor parameter feeds the single invoke method. Booleans and lists are fixed for
 * this instance, so new values need a new instance. MutableState parameters are shared with the
 * caller, who both writes them elsewhere and reacts to the writes made here.
 */
internal class TrackingScreenColumnContent(
    private val isTracking: Boolean,
    private val displayedTrails: List<SavedTrail>,
    private val sessionManager: SessionManager,
    private val locationPoints: List<LocationPoint>,
    private val onStartTracking: () -> Unit,
    private val isGpsReady: Boolean,
    private val onStopTracking: () -> Unit,
    private val showStartWarningDialog: MutableState<Boolean>,
    private val guidedTrail: SavedTrail?,
    private val trackingMode: MutableState<String>,
    private val showWaypointDialog: MutableState<Boolean>,
    private val currentWaypoints: List<Waypoint>,
    private val onClearPoints: () -> Unit,
    private val showSaveDialog: MutableState<Boolean>,
    private val googleMap: MutableState<GoogleMap?>,
    private val onBackToMenu: () -> Unit,
    private val onLoadTrails: () -> List<SavedTrail>,
    private val savedTrails: MutableState<List<SavedTrail>>,
    private val showTrailsDialog: MutableState<Boolean>,
    private val activeSOS: MutableState<SOSAlert?>,
    private val showSOSDialog: MutableState<Boolean>,
    private val showResolveSOSDialog: MutableState<Boolean>,
    private val analysisResult: MutableState<TrackingAnalysis?>,
    private val showAnalysisDialog: MutableState<Boolean>
) {

    /**
     * Invoked like a composable function with a ColumnScope receiver; all content is emitted into
     * one padded Column inside that scope.
     */
    @Composable
    operator fun invoke(thisCard: ColumnScope) {
        val trackingModifier = Modifier.padding(16.dp)
        // Despite its name this holds an Alignment, and it is used as the Column's
        // horizontalAlignment, so the rows are centred.
        val horizontalArrangement = Alignment.CenterHorizontally
        // The properties are copied into locals so that the click lambdas and remember blocks
        // below capture plain values rather than the enclosing instance.
        val isTrackingValue = isTracking
        val displayedTrailsValue = displayedTrails
        val sessionManagerValue = sessionManager
        val locationPointsValue = locationPoints
        val onStartTrackingValue = onStartTracking
        val isGpsReadyValue = isGpsReady
        val onStopTrackingValue = onStopTracking
        val showStartWarningDialogState = showStartWarningDialog
        val guidedTrailValue = guidedTrail
        val trackingModeState = trackingMode
        val showWaypointDialogState = showWaypointDialog
        val currentWaypointsValue = currentWaypoints
        val onClearPointsValue = onClearPoints
        val showSaveDialogState = showSaveDialog
        val googleMapState = googleMap
        val onBackToMenuValue = onBackToMenu
        val onLoadTrailsValue = onLoadTrails
        val savedTrailsState = savedTrails
        val showTrailsDialogState = showTrailsDialog
        val activeSOSState = activeSOS
        val showSOSDialogState = showSOSDialog
        val showResolveSOSDialogState = showResolveSOSDialog
        val analysisResultState = analysisResult
        val showAnalysisDialogState = showAnalysisDialog

        thisCard.apply {
            Column(modifier = trackingModifier, horizontalAlignment = horizontalArrangement) {
                // This top row always holds two buttons of equal width, because both slots get
                // weight 1f; what the buttons are depends on isTracking.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    if (!isTrackingValue) {
                        val startTrailsModifier = Modifier.weight(1f)
                        // An existing track has to be confirmed before a new one replaces it
                        val onStartClick = remember(locationPointsValue, onStartTrackingValue) {
                            {
                                // With 0 recorded points tracking starts at once; with one or
                                // more, only the warning flag is raised, and starting is left to
                                // whoever handles that dialog.
                                if (locationPointsValue.isNotEmpty()) {
                                    showStartWarningDialogState.value = true
                                } else {
                                    onStartTrackingValue()
                                }
                            }
                        }
                        // Start stays disabled until GPS reports ready; its label comes from
                        // TrailButtonText, which is given the guided trail, possibly null.
                        Button(
                            onClick = onStartClick,
                            modifier = startTrailsModifier,
                            enabled = isGpsReadyValue,
                            content = { TrailButtonText(guidedTrailValue) }
                        )
                        val trackingModeModifier = Modifier.weight(1f)
                        // Switching between human and dog mode needs an active dog
                        val onModeClick = remember(sessionManagerValue) {
                            {
                                if (sessionManagerValue.hasActiveDog()) {
                                    // The toggle maps "human" to "dog" and every other value,
                                    // including "dog" or an unexpected string, to "human".
                                    val newMode = if (trackingModeState.value == "human") "dog" else "human"
                                    trackingModeState.value = newMode
                                    // The new mode is written both to the screen state and to the
                                    // session manager, so the button colour and the stored mode
                                    // agree.
                                    sessionManagerValue.setTrackingMode(newMode)
                                }
                            }
                        }
                        // The container colour is read from trackingMode during composition: one
                        // colour for "human", another for anything else. It recomposes when the
                        // mode flips.
                        Button(
                            onClick = onModeClick,
                            modifier = trackingModeModifier,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (trackingModeState.value == "human") Color(0xFF43A047) else Color(0xFF8D6E63)
                            ),
                            content = { ModeButtonText(sessionManagerValue, trackingModeState) }
                        )
                    } else {
                        // While tracking, the left slot keeps a disabled button with a no-op
                        // action. This preserves the two-button layout, so the Stop button does
                        // not stretch to full width.
                        val stopTrailsModifier = Modifier.weight(1f)
                        val onPlaceholderClick: () -> Unit = remember {
                            { Unit }
                        }
                        Button(
                            onClick = onPlaceholderClick,
                            modifier = stopTrailsModifier,
                            enabled = false,
                            content = { StopLabel() }
                        )
                        val stopModifier = Modifier.weight(1f)
                        val buttonColors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                        // Stop calls the caller's callback directly with no confirmation and uses
                        // the theme's error colour.
                        Button(
                            onClick = onStopTrackingValue,
                            modifier = stopModifier,
                            colors = buttonColors,
                            content = { StopButtonText() }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The second section is a single full-width waypoint button while tracking;
                // otherwise it is two rows of track and navigation actions.
                if (isTrackingValue) {
                    val buttonColors2 = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1976D2)
                    )
                    val waypointModifier = Modifier.fillMaxWidth()
                    // Without keys, this lambda keeps the MutableState captured in the first
                    // composition; a click only raises the flag, and the waypoint is created
                    // elsewhere.
                    val onWaypointClick = remember {
                        { showWaypointDialogState.value = true }
                    }
                    Button(
                        onClick = onWaypointClick,
                        modifier = waypointModifier,
                        colors = buttonColors2,
                        content = { WaypointButtonText(currentWaypointsValue) }
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Save and Clear share the same rule, so both are enabled only when at
                        // least one location point exists.
                        val canSave = locationPointsValue.isNotEmpty()
                        val onSaveClick = remember {
                            { showSaveDialogState.value = true }
                        }
                        Button(
                            onClick = onSaveClick,
                            modifier = Modifier.weight(1f),
                            enabled = canSave,
                            content = { SaveText() }
                        )
                        val canClear = locationPointsValue.isNotEmpty()
                        val onClearClick: () -> Unit = remember(onClearPointsValue) {
                            {
                                // Points are cleared through the callback first, then everything
                                // drawn on the map is removed. If the map is still null, only the
                                // points are cleared.
                                onClearPointsValue()
                                googleMapState.value?.clear()
                            }
                        }
                        OutlinedButton(
                            onClick = onClearClick,
                            modifier = Modifier.weight(1f),
                            enabled = canClear,
                            content = { ClearText() }
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Back and SOS have a fixed size of 56 by 40 dp, and the trails button takes
                    // the remaining width through weight 1f.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        val backColors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        )
                        val backModifier = Modifier.width(56.dp).height(40.dp)
                        // Back calls the caller's callback directly; zero content padding lets
                        // BackText fit in the narrow 56 dp button.
                        Button(
                            onClick = onBackToMenuValue,
                            modifier = backModifier,
                            colors = backColors,
                            contentPadding = PaddingValues(0.dp),
                            content = { BackText() }
                        )
                        val lambda1Modifier = Modifier.weight(1f).height(40.dp)
                        val contentPadding = PaddingValues(8.dp, 8.dp)
                        val loadColors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.secondary
                        )
                        // Trails are loaded at click time and stored in savedTrails before the
                        // dialog flag is set, so the dialog opens with the fresh list rather than
                        // an older one.
                        val onTrailsClick = remember(onLoadTrailsValue) {
                            {
                                val firstLoadTrails = onLoadTrailsValue()
                                savedTrailsState.value = firstLoadTrails
                                showTrailsDialogState.value = true
                            }
                        }
                        // The label comes from the trails currently displayed, not from the list
                        // just loaded, so it can differ from what the dialog shows.
                        Button(
                            onClick = onTrailsClick,
                            modifier = lambda1Modifier,
                            colors = loadColors,
                            contentPadding = contentPadding,
                            content = { TrailsText(displayedTrailsValue) }
                        )
                        val sosModifier = Modifier.width(56.dp).height(40.dp)
                        val sosColors = ButtonDefaults.buttonColors(
                            containerColor = if (activeSOSState.value != null) Color(0xFFFF9800) else Color(0xFFFF3B30)
                        )
                        // Without an active alert the button raises one, otherwise it offers to resolve it
                        val onSosClick = remember {
                            {
                                if (activeSOSState.value == null) {
                                    showSOSDialogState.value = true
                                } else {
                                    showResolveSOSDialogState.value = true
                                }
                            }
                        }
                        // SosText is given the state object rather than its value, so it can
                        // render according to whether an alert exists.
                        Button(
                            onClick = onSosClick,
                            modifier = sosModifier,
                            colors = sosColors,
                            contentPadding = PaddingValues(0.dp),
                            content = { SosText(activeSOSState) }
                        )
                    }
                }
                // The analysis button appears in both tracking and idle layouts, but only when
                // exactly two trails are displayed and the session is premium. One or three trails
                // hide it.
                if (displayedTrailsValue.size == 2 && sessionManagerValue.isPremium()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    val lambda2Modifier = Modifier.fillMaxWidth()
                    val analysisColors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary
                    )
                    // Keyed on the displayed list, so a new list of two trails yields a lambda
                    // that analyses that list rather than an older one.
                    val onAnalysisClick = remember(displayedTrailsValue) {
                        {
                            // The arguments are reversed relative to list order: the second
                            // displayed trail is passed first, and the first trail second. The
                            // size check above guarantees that both indexes exist.
                            val analyzeTracking1 = analyzeTracking(displayedTrailsValue[1], displayedTrailsValue[0])
                            // The result is stored before the dialog flag is raised, so the dialog
                            // never opens with an outdated or null result from this click.
                            analysisResultState.value = analyzeTracking1
                            showAnalysisDialogState.value = true
                        }
                    }
                    Button(
                        onClick = onAnalysisClick,
                        modifier = lambda2Modifier,
                        colors = analysisColors,
                        content = { AnalysisText() }
                    )
                }
            }
        }
    }
}
