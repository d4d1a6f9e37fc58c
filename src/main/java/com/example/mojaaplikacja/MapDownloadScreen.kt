/*
 * Lets the user download, cancel and delete offline map data for each Polish province. Downloads
 * run in MapDownloadService: Pobierz starts it as a foreground service with the province name, and
 * Anuluj sends the cancel action to it. The screen keeps three states: the current status, the
 * downloaded province names and their total size. MapDownloadStatusUpdater fills them from
 * OfflineMapManager, and the delete button refreshes the last two itself. A row is marked
 * downloaded when its name appears in that list.
 */
package com.example.mojaaplikacja

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController

@Composable
fun MapDownloadScreen(activity: MainActivity, navController: NavHostController) {
    // One manager per visit to the screen, shared by the updater, the summary card and the delete
    // buttons.
    val mapManager = remember { OfflineMapManager(activity) }
    // Null until the first status arrives; while null, no status text, progress bar or cancel
    // button is shown.
    val downloadStatus = remember { mutableStateOf<DownloadStatus?>(null) }
    val downloadedProvinces = remember { mutableStateOf(emptyList<String>()) }
    // Starts at 0 and is replaced by getDownloadedSize from the updater or after a delete.
    val totalSize = remember { mutableStateOf(0L) }
    // Stan pobierania zapisuje MapDownloadService; ekran odczytuje go co sekundę.
    LaunchedEffect(Unit) { MapDownloadStatusUpdater(mapManager, downloadStatus, downloadedProvinces, totalSize) }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Mapy offline") },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Wstecz")
                }
            }
        )
    }) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Card(modifier = Modifier.fillMaxWidth()) {
                MapDownloadScreenCardContent(mapManager, downloadedProvinces, totalSize)
            }
            // The status line reads province and message, e.g. a status for Opolskie shows
            // "Opolskie: " followed by its message.
            downloadStatus.value?.let { status ->
                Text("${status.provinceName}: ${status.message}")
                // Progress bar and cancel button exist only while isDownloading is true; after
                // that only the text line remains.
                if (status.isDownloading) {
                    // Progress is passed as a lambda, so it is read when the indicator draws;
                    // Material3 expects a fraction from 0 to 1.
                    LinearProgressIndicator(progress = { status.progress }, modifier = Modifier.fillMaxWidth())
                    OutlinedButton(onClick = {
                        // Usługa już działa na pierwszym planie, więc wystarczy zwykłe startService.
                        activity.startService(
                            Intent(activity, MapDownloadService::class.java)
                                .setAction(MapDownloadService.ACTION_CANCEL_DOWNLOAD)
                        )
                    }) { Text("Anuluj pobieranie") }
                }
            }
            // Rows follow the fixed order of PolandProvinces.provinces, and the province name is
            // the key for the downloaded check, the delete call and the download intent.
            PolandProvinces.provinces.forEach { province ->
                val downloaded = province.name in downloadedProvinces.value
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        if (downloaded) "✅ ${province.name}" else province.name,
                        modifier = Modifier.weight(1f),
                        fontWeight = if (downloaded) FontWeight.Bold else FontWeight.Normal
                    )
                    if (downloaded) {
                        // After deleting, the list and the size are read again at once instead of
                        // waiting for the updater's next read.
                        IconButton(onClick = {
                            mapManager.deleteProvince(province.name)
                            downloadedProvinces.value = mapManager.getDownloadedProvinces()
                            totalSize.value = mapManager.getDownloadedSize()
                        }) { Icon(Icons.Default.Delete, contentDescription = "Usuń ${province.name}") }
                    }
                    // Shown for every province, downloaded or not, and never disabled during a
                    // download; each press sends ACTION_START_DOWNLOAD with this province's name.
                    Button(onClick = {
                        ContextCompat.startForegroundService(
                            activity,
                            Intent(activity, MapDownloadService::class.java)
                                .setAction(MapDownloadService.ACTION_START_DOWNLOAD)
                                .putExtra(MapDownloadService.EXTRA_PROVINCE_NAME, province.name)
                        )
                    }) { Text("Pobierz") }
                }
            }
        }
    }
}
