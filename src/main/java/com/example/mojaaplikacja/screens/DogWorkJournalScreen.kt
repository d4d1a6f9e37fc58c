package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun DogWorkJournalScreen(sessionManager: SessionManager, onBack: () -> Unit) {
    TODO("skeleton")
}
