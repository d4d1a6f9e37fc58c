/*
 * Model and storage for recorded trails. SavedTrail holds points and metadata and computes length
 * and duration; distanceMeters gives the per-segment distance, and a server detail response
 * converts into the same type. Local trails live in one Gson-encoded JSON list in filesDir, read
 * whole and rewritten whole. GPX 1.1 goes both ways: trailToGpx writes waypoints and one track
 * segment with UTC times, and parseGpx reads them back.
 */
package com.example.mojaaplikacja

import android.content.Context
import com.example.mojaaplikacja.api.TrailDetailResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

// Zapisana trasa: punkty GPS, znaczniki, tryb, ocena, pogoda i id na serwerze (null = tylko w telefonie).
data class SavedTrail(
    val name: String,
    val timestamp: Long,
    val points: List<LocationPoint>,
    val waypoints: List<Waypoint> = emptyList(),
    val trackingMode: String = "human",
    val userName: String? = null,
    val dogName: String? = null,
    val rating: Int? = null,
    val notes: String? = null,
    val weatherCode: Int? = null,
    val temperature: Double? = null,
    val humidity: Double? = null,
    val windSpeed: Double? = null,
    val windDirection: Int? = null,
    val serverId: Int? = null
) {
    // Długość trasy w kilometrach: suma odcinków między kolejnymi punktami.
    fun calculateDistance(): Double =
        points.zipWithNext { a, b -> distanceMeters(a.latitude, a.longitude, b.latitude, b.longitude) }.sum() / 1000.0

    // Czas trwania w sekundach: od pierwszego do ostatniego punktu.
    fun calculateDuration(): Long =
        if (points.size < 2) 0 else (points.last().timestamp - points.first().timestamp) / 1000
}

// Odległość po kole wielkim (haversine) w metrach.
fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    // a is the haversine term; for two points 0.01° of latitude apart on one meridian, dLat ≈
    // 0.0001745 rad and the result is about 1112 m.
    val a = sin(dLat / 2) * sin(dLat / 2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
    // 6371000 is the mean Earth radius in metres; the atan2 form stays stable when a is near 0 or
    // near 1.
    return 6371000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/**
 * The response id becomes serverId, marking the trail as stored on the server; the other fields
 * pass by position, so their order must match SavedTrail's constructor.
 */
fun TrailDetailResponse.toSavedTrail() = SavedTrail(
    name, timestamp, points, waypoints, trackingMode, userName, dogName, rating, notes,
    weatherCode, temperature, humidity, windSpeed, windDirection, serverId = id
)

private const val TRAILS_FILE = "saved_trails.json"

// Trasy zapisane w telefonie: jeden plik JSON w filesDir.
fun loadSavedTrails(context: Context): List<SavedTrail> {
    val file = File(context.filesDir, TRAILS_FILE)
    // No file means no trails yet; an unreadable or malformed file also yields an empty list, so
    // the two cases look alike to callers.
    if (!file.exists()) return emptyList()
    return try {
        // The TypeToken carries the List element type to Gson; a file holding JSON null makes
        // fromJson return null, which the elvis turns into an empty list.
        Gson().fromJson<List<SavedTrail>>(file.readText(), object : TypeToken<List<SavedTrail>>() {}.type) ?: emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}

fun storeSavedTrails(context: Context, trails: List<SavedTrail>) {
    // Overwrites the file with exactly this list, so callers must pass every trail they want kept,
    // not only new ones.
    File(context.filesDir, TRAILS_FILE).writeText(Gson().toJson(trails))
}

/**
 * A fresh formatter per call, so no SimpleDateFormat instance is shared between threads; times
 * print in UTC with a literal Z, e.g. 0 ms gives 1970-01-01T00:00:00Z.
 */
private fun gpxTimeFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * & is replaced first; otherwise the & inside &lt;, &gt; and &quot; would be escaped again into
 * &amp;lt; and so on.
 */
private fun String.xmlEscape() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

fun trailToGpx(trail: SavedTrail): String {
    val time = gpxTimeFormat()
    return buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<gpx version=\"1.1\" creator=\"MojaAplikacja\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
        // Waypoints go before the track because GPX 1.1 orders wpt elements ahead of trk.
        trail.waypoints.forEach {
            append("  <wpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><time>${time.format(it.timestamp)}</time>")
            append("<name>${it.description.xmlEscape()}</name></wpt>\n")
        }
        // The tracking mode is written as the track type, which parseGpx reads back to restore dog
        // or human.
        append("  <trk><name>${trail.name.xmlEscape()}</name><type>${trail.trackingMode}</type><trkseg>\n")
        trail.points.forEach {
            append("    <trkpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><time>${time.format(it.timestamp)}</time></trkpt>\n")
        }
        append("  </trkseg></trk>\n</gpx>\n")
    }
}

// Odczyt GPX zapisanego przez trailToGpx (lub podobnego); null, gdy plik jest uszkodzony lub nie ma punktów.
fun parseGpx(text: String, fallbackName: String = "Import GPX"): SavedTrail? = try {
    // The default factory is not namespace-aware, so getElementsByTagName matches unprefixed names
    // such as trkpt under the GPX default namespace.
    val doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(org.xml.sax.InputSource(java.io.StringReader(text)))
    // Searches all descendants and returns the trimmed text of the first match in document order.
    fun org.w3c.dom.Element.child(tag: String) = getElementsByTagName(tag).item(0)?.textContent?.trim()
    // Czas ISO 8601 (np. 2024-05-01T10:00:00Z, z ułamkami sekund lub przesunięciem strefy).
    fun org.w3c.dom.Element.millis() = child("time")?.let { java.time.OffsetDateTime.parse(it).toInstant().toEpochMilli() } ?: 0L
    fun elements(tag: String) = doc.getElementsByTagName(tag).let { list ->
        (0 until list.length).map { list.item(it) as org.w3c.dom.Element }
    }
    // A missing or non-numeric lat or lon throws, so the whole parse returns null rather than
    // skipping that point.
    val points = elements("trkpt").map {
        LocationPoint(it.getAttribute("lat").toDouble(), it.getAttribute("lon").toDouble(), it.millis())
    }
    val waypoints = elements("wpt").map {
        Waypoint(it.getAttribute("lat").toDouble(), it.getAttribute("lon").toDouble(), it.millis(), it.child("name") ?: "")
    }
    val track = elements("trk").firstOrNull()
    // The name falls back when there is no trk or its name is blank, and timestamp falls back to
    // now when the first point had no time. Only a type of exactly dog gives dog mode; anything
    // else becomes human.
    if (points.isEmpty()) null else SavedTrail(
        name = track?.child("name")?.takeIf { it.isNotBlank() } ?: fallbackName,
        timestamp = points.first().timestamp.takeIf { it > 0 } ?: System.currentTimeMillis(),
        points = points,
        waypoints = waypoints,
        trackingMode = if (track?.child("type") == "dog") "dog" else "human"
    )
} catch (e: Exception) {
    null
}
