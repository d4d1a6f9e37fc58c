/*
 * Checks the trail rules that the trail cards show: distance and duration of a SavedTrail, the
 * distance and wind-arrow text, the rating analyzeTracking gives a followed track against a laid
 * one, and a GPX round trip. Every track comes from trail(), which keeps longitude at 21.0 and
 * spaces points one minute apart, so distances depend on latitude alone and durations are whole
 * minutes.
 */
package com.example.mojaaplikacja

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TrailRulesTest {
    private fun trail(vararg lats: Double) =
        SavedTrail("Trasa", 0, lats.mapIndexed { i, lat -> LocationPoint(lat, 21.0, i * 60_000L) })

    @Test
    fun distanceInKilometresAndDurationInSecondsAsTheCardShowsThem() {
        val walk = trail(52.0, 52.005, 52.01)
        assertEquals(1.112, walk.calculateDistance(), 0.001) // 0.01° szerokości ≈ 1112 m
        assertEquals(120, walk.calculateDuration())
        // A single point spans no time, so its duration is 0.
        assertEquals(0, trail(52.0).calculateDuration())
        assertEquals("850 m", formatDistance(850.4))
        // 1112 m is written in kilometres with two decimals, while 850.4 m stays in whole metres.
        assertEquals("1.11 km", formatDistance(walk.calculateDistance() * 1000))
        assertEquals("↓", getWindDirectionArrow(0)) // wiatr północny wieje na południe
        assertEquals("←", getWindDirectionArrow(95))
        assertEquals("", getWindDirectionArrow(null))
    }

    @Test
    fun analysisRatesIdenticalTrailsBestFarApartWorstAndSurvivesEmptyOnes() {
        // Five points 0.0005° apart, about 56 m each, so the laid track is about 222 m long.
        val laid = trail(52.0, 52.0005, 52.001, 52.0015, 52.002)
        val same = analyzeTracking(laid, laid)
        assertEquals("🏆 Doskonale", same.rating)
        assertEquals(100, same.coverage)
        val farAway = analyzeTracking(trail(52.01, 52.011), laid)
        assertEquals("👎 Słabo", farAway.rating)
        assertEquals(0, farAway.coverage)
        // The mean of 890 and 1001 m is 945.5 m, which is inside the 1 m tolerance.
        assertEquals(945.0, farAway.averageDeviation, 1.0) // 890 i 1001 m od końca śladu
        // Pies przeszedł 3 z 5 punktów śladu bez odchyleń: pokrycie 60%, ocena średnia.
        assertEquals("😐 Średnio", analyzeTracking(trail(52.0, 52.0005, 52.001), laid).rating)
        assertEquals("❓ Brak danych", analyzeTracking(trail(), laid).rating)
        assertEquals("🏆 Doskonale", analyzeTracking(trail(52.0), trail(52.0)).rating)
    }

    @Test
    fun gpxRoundTripKeepsPointsWaypointsAndNameAndMalformedFileGivesNull() {
        val original = SavedTrail(
            "Ślad <las> & łąka", 1_700_000_000_000,
            listOf(LocationPoint(52.1, 21.2, 1_700_000_000_000), LocationPoint(52.2, 21.3, 1_700_000_060_000)),
            listOf(Waypoint(52.15, 21.25, 1_700_000_030_000, "Zguba")), trackingMode = "dog"
        )
        // Every field set above has to come back from the XML, including the name with <, & and
        // Polish letters, the waypoint and trackingMode.
        assertEquals(original, parseGpx(trailToGpx(original)))
        assertNull(parseGpx("<gpx><trk><trkseg><trkpt lat=\"52\""))
        // Well-formed GPX with no track also gives null.
        assertNull(parseGpx("<gpx></gpx>"))
    }
}
