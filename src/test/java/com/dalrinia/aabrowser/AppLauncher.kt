/*
 * Launches MainActivity under Robolectric with native graphics, waits until Compose and the main
 * looper are idle, then prints every displayed text and content description and saves the window
 * as a PNG. The test asserts nothing, so what the screen shows can never fail it. The bitmap step
 * is wrapped in runCatching, so a drawing or file error is only printed.
 */
package com.dalrinia.aabrowser

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.drawToBitmap
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would (not part of the test run): launches MainActivity, prints the
 * texts on screen and writes a PNG of the window. Run with
 * `mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        rule.waitForIdle()
        // Runs main-looper work still queued after Compose reports idle, so both are settled
        // before the nodes are read.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = SemanticsMatcher("shows text") {
            SemanticsProperties.Text in it.config || SemanticsProperties.ContentDescription in it.config
        }
        println("Texts on screen:")
        val nodes = rule.onAllNodes(texts, useUnmergedTree = true)
        // Unmerged nodes also include ones that are composed but off screen, so isDisplayed
        // filters them. nodes[i] and fetchSemanticsNodes index the same collection.
        nodes.fetchSemanticsNodes().filterIndexed { i, _ -> nodes[i].isDisplayed() }.forEach { node ->
            val text = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString(" ")
            val description = node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }.joinToString(" ")
            // Blank parts are dropped: a node with both prints "text | description", and a node
            // with one prints just that one.
            println("  " + listOf(text, description).filter { it.isNotBlank() }.joinToString(" | "))
        }
        val png = File("target/app-window.png")
        runCatching {
            val bitmap = rule.activity.window.decorView.drawToBitmap()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window written to ${png.absolutePath}")
        }.onFailure { println("No PNG: ${it.message}") }
    }
}
