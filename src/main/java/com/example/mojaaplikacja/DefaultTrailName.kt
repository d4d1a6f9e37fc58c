/*
 * Fills an empty trail name with "<name> - <timestamp>", naming the user in "human" tracking mode
 * and the active dog otherwise, and falling back to "Człowiek" or "Pies" when that name is null.
 * Both functions take these steps: the suspend one reads session properties, and the other calls
 * session getters.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun defaultTrailName(
    sessionManager: SessionManager,
    trailName: MutableState<String>,
    trackingMode: MutableState<String>
) {
    // A whitespace-only name counts as blank, and a name the user typed is never overwritten.
    if (trailName.value.isBlank()) {
        val dataFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val dataString = dataFormat.format(Date())
        // Only the exact, case-sensitive string "human" picks the user's name.
        trailName.value = if (trackingMode.value == "human") {
            "${sessionManager.userImie ?: "Człowiek"} - $dataString"
        } else {
            "${sessionManager.activeDogName ?: "Pies"} - $dataString"
        }
    }
}

fun setDefaultTrailName(sessionManager: SessionManager, trailName: MutableState<String>, trackingMode: MutableState<String>) {
    if (trailName.value.isBlank()) {
        val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val timestamp = sdf.format(Date())
        val defaultName = if (trackingMode.value == "human") {
            val userName = sessionManager.getUserImie() ?: "Człowiek"
            "$userName - $timestamp"
        } else {
            val dogName = sessionManager.getActiveDogName() ?: "Pies"
            "$dogName - $timestamp"
        }
        trailName.value = defaultName
    }
}
