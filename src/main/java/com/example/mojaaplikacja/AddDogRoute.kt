/*
 * Connects the add-dog navigation destination to its screen and passes along the activity's
 * session manager.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.AddDogScreen

class AddDogRoute(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back and a successful add both pop one entry, so either way the user returns to the
        // destination that opened this screen.
        AddDogScreen(
            sessionManager = activity.sessionManager,
            onBack = { navController.popBackStack() },
            onDogAdded = { navController.popBackStack() }
        )
    }
}
