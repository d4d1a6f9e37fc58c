package com.example.mojaaplikacja

import org.osmdroid.util.BoundingBox

data class Province(val name: String, val boundingBox: BoundingBox)

data class TileCoord(val zoom: Int, val x: Int, val y: Int)

object PolandProvinces {
    val provinces: List<Province> = emptyList()
}
