/*
 * Hosts the profile screen as a navigation destination, giving it the activity's session manager
 * plus logout and back callbacks.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.ProfileScreen

class ProfileRoute(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back pops a single entry. Logout navigates to "login", and popUpTo(0) with inclusive set
        // removes every earlier entry, so login is left as the only destination on the stack.
        ProfileScreen(
            sessionManager = activity.sessionManager,
            // Clear the whole back stack so the user cannot navigate back after logging out
            onLogout = { navController.navigate("login") { popUpTo(0) { inclusive = true } } },
            onBack = { navController.popBackStack() }
        )
    }
}
