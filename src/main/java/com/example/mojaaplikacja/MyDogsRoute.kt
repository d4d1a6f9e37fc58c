/*
 * Wires the dogs list screen into navigation. Its callbacks push the add-dog or dog-details
 * routes, or pop back.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.MyDogsScreen

class MyDogsRoute(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MyDogsScreen(
            sessionManager = activity.sessionManager,
            onBack = { navController.popBackStack() },
            onAddDog = { navController.navigate("add_dog") },
            onOpenDogDetails = { dogId -> navController.navigate("dog_details/$dogId") }
        )
    }
}
