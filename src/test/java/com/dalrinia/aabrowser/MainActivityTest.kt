/*
 * Launches MainActivity and checks the first screen: six start-page slot labels reading exactly
 * "empty" and a menu button found by its "Open menu" description.
 */
package com.dalrinia.aabrowser

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensOnTheStartPageWithTheMenuButton() {
        // Exact-text match: each of the six unfilled slots shows one "empty" label on a fresh
        // install.
        rule.onAllNodesWithText("empty").assertCountEquals(6)
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()
    }
}
