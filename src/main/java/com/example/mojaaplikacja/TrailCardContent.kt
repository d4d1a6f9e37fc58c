/*
 * Renders the body of one saved-trail card in Compose: title, an owner line on tab 2, the date,
 * distance and duration, optional weather, rating and notes, then a row of action buttons. The
 * class holds the trail, callbacks and shared MutableState holders (selected tab, targeted trail,
 * guided trail, saved list). Invoking it reads those states during composition, so changes to them
 * recompose the card. Each button's click handler is a remembered object built from the callbacks
 * and the same state holders, and SessionManager settings decide which optional lines and buttons
 * appear.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Built per trail; the MutableState parameters are shared holders passed in, not copies, and tab
 * index 2 both enables the owner line and limits deletion to active org admins.
 */
class TrailCardContent(
    private val trail: SavedTrail,
    private val dateFormat: SimpleDateFormat,
    private val sessionManager: SessionManager,
    private val selectedTab: MutableState<Int>,
    private val isDisplayed: Boolean,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val onExportTrail: (SavedTrail) -> Unit,
    private val onDeleteTrail: (SavedTrail, Int) -> Unit,
    private val onSetGuidedTrail: (SavedTrail) -> Unit,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>,
    private val savedTrails: MutableState<List<SavedTrail>>,
) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = trail.name,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // The dog part is added only when trackingMode is exactly "dog" and dogName is
            // non-null, giving "👤 user • 🐕 dog"; otherwise just the user part.
            if (selectedTab.value == 2 && trail.userName != null) {
                Text(
                    text = "👤 ${trail.userName}" + if (trail.trackingMode == "dog" && trail.dogName != null) " • 🐕 ${trail.dogName}" else "",
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 11.sp
                )
            }

            Text(
                text = dateFormat.format(Date(trail.timestamp)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // The value from calculateDistance is scaled by 1000 before formatDistance formats it.
            val distance = trail.calculateDistance() * 1000
            val durationSeconds = trail.calculateDuration()
            // With integer seconds, 3725 gives hours 1, minutes 2, seconds 5.
            val hours = durationSeconds / 3600
            val minutes = (durationSeconds % 3600) / 60
            val seconds = durationSeconds % 60

            // The largest non-zero unit picks the format and drops the smallest: 3725 gives "1h
            // 2m", 125 gives "2m 5s", 45 gives "45s".
            val durationText = when {
                hours > 0 -> "${hours}h ${minutes}m"
                minutes > 0 -> "${minutes}m ${seconds}s"
                else -> "${seconds}s"
            }

            Text(
                text = "📏 ${formatDistance(distance)} • ⏱️ $durationText",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            if (sessionManager.isPremium()) {
                // Each field needs a non-null value and its own SessionManager toggle; humidity
                // and wind add " • " only if text already exists, so the first field has no
                // leading separator.
                val weatherInfo = buildString {
                    if (trail.weatherCode != null && sessionManager.shouldShowWeatherIcon()) {
                        append(getWeatherIcon(trail.weatherCode))
                        append(" ")
                    }
                    if (trail.temperature != null && sessionManager.shouldShowTemperature()) {
                        // One decimal, using the default locale's separator: 12.34 becomes "🌡️
                        // 12.3°C".
                        append("🌡️ %.1f°C".format(trail.temperature))
                    }
                    if (trail.humidity != null && sessionManager.shouldShowHumidity()) {
                        if (isNotEmpty()) append(" • ")
                        // Rounded to a whole number: 56.6 becomes "💧 57%".
                        append("💧 %.0f%%".format(trail.humidity))
                    }
                    // Wind is skipped when the speed is zero, and toInt truncates, so 14.9 shows
                    // as 14 km/h before the direction arrow.
                    if (trail.windSpeed != null && trail.windSpeed > 0 && sessionManager.shouldShowWind()) {
                        if (isNotEmpty()) append(" • ")
                        append("💨 ${trail.windSpeed.toInt()} km/h ")
                        append(getWindDirectionArrow(trail.windDirection))
                    }
                }

                // When no field passes its checks the string stays empty and no weather line is
                // drawn.
                if (weatherInfo.isNotEmpty()) {
                    Text(
                        text = weatherInfo,
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            if (sessionManager.shouldShowRatingsOnList() && trail.rating != null) {
                // The star count comes from the rating: a rating of 3 gives "⭐⭐⭐ 3/5".
                Text(
                    text = "⭐".repeat(trail.rating) + " ${trail.rating}/5",
                    color = Color(0xFFFFC107),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Notes that are null, empty or only whitespace produce no line.
            if (!trail.notes.isNullOrBlank()) {
                Text(
                    text = "💭 ${trail.notes}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    fontStyle = FontStyle.Italic
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Keyed on the displayed flag, trail and callback so the handler is rebuilt when
                // they change; the state holders are passed by reference rather than used as keys.
                val onToggleDisplay = remember(isDisplayed, trail, onToggleTrailDisplay) {
                    TrailToggleClick(isDisplayed, trail, onToggleTrailDisplay, targetedTrail, guidedTrail)
                }
                IconButton(
                    onClick = onToggleDisplay,
                    content = TrailToggleIcon(isDisplayed)
                )
                val onExport = remember(onExportTrail, trail) { TrailExportClick(onExportTrail, trail) }
                IconButton(
                    onClick = onExport,
                    content = exportIcon
                )
                // Delete appears on every tab except 2, and on tab 2 only for an active org admin.
                if (selectedTab.value != 2 || sessionManager.isActiveOrgAdmin()) {
                    val onDelete = remember(sessionManager, onDeleteTrail, trail) {
                        TrailDeleteClick(sessionManager, onDeleteTrail, trail, selectedTab, savedTrails)
                    }
                    IconButton(
                        onClick = onDelete,
                        content = deleteIcon
                    )
                }
                if (isDisplayed) {
                    // Trails are matched by timestamp, so any trail sharing the targeted trail's
                    // timestamp also shows as targeted.
                    val isTargeted = targetedTrail.value?.timestamp == trail.timestamp
                    val onTargetClick = remember(isTargeted, trail) {
                        TrailTargetClick(isTargeted, trail, targetedTrail)
                    }
                    IconButton(
                        onClick = onTargetClick,
                        content = TrailTargetIcon(isTargeted)
                    )
                }
                when{
                    // The single-branch when acts as an if: the guided button needs a displayed
                    // trail and a premium session, and is matched by timestamp like targeting.
                    isDisplayed && sessionManager.isPremium() -> {
                        val isGuided = guidedTrail.value?.timestamp == trail.timestamp
                        val onGuidedClick = remember(isGuided, trail, onSetGuidedTrail) {
                            TrailGuidedClick(isGuided, trail, onSetGuidedTrail, guidedTrail)
                        }
                        IconButton(
                            onClick = onGuidedClick,
                            content = TrailGuidedIcon(isGuided)
                        )
                    }
                }
            }
        }
    }
}
