/*
 * Connects the work-journal destination to its screen, passing the activity's session manager and
 * a back action that pops the navigation back stack.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.DogWorkJournalScreen

class DogWorkJournalRoute(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No route argument is read here, so the screen receives only the session manager and no
        // dog id.
        DogWorkJournalScreen(
            sessionManager = activity.sessionManager,
            onBack = { navController.popBackStack() }
        )
    }
}
