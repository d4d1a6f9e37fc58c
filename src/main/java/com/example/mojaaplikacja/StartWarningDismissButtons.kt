/*
 * The two outlined actions of the start-warning dialog, laid out in a row 8 dp apart. An instance
 * captures the clear and start callbacks and the dialog flag; invoking it composes the buttons.
 * Their click lambdas are remembered so the same instances survive recomposition.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal class StartWarningDismissButtons(
    private val onClearPoints: () -> Unit,
    private val onStartTracking: () -> Unit,
    private val showStartWarningDialog: MutableState<Boolean>
) {
  @Composable
  operator fun invoke() {
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // This button starts over without saving. It hides the dialog, then clears the points, then
      // starts tracking, in that order.
      OutlinedButton(
        onClick =
            remember(onClearPoints, onStartTracking) {
              {
                showStartWarningDialog.value = false
                onClearPoints()
                onStartTracking()
              }
            },
        content = StartWarningButtonLabels.startWithoutSaving,
      )
      // This button only hides the dialog. Points and tracking are left untouched.
      OutlinedButton(
        onClick =
            remember {
              {
                // This lambda is remembered without keys, so it is built once and always writes to
                // the dialog state captured on first composition.
                showStartWarningDialog.value = false
                Unit
              }
            },
        content = StartWarningButtonLabels.cancel,
      )
    }
  }
}
