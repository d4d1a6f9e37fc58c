/*
 * Downloads map tiles covering a province's bounding box at one fixed zoom, stores them in
 * app-private storage, and manages that cache. downloadProvince turns the box into tile indices
 * with calculateTiles, skips tiles already on disk, and fetches the rest through
 * downloadTileWithRetry and downloadTile. It then writes a .meta file, which
 * getDownloadedProvinces and deleteProvince treat as the record of a province. Every path goes
 * through getOfflineMapsDir, which recreates the directory whenever it is missing. Tiles sit in
 * one shared z/x/y tree, so provinces with overlapping boxes reuse the same files.
 */
package com.example.mojaaplikacja

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.osmdroid.util.BoundingBox

class OfflineMapManager(private val context: Context) {
    
    companion object {
        /**
         * Every tile is fetched at this zoom, and the value is written into each province's
         * metadata.
         */
        const val ZOOM_LEVEL = 15
        const val TILE_SIZE = 256
        const val OFFLINE_MAPS_DIR = "offline_maps"
        const val MAX_RETRIES = 3
    }
    
    /**
     * Creates the directory on demand, so callers never have to check that it exists first.
     */
    private fun getOfflineMapsDir(): File {
        val dir = File(context.filesDir, OFFLINE_MAPS_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
    
    suspend fun downloadProvince(
        province: Province,
        onProgress: (current: Int, total: Int) -> Unit
    ): Result<String> = withContext(Dispatchers.IO) {
        // Per-tile failures are counted rather than thrown, so this catch only sees errors from
        // file or metadata handling.
        try {
            val bbox = province.boundingBox
            val tiles = calculateTiles(bbox, ZOOM_LEVEL)
            
            var downloaded = 0
            var cached = 0
            var errors = 0
            val total = tiles.size
            
            tiles.forEachIndexed { index, tile ->
                val z = tile.zoom
                val x = tile.x
                val y = tile.y
                val file = getTileFile(z, x, y)
                
                // Sprawdź czy już istnieje
                if (file.exists() && file.length() > 0) {
                    cached++
                } else {
                    // Pobierz kafelek
                    val success = downloadTileWithRetry(z, x, y, file)
                    if (success) {
                        downloaded++
                    } else {
                        errors++
                    }
                }
                
                // Raportuj postęp co 20 kafelków lub na końcu
                if (index % 20 == 0 || index == total - 1) {
                    // Reports on indices 0, 20, 40 and the last one; for 45 tiles the callback
                    // gets 1, 21, 41 and 45.
                    onProgress(index + 1, total)
                }
                
                // Krótka przerwa co 20 pobrań
                if (downloaded % 20 == 0 && downloaded > 0) {
                    // The check runs after every tile, so once downloaded reaches 20, each
                    // following cached tile also pauses 50 ms until the next download.
                    delay(50)
                }
            }
            
            // Metadata is written even when some tiles failed; the error count only appears in the
            // message.
            saveProvinceMetadata(province)
            
            val message = if (errors > 0) {
                "Pobrano: $downloaded, z cache: $cached, błędy: $errors"
            } else {
                "Pobrano: $downloaded nowych, $cached z cache"
            }
            
            Result.success(message)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    private suspend fun downloadTileWithRetry(z: Int, x: Int, y: Int, file: File): Boolean {
        val maxRetries = 3
        repeat(maxRetries) { attempt ->
            try {
                downloadTile(z, x, y, file)
                // A non-200 reply throws nothing and leaves no file, so the next attempt starts
                // without the backoff delay.
                if (file.exists() && file.length() > 0) {
                    return true
                }
            } catch (e: Exception) {
                if (attempt < maxRetries - 1) {
                    // Backoff grows linearly: 500 ms after the first failure and 1000 ms after the
                    // second, with no wait after the last.
                    delay(500L * (attempt + 1))
                }
            }
        }
        return false
    }
    
    private fun calculateTiles(boundingBox: BoundingBox, zoom: Int): List<TileCoord> {
        val tiles = mutableListOf<TileCoord>()
        
        val minX = lon2tile(boundingBox.lonWest, zoom)
        val maxX = lon2tile(boundingBox.lonEast, zoom)
        val minY = lat2tile(boundingBox.latNorth, zoom)
        val maxY = lat2tile(boundingBox.latSouth, zoom)
        
        // Both ranges are inclusive, so the tile count is (maxX-minX+1)*(maxY-minY+1).
        for (x in minX..maxX) {
            for (y in minY..maxY) {
                tiles.add(TileCoord(zoom, x, y))
            }
        }
        
        return tiles
    }
    
    private fun lon2tile(lon: Double, zoom: Int): Int {
        // At zoom 15 there are 32768 columns; longitude 21.0 gives 201/360*32768 ≈ 18295.47,
        // truncated to 18295.
        return ((lon + 180.0) / 360.0 * (1 shl zoom)).toInt()
    }
    
    private fun lat2tile(lat: Double, zoom: Int): Int {
        val latRad = Math.toRadians(lat)
        // Web Mercator row: latitude 0 maps to 16384 at zoom 15, and northern latitudes give
        // smaller rows, which is why minY comes from latNorth.
        return ((1.0 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2.0 * (1 shl zoom)).toInt()
    }
    
    private fun downloadTile(z: Int, x: Int, y: Int, file: File) {
        // The base URL can be overridden through a JVM system property and must end with a slash.
        val tileUrl = System.getProperty("tile.base.url", "https://tile.openstreetmap.org/") + "$z/$x/$y.png"
        val url = URL(tileUrl)
        
        val connection = url.openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Agent", "MapApp/1.0 (Android; kontakt@mapapp.example)")
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        
        try {
            // The file is written only for a 200 reply; disconnect runs in every case.
            if (connection.responseCode == 200) {
                connection.inputStream.use { input ->
                    file.parentFile?.mkdirs()
                    file.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }
    
    private fun getTileFile(z: Int, x: Int, y: Int): File {
        // Tiles are kept as Mapnik/z/x/y.png under the offline directory, and the column folder is
        // created on each lookup.
        val tilesDir = File(getOfflineMapsDir(), "Mapnik/$z/$x")
        tilesDir.mkdirs()
        return File(tilesDir, "${y}.png")
    }
    
    private fun saveProvinceMetadata(province: Province) {
        val metaFile = File(getOfflineMapsDir(), "${province.name}.meta")
        // The contents are the name, the save time in epoch milliseconds and the zoom, one per
        // line.
        metaFile.writeText("${province.name}\n${System.currentTimeMillis()}\n${ZOOM_LEVEL}")
    }
    
    fun getDownloadedProvinces(): List<String> {
        // Province names come from the .meta file names, not from the file contents.
        return getOfflineMapsDir().listFiles()
            ?.filter { it.extension == "meta" }
            ?.map { it.nameWithoutExtension }
            ?: emptyList()
    }
    
    fun deleteProvince(provinceName: String): Boolean {
        val metaFile = File(getOfflineMapsDir(), "$provinceName.meta")
        // Only the metadata is removed; the tiles stay because other provinces may share them.
        metaFile.delete()
        return true
    }
    
    fun getDownloadedSize(): Long {
        var size = 0L
        // The total includes .meta files as well as tiles.
        getOfflineMapsDir().walkTopDown().forEach { file ->
            if (file.isFile) {
                size += file.length()
            }
        }
        return size
    }
    
    fun clearAllTiles() {
        getOfflineMapsDir().deleteRecursively()
        getOfflineMapsDir().mkdirs()
    }
    
    fun getDownloadStatus(): DownloadStatus? {
        // The status file sits directly in filesDir, outside the offline directory, so
        // clearAllTiles leaves it in place.
        val statusFile = File(context.filesDir, "download_status.json")
        if (!statusFile.exists()) return null
        return try {
            val json = statusFile.readText()
            val gson = Gson()
            gson.fromJson(json, DownloadStatus::class.java)
        } catch (e: Exception) {
            // A status file that cannot be read or parsed is treated the same as a missing one.
            null
        }
    }
}
