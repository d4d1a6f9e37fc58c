/*
 * Tests the offline map support. It covers the maps screen listing and deleting downloaded
 * provinces, OfflineMapManager downloading tiles from the backend stub with an on-disk cache,
 * MapDownloadService started and cancelled through intents, and an osmdroid MapView reading tiles
 * from the offline folder. Tiles are stored under filesDir/offline_maps/Mapnik/zoom/x/y.png, and
 * the screen counts downloaded provinces from the .meta files beside that folder. waitFor polls
 * because the service and the tile provider work off the test thread.
 */
package com.example.mojaaplikacja

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineMapsTest {
    @get:Rule val composeRule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val manager = OfflineMapManager(context)

    /**
     * Polls every 20 ms for up to 5 seconds, then asserts once more, so a timeout fails on the
     * last result of the check.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    /**
     * Returns a file under the offline tile folder and creates its parent directories, so callers
     * can write or read it directly.
     */
    private fun tile(path: String) = File(context.filesDir, "offline_maps/Mapnik/$path").apply { parentFile!!.mkdirs() }

    @Test
    fun userDownloadsAndDeletesProvinceMaps() {
        TestBackend.login()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        File(context.filesDir, "offline_maps").mkdirs()
        listOf("Opolskie", "Śląskie").forEach { File(context.filesDir, "offline_maps/$it.meta").writeText(it) }
        // One tile of 3 shl 20 bytes (3 MiB) makes the size shown on screen exactly 3 MB.
        tile("15/1/1.png").writeBytes(ByteArray(3 shl 20))
        // A status file reporting 10 of 20 tiles for a third province makes the screen show a
        // running download with its cancel button without starting the service.
        File(context.filesDir, MapDownloadService.DOWNLOAD_STATUS_FILE)
            .writeText(Gson().toJson(DownloadStatus("Lubuskie", true, 0.5f, 10, 20, "10 / 20 kafli")))
        ActivityScenario.launch(MainActivity::class.java)
        composeRule.onNodeWithText("Mapy").performScrollTo().performClick()
        composeRule.onNodeWithText("✅ Pobrane: 2 województw").assertExists()
        composeRule.onNodeWithText("💾 Rozmiar: 3 MB").assertExists()
        composeRule.onNodeWithText("Lubuskie: 10 / 20 kafli").assertExists()
        val services = shadowOf(context)
        composeRule.onNodeWithText("Anuluj pobieranie").performClick()
        // Each button must start the service with the matching action; nextStartedService hands
        // back the starts in the order they happened.
        assertEquals(MapDownloadService.ACTION_CANCEL_DOWNLOAD, services.nextStartedService.action)
        composeRule.onAllNodesWithText("Pobierz")[0].performScrollTo().performClick()
        services.nextStartedService.let {
            assertEquals(MapDownloadService.ACTION_START_DOWNLOAD, it.action)
            // The first download button on the list must target Dolnośląskie.
            assertEquals("Dolnośląskie", it.getStringExtra(MapDownloadService.EXTRA_PROVINCE_NAME))
        }

        composeRule.onNodeWithContentDescription("Usuń Opolskie").performScrollTo().performClick()
        composeRule.onNodeWithText("✅ Pobrane: 1 województw").assertExists()
        composeRule.onNodeWithText("✅ Śląskie").assertExists()
        composeRule.onNodeWithText("🗑️ Usuń wszystkie mapy").performScrollTo().performClick()
        composeRule.onNodeWithText("✅ Pobrane: 0 województw").assertExists()
        composeRule.onNodeWithText("💾 Rozmiar: 0 MB").assertExists()
        // Deleting everything must also remove what the manager reads, since it reports no
        // provinces afterwards.
        assertEquals(emptyList<String>(), manager.getDownloadedProvinces())
        composeRule.onNodeWithContentDescription("Wstecz").performClick()
        composeRule.onNodeWithText("Mapy").assertExists()
    }

    @Test
    fun managerDownloadsTilesOnceAndCountsRefusedOnes() = runBlocking {
        TestBackend.start()
        // Kilka kafli w Warszawie przy zoomie 15.
        val warsaw = Province("Warszawa", BoundingBox(52.232, 21.012, 52.228, 21.0))
        var progress = 0 to 0
        // The callback receives (completed, total); after two new tiles it must end at 2 to 2.
        assertEquals("Pobrano: 2 nowych, 0 z cache", manager.downloadProvince(warsaw) { c, t -> progress = c to t }.getOrThrow())
        assertEquals(2 to 2, progress)
        assertTrue(tile("15/18295/10789.png").length() > 0 && tile("15/18296/10789.png").length() > 0)
        // A second download of the same box finds both tiles on disk and fetches nothing, hence 0
        // new and 2 from cache.
        assertEquals("Pobrano: 0 nowych, 2 z cache", manager.downloadProvince(warsaw) { _, _ -> }.getOrThrow())
        assertEquals(listOf("Warszawa"), manager.getDownloadedProvinces())
        assertTrue(manager.getDownloadedSize() > 0)

        // Długość 180° daje x = 2^15, którego serwer nie ma (404): błąd, ale województwo jest zapisane.
        val edge = Province("Krawędź", BoundingBox(60.0, 180.0, 60.0, 179.995))
        // When a tile fails, the result text switches to the format with an error count: one tile
        // fetched and one refused.
        assertEquals("Pobrano: 1, z cache: 0, błędy: 1", manager.downloadProvince(edge) { _, _ -> }.getOrThrow())
        assertEquals(setOf("Warszawa", "Krawędź"), manager.getDownloadedProvinces().toSet())
    }

    @Test
    fun serviceDownloadsKnownProvinceReportsProgressAndCancels() {
        TestBackend.start()
        // Builds the service with a start intent and delivers it as start id 1; the controller
        // lets later intents reach the same instance.
        fun start(name: String) = Robolectric.buildService(MapDownloadService::class.java,
            Intent(MapDownloadService.ACTION_START_DOWNLOAD).putExtra(MapDownloadService.EXTRA_PROVINCE_NAME, name)
        ).create().startCommand(0, 1)
        // An unknown province name must neither put the service in the foreground nor write any
        // status.
        val unknown = start("Atlantyda").get()
        assertNull(shadowOf(unknown).lastForegroundNotification)
        assertNull(manager.getDownloadStatus())

        val controller = start("Opolskie")
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Waits until the background job has written a status with a known tile total before the
        // notification is checked.
        waitFor { manager.getDownloadStatus()?.let { it.isDownloading && it.total > 0 } == true }
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java))
            .getNotification(MapDownloadService.NOTIFICATION_ID)
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT)!!.contains("kafli"))

        // Cancel arrives as a second start command (id 2) on the same instance; it must stop the
        // service and leave a cancelled status.
        controller.withIntent(Intent(MapDownloadService.ACTION_CANCEL_DOWNLOAD)).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        waitFor { manager.getDownloadStatus()?.message == "⏸️ Anulowano" }

        // Drugie województwo w trakcie pierwszego: zastąpione zadanie zatrzymuje usługę tylko dla swojego
        // startu (1), więc system zostawia ją dla startu 2. Pierwsze zadanie musi już pobierać.
        val replaced = start("Opolskie")
        waitFor { manager.getDownloadStatus()?.let { it.isDownloading && it.total > 0 } == true }
        replaced.withIntent(Intent(MapDownloadService.ACTION_START_DOWNLOAD)
            .putExtra(MapDownloadService.EXTRA_PROVINCE_NAME, "Śląskie")).startCommand(0, 2)
        waitFor { shadowOf(replaced.get()).isStoppedBySelf }
        // stopSelfId 1 shows that the replaced job stopped only with its own start id, which does
        // not end the service while the newer start 2 is still pending.
        assertEquals(1, shadowOf(replaced.get()).stopSelfId)
        replaced.destroy()
    }

    @Test
    fun mapViewReadsTileFromOfflineMaps() {
        // Fetches a real tile from the stub into the offline folder, then points tile.base.url at
        // an unreachable port, so the map can get the tile only from disk.
        tile("15/18308/10788.png").writeBytes(URL(TestBackend.start() + "15/18308/10788.png").readBytes())
        // Serwer kafelków nieosiągalny: kafelek może przyjść tylko z offline_maps.
        System.setProperty("tile.base.url", "http://127.0.0.1:1/")
        val map = MapView(context)
        useOfflineTiles(map)
        TestBackend.start()
        val index = MapTileIndex.getTileIndex(15, 18308, 10788)
        waitFor { map.tileProvider.getMapTile(index) != null }
        // Zoom 16 (mapa śledzenia otwiera się na 17) skalowany z pobranego kafla zoomu 15.
        val zoomed = MapTileIndex.getTileIndex(16, 2 * 18308 + 1, 2 * 10788)
        waitFor { map.tileProvider.getMapTile(zoomed) != null }
    }
}
