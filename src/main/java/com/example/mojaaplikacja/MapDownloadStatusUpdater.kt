package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Aktualizuje stan pobierania map co 1 sekundę.
 *
 * Synchronizuje stan [downloadStatus], listę [downloadedProvinces]
 * oraz całkowity [totalSize] z menedżerem [OfflineMapManager].
 *
 * @param mapManager Menedżer offline map
 * @param downloadStatus Stan pobierania
 * @param downloadedProvinces Lista pobranych województw
 * @param totalSize Całkowity rozmiar pobranych danych
 */
suspend fun MapDownloadStatusUpdater(
    mapManager: OfflineMapManager,
    downloadStatus: MutableState<DownloadStatus?>,
    downloadedProvinces: MutableState<List<String>>,
    totalSize: MutableState<Long>
) {
    // The loop never exits by itself. It stops only when the calling coroutine is cancelled during
    // delay. The first copy runs immediately, and later ones trail the manager by up to 1 s.
    while (true) {
        downloadStatus.value = mapManager.getDownloadStatus()
        downloadedProvinces.value = mapManager.getDownloadedProvinces()
        totalSize.value = mapManager.getDownloadedSize()
        delay(1000)
    }
}
