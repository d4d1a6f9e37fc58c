package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager

class TrailToggleClick(
    private val isDisplayed: Boolean,
    private val trail: SavedTrail,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() = TODO("skeleton")
}

class TrailExportClick(private val onExportTrail: (SavedTrail) -> Unit, private val trail: SavedTrail) : () -> Unit {
    override fun invoke() = TODO("skeleton")
}

class TrailDeleteClick(
    private val sessionManager: SessionManager,
    private val onDeleteTrail: (SavedTrail, Int) -> Unit,
    private val trail: SavedTrail,
    private val selectedTab: MutableState<Int>,
    private val savedTrails: MutableState<List<SavedTrail>>
) : () -> Unit {
    override fun invoke() = TODO("skeleton")
}

class TrailTargetClick(
    private val isTargeted: Boolean,
    private val trail: SavedTrail,
    private val targetedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() = TODO("skeleton")
}

class TrailGuidedClick(
    private val isGuided: Boolean,
    private val trail: SavedTrail,
    private val onSetGuidedTrail: (SavedTrail) -> Unit,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() = TODO("skeleton")
}

fun TrailToggleIcon(isDisplayed: Boolean): @Composable () -> Unit = { TODO("skeleton") }

fun TrailTargetIcon(isTargeted: Boolean): @Composable () -> Unit = { TODO("skeleton") }

fun TrailGuidedIcon(isGuided: Boolean): @Composable () -> Unit = { TODO("skeleton") }

val exportIcon: @Composable () -> Unit = { TODO("skeleton") }

val deleteIcon: @Composable () -> Unit = { TODO("skeleton") }

@Composable
fun TrailRatingDialogNotesLabel(requireNotes: Boolean) {
    TODO("skeleton")
}
