package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun MyDogsScreen(sessionManager: SessionManager, onBack: () -> Unit, onAddDog: () -> Unit, onOpenDogDetails: (Int) -> Unit) {
    TODO("skeleton")
}
