/*
 * A background WorkManager job posts reminder notifications for upcoming dog events, but only when
 * the session has a bearer token and the premium flag is set. doWork loads the user's dogs and
 * then each dog's events from the API. It passes every event through shouldNotify and hands the
 * ones that qualify to sendNotification, giving each a sequential ID. The channel is created
 * before anything is posted. If the dog list fails, the whole run is retried, while a failure for
 * one dog only skips that dog.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.SessionManager
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Worker do sprawdzania wydarzeń i wysyłania powiadomień
 */
class DogEventsReminderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        const val CHANNEL_ID = "dog_events_reminders"
        const val CHANNEL_NAME = "Wydarzenia i przypomnienia"
        /**
         * IDs count up from this value on every run, so a later run reuses the same IDs and
         * replaces earlier notifications instead of stacking them.
         */
        const val NOTIFICATION_ID_BASE = 10000
    }

    override suspend fun doWork(): Result {
        // Sprawdź czy użytkownik jest zalogowany i ma PREMIUM
        val sessionManager = SessionManager(applicationContext)
        val token = sessionManager.bearerToken
        val isPremium = sessionManager.isPremium

        // Returning success rather than retry means a logged-out or non-premium user simply gets
        // nothing until the next scheduled run.
        if (token == null || !isPremium) {
            return Result.success()
        }

        // Utwórz kanał powiadomień
        createNotificationChannel()

        return try {
            // Pobierz wszystkie psy użytkownika
            val dogsResponse = ApiClient.service.getMyDogs(token)
            // Without the dog list there is nothing to check, so an unsuccessful HTTP response
            // retries the whole job.
            if (!dogsResponse.isSuccessful) {
                return Result.retry()
            }

            val dogs = dogsResponse.body() ?: emptyList()
            val today = LocalDate.now()

            var notificationId = NOTIFICATION_ID_BASE

            // Sprawdź wydarzenia dla każdego psa
            dogs.forEach { dog ->
                try {
                    // Exceptions here are swallowed by the per-dog catch, and an unsuccessful
                    // events response is skipped silently, so the other dogs are still processed.
                    val eventsResponse = ApiClient.service.getDogEvents(token, dog.id)
                    if (eventsResponse.isSuccessful) {
                        val events = eventsResponse.body() ?: emptyList()
                        
                        events.forEach { event ->
                            if (shouldNotify(event, today)) {
                                // The ID is consumed even if sendNotification later returns early.
                                // With three qualifying events, for example, they get 10000, 10001
                                // and 10002.
                                sendNotification(event, dog.name, notificationId++)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Kontynuuj sprawdzanie innych psów jeśli jeden zawiódł
                }
            }

            Result.success()
        } catch (e: Exception) {
            // This catches errors thrown outside the per-dog loop, such as getMyDogs failing on
            // the network.
            Result.retry()
        }
    }

    /**
     * Sprawdza czy wydarzenie powinno wywołać powiadomienie
     */
    private fun shouldNotify(event: DogEvent, today: LocalDate): Boolean {
        // Nie powiadamiaj o zakończonych wydarzeniach
        if (event.isCompleted) return false

        // Jeśli przypomnienie wyłączone, nie powiadamiaj
        if (!event.reminderEnabled) return false

        try {
            val eventDate = LocalDate.parse(event.eventDate)
            // An event three days ahead gives 3, which passes when reminderDays is 7. A past event
            // gives a negative count and is excluded. A negative reminderDays makes the range
            // empty.
            val daysUntilEvent = ChronoUnit.DAYS.between(today, eventDate).toInt()

            // Powiadamiaj jeśli wydarzenie jest w przedziale: od dziś do reminderDays dni
            return daysUntilEvent in 0..event.reminderDays
        } catch (e: Exception) {
            // An eventDate that LocalDate.parse cannot read as an ISO date is treated as not due.
            return false
        }
    }

    /**
     * Wysyła powiadomienie dla wydarzenia
     */
    private fun sendNotification(event: DogEvent, dogName: String, notificationId: Int) {
        // Sprawdź uprawnienia dla Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the method posts nothing without the runtime notification
            // permission.
            if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) 
                != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        try {
            val eventDate = LocalDate.parse(event.eventDate)
            val today = LocalDate.now()
            // This is recomputed with a fresh LocalDate.now(), so near midnight it can differ from
            // the value shouldNotify used.
            val daysUntil = ChronoUnit.DAYS.between(today, eventDate).toInt()

            // Przygotuj tytuł i treść
            val title = when (daysUntil) {
                // With daysUntil at 0 the title says today, at 1 it says tomorrow, and at 5 it
                // gives the count of days.
                0 -> "🔔 Dziś: ${event.eventType}"
                1 -> "🔔 Jutro: ${event.eventType}"
                else -> "🔔 Za $daysUntil dni: ${event.eventType}"
            }

            val text = buildString {
                append("Pies: $dogName")
                // A null or blank description leaves only the dog line.
                if (!event.description.isNullOrBlank()) {
                    append("\n${event.description}")
                }
            }

            // Zbuduj powiadomienie
            val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground) // Użyj głównej ikony aplikacji
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()

            // Wyślij powiadomienie
            NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
        } catch (e: Exception) {
            // Ignoruj błędy powiadomień
        }
    }

    /**
     * Tworzy kanał powiadomień (wymagane dla Android 8.0+)
     */
    private fun createNotificationChannel() {
        // Channels exist only from API 26 onward. Creating a channel with an existing ID on each
        // run does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Przypomnienia o nadchodzących wydarzeniach dla psów"
            }

            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
