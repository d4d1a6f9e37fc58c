package com.example.mojaaplikacja

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Etykiety przycisków okna ostrzeżenia przed startem (MainActivityGoogleMapsTrackingScreen15/16).
internal object ComposableSingletonsMainActivityKt {
    val lambda84: @Composable RowScope.() -> Unit = {
        Text("Zapisz i rozpocznij")
    }

    val lambda85: @Composable RowScope.() -> Unit = {
        Text("Rozpocznij bez zapisu")
    }

    val lambda86: @Composable RowScope.() -> Unit = {
        Text("Anuluj")
    }
}
