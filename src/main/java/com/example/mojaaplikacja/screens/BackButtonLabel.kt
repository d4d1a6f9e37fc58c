/*
 * Supplies the shared back-button text as RowScope content, which each screen here passes to its
 * top bar TextButton.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object BackButtonLabel {
    /**
     * The RowScope receiver lets this fill Row-scoped slots, such as a Button's content.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text("< Wstecz")
    }
}
