/*
 * Keeps a single composable lambda that draws the Material add icon with a Polish accessibility
 * label, ready to pass as slot content.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object AddDogIcon {
    /**
     * Built once when the object loads, so every caller shares this one instance.
     */
    val content: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "Dodaj psa")
    }
}
