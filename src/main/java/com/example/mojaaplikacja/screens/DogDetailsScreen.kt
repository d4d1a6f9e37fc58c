package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun DogDetailsScreen(sessionManager: SessionManager, dogId: Int, onBack: () -> Unit, onDogDeleted: () -> Unit) {
    TODO("skeleton")
}
