package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun AddDogScreen(sessionManager: SessionManager, onBack: () -> Unit, onDogAdded: () -> Unit) {
    TODO("skeleton")
}
