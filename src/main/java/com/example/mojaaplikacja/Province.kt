/*
 * Fixed province data for offline downloads: each Province pairs a display name with an osmdroid
 * BoundingBox, and PolandProvinces holds the list the download screen shows in order. TileCoord is
 * a plain zoom, x and y value type.
 */
package com.example.mojaaplikacja

import org.osmdroid.util.BoundingBox

/**
 * The name doubles as the identifier sent to the download service and to delete calls.
 */
data class Province(val name: String, val boundingBox: BoundingBox)

/**
 * As a data class, equal coordinates compare and hash alike, so it works as a set or map key.
 */
data class TileCoord(val zoom: Int, val x: Int, val y: Int)

// 16 województw; granice w przybliżeniu: BoundingBox(północ, wschód, południe, zachód).
object PolandProvinces {
    /**
     * Neighbouring boxes overlap: Opolskie spans 49.97–51.20 N, 16.91–18.71 E and Śląskie
     * 49.39–51.10 N, 18.03–19.97 E. Both therefore cover the strip 18.03–18.71 E between 49.97 and
     * 51.10 N, so a point near a border can fall inside two boxes.
     */
    val provinces: List<Province> = listOf(
        Province("Dolnośląskie", BoundingBox(51.81, 17.80, 50.10, 14.82)),
        Province("Kujawsko-pomorskie", BoundingBox(53.78, 19.77, 52.33, 17.25)),
        Province("Lubelskie", BoundingBox(52.29, 24.15, 50.25, 21.61)),
        Province("Lubuskie", BoundingBox(53.12, 16.42, 51.36, 14.53)),
        Province("Łódzkie", BoundingBox(52.39, 20.66, 50.84, 18.07)),
        Province("Małopolskie", BoundingBox(50.52, 21.42, 49.17, 19.08)),
        Province("Mazowieckie", BoundingBox(53.48, 23.13, 50.99, 19.26)),
        Province("Opolskie", BoundingBox(51.20, 18.71, 49.97, 16.91)),
        Province("Podkarpackie", BoundingBox(50.82, 23.55, 49.00, 21.14)),
        Province("Podlaskie", BoundingBox(54.41, 23.94, 52.28, 21.58)),
        Province("Pomorskie", BoundingBox(54.84, 19.65, 53.49, 16.70)),
        Province("Śląskie", BoundingBox(51.10, 19.97, 49.39, 18.03)),
        Province("Świętokrzyskie", BoundingBox(51.35, 21.87, 50.17, 19.71)),
        Province("Warmińsko-mazurskie", BoundingBox(54.45, 22.89, 53.13, 19.13)),
        Province("Wielkopolskie", BoundingBox(53.66, 19.08, 51.10, 15.78)),
        Province("Zachodniopomorskie", BoundingBox(54.58, 16.98, 52.62, 14.12))
    )
}
