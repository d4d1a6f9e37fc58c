/*
 * Makes an osmdroid MapView read tiles from files under the offline maps directory before its
 * normal providers. useOfflineTiles swaps in a MapTileProviderBasic whose chain puts
 * OfflineTilesProvider first and also registers it with the approximater. OfflineTilesProvider
 * looks each tile up by the relative path its tile source builds and decodes the file through that
 * source.
 */
package com.example.mojaaplikacja

import android.graphics.drawable.Drawable
import java.io.File
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.modules.MapTileApproximater
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.views.MapView

// Mapa najpierw czyta kafelki pobrane przez OfflineMapManager, resztę pobiera z sieci jak zwykle.
fun useOfflineTiles(mapView: MapView) {
    val context = mapView.context
    // osmdroid sends this value as the User-Agent on tile downloads; here it is the app's package
    // name.
    Configuration.getInstance().userAgentValue = context.packageName
    // Zoom 0 to 19, 256-pixel PNG tiles; the base URL comes from the tile.base.url system property
    // when set.
    val source = XYTileSource(
        "Mapnik", 0, 19, 256, ".png",
        arrayOf(System.getProperty("tile.base.url", "https://tile.openstreetmap.org/"))
    )
    val offline = OfflineTilesProvider(File(context.filesDir, OfflineMapManager.OFFLINE_MAPS_DIR), source)
    mapView.setTileProvider(object : MapTileProviderBasic(context, source) {
        init {
            // Zoomy ponad pobrany (15) skaluje z pobranych kafli aproksymator, który ta klasa już ma.
            mTileProviderList.filterIsInstance<MapTileApproximater>().forEach { it.addProvider(offline) }
            // Index 0 makes the offline provider the first asked for each tile, ahead of the stock
            // providers.
            mTileProviderList.add(0, offline)
        }
    })
}

// Własny dostawca osmdroid szuka plików "y.png.tile"; ten czyta zwykłe offline_maps/Mapnik/z/x/y.png.
private class OfflineTilesProvider(private val dir: File, private var source: ITileSource) :
    MapTileModuleProviderBase(2, 40) {
    override fun getName() = "offline_maps"
    override fun getThreadGroupName() = "offline_maps"
    /**
     * Reports that no data connection is needed, since tiles come only from local files.
     */
    override fun getUsesDataConnection() = false
    override fun getMinimumZoomLevel() = source.minimumZoomLevel
    override fun getMaximumZoomLevel() = source.maximumZoomLevel
    /**
     * osmdroid calls this when the map's source changes, so later lookups build paths with the new
     * source.
     */
    override fun setTileSource(tileSource: ITileSource) { source = tileSource }
    override fun getTileLoader() = object : TileLoader() {
        // A missing file returns null, which lets the next provider in the chain try the same
        // tile.
        override fun loadTile(index: Long): Drawable? =
            File(dir, source.getTileRelativeFilenameString(index)).takeIf { it.exists() }?.let { source.getDrawable(it.path) }
    }
}
