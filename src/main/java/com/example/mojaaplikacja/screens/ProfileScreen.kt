package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun ProfileScreen(sessionManager: SessionManager, onLogout: () -> Unit, onBack: () -> Unit) {
    TODO("skeleton")
}
