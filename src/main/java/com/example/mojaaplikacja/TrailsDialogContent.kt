/*
 * Shows the saved-trail browser. A tab row picks the source, a calendar can narrow the list to one
 * day, and each trail gets a card with its actions. Loading is driven by the tab index: an effect
 * refills savedTrails from local storage or from the server, and reports progress and errors
 * through isLoading and a local error state. A second effect watches targetedTrail and, when a
 * trail is targeted, passes it to the map for centring and closes the dialog. All list state
 * belongs to the caller, so card actions such as delete change the list shown here directly.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Compares calendar days in the default time zone used by Calendar.getInstance; the time of day is
 * ignored.
 */
private fun sameDay(timestamp: Long, day: Calendar) = Calendar.getInstance().let {
    it.timeInMillis = timestamp
    it.get(Calendar.YEAR) == day.get(Calendar.YEAR) && it.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
}

// Treść okna tras: zakładki (telefon / moje na serwerze / organizacja), kalendarz, import GPX i karty tras.
@Composable
fun TrailsDialogContent(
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
    val context = LocalContext.current
    val error = remember { mutableStateOf<String?>(null) }
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
    // With tab 2 selected and an active organization id of -1, no request is made and a notice is
    // shown instead.
    val noOrg = selectedTab.value == 2 && sessionManager.getActiveOrgId() == -1

    // Trasy zakładki: 0 z pliku w telefonie, 1 i 2 z serwera (lista, potem szczegóły każdej trasy).
    LaunchedEffect(selectedTab.value) {
        // Clears an earlier error so it does not carry over to the new tab.
        error.value = null
        val tab = selectedTab.value
        // The local tab never shows the spinner and never sets an error.
        if (tab == 0) savedTrails.value = loadSavedTrails(context)
        else if (noOrg) savedTrails.value = emptyList()
        else try {
            isLoading.value = true
            val token = sessionManager.getBearerToken() ?: ""
            val response = if (tab == 1) ApiClient.service.getTrails(token, "mine")
            else ApiClient.service.getTrails(token, "organization", organizationId = sessionManager.getActiveOrgId())
            // The list response is followed by one detail request per trail, made one after
            // another, so 20 trails mean 21 requests before anything shows. A detail response
            // without a body is dropped by mapNotNull, but an exception in any request goes to the
            // catch below and empties the whole list.
            savedTrails.value = if (response.isSuccessful) response.body().orEmpty().mapNotNull {
                ApiClient.service.getTrail(token, it.id).body()?.toSavedTrail()
            } else {
                error.value = "Błąd pobierania tras (${response.code()})"
                emptyList()
            }
        } catch (e: Exception) {
            error.value = "Błąd połączenia z serwerem"
            savedTrails.value = emptyList()
        } finally {
            // Runs on every path, including failures and cancellation when the tab changes, so the
            // spinner never sticks.
            isLoading.value = false
        }
    }

    // Wycelowanie trasy (po otwarciu okna) zamyka okno, a mapa centruje się na niej.
    LaunchedEffect(Unit) {
        // drop(1) skips the value present when the dialog opens, so a trail targeted earlier does
        // not close the dialog again at once; filterNotNull ignores clearing the target.
        snapshotFlow { targetedTrail.value }.drop(1).filterNotNull().collect {
            targetedTrailForCentering.value = it
            showTrailsDialog.value = false
        }
    }

    Column(modifier = Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("📂 Zapisane trasy", fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = { showCalendarView.value = !showCalendarView.value }) {
                Icon(
                    if (showCalendarView.value) Icons.Default.List else Icons.Default.CalendarMonth,
                    contentDescription = if (showCalendarView.value) "Lista" else "Kalendarz"
                )
            }
            IconButton(onClick = { showTrailsDialog.value = false }) {
                Icon(Icons.Default.Close, contentDescription = "Zamknij")
            }
        }
        TabRow(selectedTabIndex = selectedTab.value) {
            listOf("Ten telefon", "Moje", "Organizacja").forEachIndexed { index, title ->
                Tab(selected = selectedTab.value == index, onClick = { selectedTab.value = index }, text = { Text(title) })
            }
        }
        // Import is offered only on the local tab, since imported trails are stored on the phone.
        if (selectedTab.value == 0) {
            OutlinedButton(onClick = onImportGPX, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Text("📥 Importuj GPX")
            }
        }

        // Newest first; in calendar mode this list is narrowed further below.
        var trails = savedTrails.value.sortedByDescending { it.timestamp }
        if (showCalendarView.value) {
            val month = currentCalendarMonth.value
            fun shiftMonth(by: Int) {
                // Works on a clone so the stored Calendar is never changed in place; assigning a
                // new object is what changes the state and triggers recomposition. January minus
                // one gives December of the previous year.
                currentCalendarMonth.value = (month.clone() as Calendar).apply { add(Calendar.MONTH, by) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { shiftMonth(-1) }) { Icon(Icons.Default.ChevronLeft, "Poprzedni miesiąc") }
                // "LLLL" is the standalone month name, so Polish shows the nominative form such as
                // "styczeń".
                Text(
                    SimpleDateFormat("LLLL yyyy", Locale.forLanguageTag("pl")).format(month.time),
                    fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { shiftMonth(1) }) { Icon(Icons.Default.ChevronRight, "Następny miesiąc") }
            }
            Row { listOf("Pn", "Wt", "Śr", "Cz", "Pt", "So", "Nd").forEach {
                Text(it, fontSize = 12.sp, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
            } }
            val first = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            // DAY_OF_WEEK counts Sunday as 1, so (d + 5) % 7 maps Monday (2) to 0 and Sunday (1)
            // to 6. A month that starts on a Wednesday (4) leaves two empty cells before day 1.
            val offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 // poniedziałek = 0
            val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
            // The row count rounds up: an offset of 6 with 31 days gives (6 + 31 + 6) / 7 = 6
            // weeks.
            for (week in 0 until (offset + days + 6) / 7) Row {
                for (column in 0..6) {
                    // Cells outside the month still get a real date from the neighbouring month,
                    // but inMonth keeps them blank, unhighlighted and not clickable.
                    val day = (first.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, week * 7 + column - offset) }
                    val inMonth = week * 7 + column - offset in 0 until days
                    // Checked against the full sorted list, before the day filter below, so every
                    // day that has trails is marked.
                    val hasTrails = inMonth && trails.any { sameDay(it.timestamp, day) }
                    // selectedCalendarDate is not limited to the shown month, so paging to another
                    // month leaves no day highlighted.
                    val selected = inMonth && sameDay(selectedCalendarDate.value.timeInMillis, day)
                    Box(
                        Modifier.weight(1f).aspectRatio(1f).padding(2.dp).background(
                            when {
                                selected -> MaterialTheme.colorScheme.primary
                                hasTrails -> MaterialTheme.colorScheme.primaryContainer
                                else -> MaterialTheme.colorScheme.surface
                            }, CircleShape
                        ).clickable(enabled = inMonth) { selectedCalendarDate.value = day },
                        contentAlignment = Alignment.Center
                    ) {
                        if (inMonth) Text(
                            "${day.get(Calendar.DAY_OF_MONTH)}", fontSize = 12.sp,
                            fontWeight = if (hasTrails) FontWeight.Bold else FontWeight.Normal,
                            color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
            // In calendar mode only the selected day's trails remain; the list view shows them
            // all.
            trails = trails.filter { sameDay(it.timestamp, selectedCalendarDate.value) }
        }

        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Only the first matching message is shown, in this order of priority.
            when {
                noOrg -> Text("Brak organizacji", color = MaterialTheme.colorScheme.onSurfaceVariant)
                isLoading.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                error.value != null -> Text(error.value!!, color = MaterialTheme.colorScheme.error)
                trails.isEmpty() -> Text("Brak zapisanych tras", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (!isLoading.value) trails.forEach { trail ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    // isDisplayed is matched by timestamp, the key used to compare trails
                    // everywhere in these files.
                    TrailCardContent(
                        trail, dateFormat, sessionManager, selectedTab,
                        isDisplayed = displayedTrails.any { it.timestamp == trail.timestamp },
                        onToggleTrailDisplay, onExportTrail, onDeleteTrail, onSetGuidedTrail,
                        targetedTrail, guidedTrail, savedTrails
                    )(this)
                }
            }
        }
    }
}
