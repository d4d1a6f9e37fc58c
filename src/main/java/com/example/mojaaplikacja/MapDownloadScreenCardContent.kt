/*
 * Renders the body of a map download card that shows the downloaded province count and total size
 * from two caller-owned states, plus a button that calls mapManager.clearAllTiles and then resets
 * both states so the text recomposes.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The ColumnScope receiver means this can only be called inside a Column; it adds a padded nested
 * Column of its own.
 */
@Composable
fun ColumnScope.MapDownloadScreenCardContent(
    mapManager: OfflineMapManager,
    downloadedProvinces: MutableState<List<String>>,
    totalSize: MutableState<Long>
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "✅ Pobrane: ${downloadedProvinces.value.size} województw",
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "💾 Rozmiar: ${totalSize.value / 1024 / 1024} MB",
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedButton(
            onClick = {
                mapManager.clearAllTiles()
                downloadedProvinces.value = emptyList()
                totalSize.value = 0L
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("🗑️ Usuń wszystkie mapy")
        }
    }
}
