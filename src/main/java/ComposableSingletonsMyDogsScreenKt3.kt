package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMyDogsScreenKt3 {
    /**
     * Captures no state, so one shared instance serves every call site unchanged.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text("Ponów")
    }
}
