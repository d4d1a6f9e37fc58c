/*
 * Helpers shared by the whole-app Compose tests: appComposeRule with its own test dispatcher,
 * launchApp to start and close MainActivity, and waiting and clicking by text. Tests pair
 * appComposeRule with launchApp and call awaitText before asserting on anything the server fills
 * in.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.test.StandardTestDispatcher

// Efekty kompozycji na dyspozytorze testu: po odpowiedzi serwera korutyny ekranów wracają na wątek
// główny, jak w aplikacji, a nie zostają na wątku OkHttp (tak robi domyślny UnconfinedTestDispatcher).
@OptIn(ExperimentalTestApi::class)
fun appComposeRule() = createEmptyComposeRule(StandardTestDispatcher())

// Uruchamia aplikację jak użytkownik i zamyka ją po teście. Robolectric nie uruchamia dostawcy
// startowego WorkManagera, więc test inicjuje go sam (MainActivity planuje przypomnienia).
fun launchApp(test: () -> Unit) {
    WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
    // use closes the scenario even when the test throws, so the next test starts without this
    // activity.
    ActivityScenario.launch(MainActivity::class.java).use { test() }
}

// Czeka, aż tekst (np. odpowiedź serwera) pojawi się na ekranie i przejście ekranów się skończy.
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) {
    waitUntil(5000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    waitForIdle()
}

/**
 * onNodeWithText fails unless exactly one node has this exact text.
 */
fun ComposeTestRule.click(text: String) = onNodeWithText(text).performClick()
