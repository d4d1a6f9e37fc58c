package com.example.mojaaplikacja

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.URL
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineMapsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun mapViewReadsTileFromOfflineMaps() {
        val png = URL(TestBackend.start() + "15/18308/10788.png").readBytes()
        File(context.filesDir, "offline_maps/Mapnik/15/18308").apply { mkdirs() }.resolve("10788.png").writeBytes(png)
        // Serwer kafelków nieosiągalny: kafelek może przyjść tylko z offline_maps.
        System.setProperty("tile.base.url", "http://127.0.0.1:1/")
        val map = MapView(context)
        useOfflineTiles(map)
        TestBackend.start()
        val index = MapTileIndex.getTileIndex(15, 18308, 10788)
        waitFor { map.tileProvider.getMapTile(index) != null }
        assertNotNull(map.tileProvider.getMapTile(index))
    }
}
