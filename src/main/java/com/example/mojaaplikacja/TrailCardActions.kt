/*
 * Provides the click handlers and icons for the buttons on one trail card. Each handler is a small
 * class implementing () -> Unit, built with the flags the card was drawn with and with the shared
 * states. A click therefore acts on that drawn state and writes straight into the caller's
 * MutableState objects. The icon builders return composable lambdas whose look follows the same
 * flags.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager

// Pokaż/ukryj trasę; ukryta przestaje być celem i trasą prowadzenia (porównanie po timestamp, jak w karcie).
class TrailToggleClick(
    private val isDisplayed: Boolean,
    private val trail: SavedTrail,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        // isDisplayed is the state at the time the card was drawn, so the click inverts it.
        onToggleTrailDisplay(trail, !isDisplayed)
        // Hiding also drops the trail as target and as guided trail, so neither keeps pointing at
        // a trail no longer on the map; showing changes neither.
        if (isDisplayed) {
            if (targetedTrail.value?.timestamp == trail.timestamp) targetedTrail.value = null
            if (guidedTrail.value?.timestamp == trail.timestamp) guidedTrail.value = null
        }
    }
}

class TrailExportClick(private val onExportTrail: (SavedTrail) -> Unit, private val trail: SavedTrail) : () -> Unit {
    override fun invoke() = onExportTrail(trail)
}

// Usuwanie robi wywołujący (telefon, serwer albo organizacja wg zakładki); lista znika od razu.
class TrailDeleteClick(
    private val sessionManager: SessionManager,
    private val onDeleteTrail: (SavedTrail, Int) -> Unit,
    private val trail: SavedTrail,
    private val selectedTab: MutableState<Int>,
    private val savedTrails: MutableState<List<SavedTrail>>
) : () -> Unit {
    override fun invoke() {
        // The tab is read when the click happens, not when the card was drawn, and decides where
        // the delete goes.
        onDeleteTrail(trail, selectedTab.value)
        // The trail is removed from the visible list immediately, before any server call has
        // finished.
        savedTrails.value = savedTrails.value.filter { it.timestamp != trail.timestamp }
    }
}

class TrailTargetClick(
    private val isTargeted: Boolean,
    private val trail: SavedTrail,
    private val targetedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        // Tapping the targeted trail again clears the target; any other trail replaces the
        // previous target.
        targetedTrail.value = if (isTargeted) null else trail
    }
}

class TrailGuidedClick(
    private val isGuided: Boolean,
    private val trail: SavedTrail,
    private val onSetGuidedTrail: (SavedTrail) -> Unit,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        // Ending guidance only clears the state. Starting goes through onSetGuidedTrail so the
        // caller can do more, as TrackingSession does by also displaying the trail.
        if (isGuided) guidedTrail.value = null else onSetGuidedTrail(trail)
    }
}

/**
 * The icon shows the current state, with an open eye while displayed, while the description names
 * the action a tap performs.
 */
fun TrailToggleIcon(isDisplayed: Boolean): @Composable () -> Unit = {
    Icon(
        if (isDisplayed) Icons.Default.Visibility else Icons.Default.VisibilityOff,
        contentDescription = if (isDisplayed) "Ukryj" else "Pokaż na mapie"
    )
}

/**
 * The primary tint marks the targeted trail; otherwise the surrounding content colour is kept.
 */
fun TrailTargetIcon(isTargeted: Boolean): @Composable () -> Unit = {
    Icon(
        Icons.Default.MyLocation, contentDescription = "Wyceluj",
        tint = if (isTargeted) MaterialTheme.colorScheme.primary else LocalContentColor.current
    )
}

fun TrailGuidedIcon(isGuided: Boolean): @Composable () -> Unit = {
    Icon(
        Icons.Default.Navigation, contentDescription = if (isGuided) "Zakończ prowadzenie" else "Prowadź",
        tint = if (isGuided) MaterialTheme.colorScheme.primary else LocalContentColor.current
    )
}

val exportIcon: @Composable () -> Unit = { Icon(Icons.Default.Share, contentDescription = "Eksportuj GPX") }

val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, contentDescription = "Usuń", tint = MaterialTheme.colorScheme.error)
}

@Composable
fun TrailRatingDialogNotesLabel(requireNotes: Boolean) {
    Text(if (requireNotes) "Notatka (wymagana)" else "Notatka (opcjonalnie)")
}
