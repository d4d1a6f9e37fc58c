package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMyDogsScreenKt2 {
    /**
     * The RowScope receiver lets this fill Row-scoped slots, such as a Button's content.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text("< Wstecz")
    }
}
