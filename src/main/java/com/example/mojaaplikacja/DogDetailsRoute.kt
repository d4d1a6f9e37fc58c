/*
 * Builds the dog-details destination. It reads the dog id from the back-stack arguments and passes
 * it, along with the activity's session manager, to the details screen.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.DogDetailsScreen

class DogDetailsRoute(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The argument arrives as a string. If it is missing or is not numeric (for example
        // "abc"), the id falls back to 0.
        val dogId = backStackEntry.arguments?.getString("dogId")?.toIntOrNull() ?: 0
        // After a deletion, the user goes back just as with the back action.
        DogDetailsScreen(
            sessionManager = activity.sessionManager,
            dogId = dogId,
            onBack = { navController.popBackStack() },
            onDogDeleted = { navController.popBackStack() }
        )
    }
}
