/*
 * Single activity that hosts the whole Compose UI in one NavHost keyed by string routes. onCreate
 * builds the SessionManager first, because the start destination and the screens read it. It then
 * schedules the daily reminder work, asks for missing runtime permissions and sets the content.
 * Every screen receives this activity and the shared NavHostController, so screens reach session
 * and tracking state through the activity rather than through arguments.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.core.content.ContextCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.mojaaplikacja.api.SessionManager
import java.util.concurrent.TimeUnit

class MainActivity : ComponentActivity() {
    /**
     * Assigned at the start of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionManager: SessionManager

    // Stan śledzenia i wywołania, które dostają oba ekrany map.
    val tracking by lazy { TrackingSession(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
        scheduleDogEventsReminder()
        requestMissingPermissions()
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                // Zapisana sesja prowadzi od razu do menu głównego.
                NavHost(navController, startDestination = if (sessionManager.isLoggedIn()) "main_menu" else "login") {
                    composable("login") { LoginScreen(this@MainActivity, navController) }
                    composable("main_menu") { MainMenuScreen(this@MainActivity, navController) }
                    composable("tracking") { TrackingScreen(this@MainActivity, navController) }
                    composable("google_maps_tracking") { GoogleMapsTrackingScreen(this@MainActivity, navController) }
                    composable("map_download") { MapDownloadScreen(this@MainActivity, navController) }
                    // These route builders return a value that is then invoked with the
                    // composable's receiver scope and back-stack entry.
                    composable("my_dogs") { MyDogsRoute(this@MainActivity, navController)(this, it) }
                    composable("add_dog") { AddDogRoute(this@MainActivity, navController)(this, it) }
                    // The placeholder makes this route match dog_details/ followed by one path
                    // segment, e.g. dog_details/7.
                    composable("dog_details/{dogId}") { DogDetailsRoute(this@MainActivity, navController)(this, it) }
                    composable("dog_work_journal") { DogWorkJournalRoute(this@MainActivity, navController)(this, it) }
                    composable("profile") { ProfileRoute(this@MainActivity, navController)(this, it) }
                }
            }
        }
    }

    // Raz dziennie DogEventsReminderWorker sprawdza wydarzenia psów; KEEP nie dubluje zadania.
    private fun scheduleDogEventsReminder() {
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "dog_events_reminder",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<DogEventsReminderWorker>(1, TimeUnit.DAYS).build()
        )
    }

    private fun requestMissingPermissions() {
        val wanted = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Notification permission exists only from Android 13 (TIRAMISU); older versions ask for
        // the two location permissions alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) wanted += Manifest.permission.POST_NOTIFICATIONS
        val missing = wanted.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // Only permissions not yet granted are requested, all in one system prompt under request
        // code 1; nothing is requested when all are granted.
        if (missing.isNotEmpty()) requestPermissions(missing.toTypedArray(), 1)
    }
}
