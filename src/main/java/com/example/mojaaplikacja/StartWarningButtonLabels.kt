/*
 * Holds the three label lambdas for the start-warning buttons. As vals of one object they are
 * created once, so the same lambda instances are passed as button content on every recomposition.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Etykiety przycisków okna ostrzeżenia przed startem (StartWarningSaveButton, StartWarningDismissButtons).
internal object StartWarningButtonLabels {
    /**
     * RowScope receiver matches the content parameter of Material3 Button and OutlinedButton.
     */
    val saveAndStart: @Composable RowScope.() -> Unit = {
        Text("Zapisz i rozpocznij")
    }

    val startWithoutSaving: @Composable RowScope.() -> Unit = {
        Text("Rozpocznij bez zapisu")
    }

    val cancel: @Composable RowScope.() -> Unit = {
        Text("Anuluj")
    }
}
