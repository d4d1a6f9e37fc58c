/*
 * Holds one shared RowScope lambda that renders the retry label; the dog list screen passes it as
 * the Button's content.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object RetryButtonLabel {
    /**
     * Captures no state, so one shared instance serves every call site unchanged.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text("Ponów")
    }
}
