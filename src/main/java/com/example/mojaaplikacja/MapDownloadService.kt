/*
 * Runs one offline map download for a province in a foreground service, showing progress in a
 * notification and saving status to a JSON file. A start intent names the province, and
 * onStartCommand looks it up in PolandProvinces and puts the service in the foreground before
 * launching the download coroutine on serviceScope. The manager's progress callback updates the
 * notification and rewrites the status file for each reported tile. A cancel intent, which the
 * notification's action button sends, cancels the current job and stops the service. onCreate must
 * run first, because it sets up mapManager and notificationManager and creates the channel that
 * every notification posts to.
 */
package com.example.mojaaplikacja

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MapDownloadService : Service() {

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "map_download_channel"
        const val NOTIFICATION_ID = 2
        const val ACTION_START_DOWNLOAD = "com.example.mojaaplikacja.START_MAP_DOWNLOAD"
        const val ACTION_CANCEL_DOWNLOAD = "com.example.mojaaplikacja.CANCEL_MAP_DOWNLOAD"
        const val EXTRA_PROVINCE_NAME = "province_name"
        /**
         * File name under filesDir that every status write replaces, so it holds only the latest
         * DownloadStatus.
         */
        const val DOWNLOAD_STATUS_FILE = "download_status.json"
    }

    private lateinit var mapManager: OfflineMapManager
    private lateinit var notificationManager: NotificationManager
    /**
     * Holds the single active download, which is cancelled when a new start request, a cancel
     * request or onDestroy arrives.
     */
    private var downloadJob: Job? = null
    /**
     * The IO dispatcher keeps network and file work off the main thread. SupervisorJob keeps the
     * scope usable after one job fails or is cancelled.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        mapManager = OfflineMapManager(this)
        notificationManager = getSystemService(NotificationManager::class.java)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START_DOWNLOAD -> {
                // A start intent with no province name returns START_NOT_STICKY right away. A name
                // that matches no province does nothing and falls through to START_STICKY.
                val provinceName = intent.getStringExtra(EXTRA_PROVINCE_NAME) ?: return START_NOT_STICKY
                val province = PolandProvinces.provinces.find { it.name == provinceName }
                if (province != null) {
                    startForegroundService()
                    startDownload(province, startId)
                }
            }
            ACTION_CANCEL_DOWNLOAD -> {
                cancelDownload()
            }
        }
        // A sticky restart delivers a null intent, which matches neither action, so the service
        // does nothing until a new command arrives.
        return START_STICKY
    }

    private fun startForegroundService() {
        // Passes the starting message as the province name with total 0, so it shows as the text
        // under an indeterminate progress bar.
        val notification = createNotification("Rozpoczynam pobieranie...", 0, 0)
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Pobieranie map offline",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Powiadomienia o pobieraniu map województw"
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * With a positive total, the text and a determinate bar show tile progress; otherwise the bar
     * is indeterminate. For example, 50 of 200 tiles shows "50 / 200 kafli (25%)".
     */
    private fun createNotification(provinceName: String, current: Int, total: Int): Notification {
        val cancelIntent = Intent(this, MapDownloadService::class.java).apply {
            action = ACTION_CANCEL_DOWNLOAD
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every rebuilt
        // notification, and each one sends ACTION_CANCEL_DOWNLOAD back to this service.
        val cancelPendingIntent = PendingIntent.getService(
            this, 0, cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("📥 Pobieranie mapy: $provinceName")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .addAction(android.R.drawable.ic_delete, "Anuluj", cancelPendingIntent)

        if (total > 0) {
            val percent = (current.toFloat() / total * 100).toInt()
            builder.setContentText("$current / $total kafli ($percent%)")
                .setProgress(total, current, false)
        } else {
            builder.setContentText(provinceName)
                .setProgress(0, 0, true)
        }

        return builder.build()
    }

    private fun startDownload(province: Province, startId: Int) {
        // Only one download runs at a time; a new start request cancels the previous job before
        // launching the next. A job stops the service only for its own start request, so the end
        // of a replaced job leaves the service running for the newer one.
        downloadJob?.cancel()
        downloadJob = serviceScope.launch {
            try {
                saveDownloadStatus(DownloadStatus(province.name, true, 0f, 0, 0, "Rozpoczynam..."))
                
                // For each callback, the notification is posted again under NOTIFICATION_ID and
                // the fraction is saved. For example, 50 of 200 tiles saves 0.25.
                val result = mapManager.downloadProvince(province) { current, total ->
                    val notification = createNotification(province.name, current, total)
                    notificationManager.notify(NOTIFICATION_ID, notification)
                    saveDownloadStatus(DownloadStatus(
                        province.name, true, current.toFloat() / total, current, total,
                        "$current / $total kafli"
                    ))
                }

                // A success saves progress 1f with the result's value in the message. A failure
                // saves 0f with the exception message, then posts the matching completion
                // notification.
                if (result.isSuccess) {
                    saveDownloadStatus(DownloadStatus(
                        province.name, false, 1f, 0, 0,
                        "✅ ${result.getOrNull()}"
                    ))
                    showCompletionNotification(province.name, true)
                } else {
                    saveDownloadStatus(DownloadStatus(
                        province.name, false, 0f, 0, 0,
                        "❌ Błąd: ${result.exceptionOrNull()?.message}"
                    ))
                    showCompletionNotification(province.name, false, result.exceptionOrNull()?.message)
                }
                
                stopSelf(startId)
            } catch (e: CancellationException) {
                saveDownloadStatus(DownloadStatus(province.name, false, 0f, 0, 0, "⏸️ Anulowano"))
                stopSelf(startId)
            }
        }
    }

    private fun cancelDownload() {
        downloadJob?.cancel()
        // The stopSelf call takes no startId, so it stops the service whatever start requests came
        // earlier.
        stopSelf()
    }

    private fun showCompletionNotification(provinceName: String, success: Boolean, errorMessage: String? = null) {
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(if (success) "✅ Pobrano mapę" else "❌ Błąd pobierania")
            .setContentText(if (success) provinceName else "$provinceName: $errorMessage")
            .setSmallIcon(if (success) android.R.drawable.stat_sys_download_done else android.R.drawable.stat_notify_error)
            .setAutoCancel(true)

        // The completion notice uses a different ID, so it does not replace the ongoing progress
        // notification, and the user can swipe it away.
        notificationManager.notify(NOTIFICATION_ID + 1, builder.build())
    }

    /**
     * Creates a new Gson instance on each call and overwrites the file, so readers see only the
     * most recent status.
     */
    private fun saveDownloadStatus(status: DownloadStatus) {
        val json = Gson().toJson(status)
        val file = java.io.File(filesDir, DOWNLOAD_STATUS_FILE)
        file.writeText(json)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Cancelling the scope also stops any coroutine that reassigning downloadJob left without a
     * reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadJob?.cancel()
        serviceScope.cancel()
    }
}
