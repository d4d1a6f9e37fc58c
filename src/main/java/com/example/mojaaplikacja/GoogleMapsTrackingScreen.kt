package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun GoogleMapsTrackingScreen(activity: MainActivity, navController: NavHostController) {
    TODO("skeleton")
}
