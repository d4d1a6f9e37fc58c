package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun TrackingScreen(activity: MainActivity, navController: NavHostController) {
    TODO("skeleton")
}
