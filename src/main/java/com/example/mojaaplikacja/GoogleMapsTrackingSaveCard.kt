package com.example.mojaaplikacja

import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager

/**
 * Komponent GoogleMapsTrackingSaveCard. Zawiera logikę i UI komponentu (m.in.: trailName, onSaveTrail, sessionManager).
 *
 * @property trailName Nazwa trasy wyświetlana/podawana jako kontekst operacji.
 * @property onSaveTrail Callback zapisu trasy; otrzymuje nazwę i callback z identyfikatorem zapisanej trasy.
 * @property sessionManager Manager sesji.
 * @property showSaveDialog Flaga sterująca widocznością okna zapisu trasy.
 * @property savedTrailId Identyfikator zapisanej trasy.
 * @property showRatingDialog Flaga sterująca widocznością okna oceny trasy.
 */
class GoogleMapsTrackingSaveCard (
    private val trailName: MutableState<String>,
    private val onSaveTrail: (
        name: String?,
        callback: (Int) -> Unit
    ) -> Unit,
    private val sessionManager: SessionManager,
    private val showSaveDialog: MutableState<Boolean>,
    private val savedTrailId: MutableState<Int?>,
    private val showRatingDialog: MutableState<Boolean>
) {

    /**
     * Karta z domyślnymi ustawieniami, zawierająca treść okna zapisu trasy.
     *
     * @return Nie zwraca wartości (UI i efekty uboczne).
     */
    @Composable
    operator fun invoke() {
        // Card is used with its default shape, colors and elevation.
        Card {
            // The same MutableState objects are passed on, so any change the content makes to the
            // name, dialog flags or saved trail id is seen by the caller's state; this class keeps
            // no state of its own.
            SaveTrailContent(
                trailName = trailName,
                onSaveTrail = onSaveTrail,
                sessionManager = sessionManager,
                showSaveDialog = showSaveDialog,
                savedTrailId = savedTrailId,
                showRatingDialog = showRatingDialog
            )(this)
        }
    }
}
