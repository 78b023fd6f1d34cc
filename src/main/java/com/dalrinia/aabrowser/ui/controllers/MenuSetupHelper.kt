/*
 * Keeps the menu's MenuStateHolder in step with the active tab and builds the Compose content of
 * the menu's view. updatePage, updateUrl and updateNavigationButtons write the page URL, title and
 * back/forward flags into menuState, and refreshPage fills them from the tab manager. setContent
 * composes three layers: the sheet lambda, the version sheet while it is shown, and the floating
 * button placed by fabPosition. setContent reads uiManager and overlayCoordinator from
 * host.provider, so the provider must be ready before it runs.
 */
package com.dalrinia.aabrowser.ui.controllers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.compat.invokeComposable
import com.dalrinia.aabrowser.model.QuickActionButtonPosition
import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda2
import com.dalrinia.aabrowser.ui.OverlayManagerExternalSyntheticLambda1
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveBottomSheetContainer
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuStateHolder
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme

/**
 * The menu's holder: [menuState] is its [MenuStateHolder] (read by the menu setup lambdas), [updatePage]
 * follows the active page, and [setContent] fills the menu ComposeView with the button, the menu
 * sheet and the version sheet.
 */
class MenuSetupHelper(private val host: MainActivity) {
    /**
     * There is one holder for the helper's lifetime. The writers below and the composed content
     * share it.
     */
    @JvmField
    val menuState = MenuStateHolder()

    /** The page the menu describes (header title and badge, address bar) and its back/forward state. */
    fun updatePage(url: String, title: String) {
        menuState.pageUrl = url
        menuState.pageTitle = title
        // A new page can change the history, so back and forward are read again after every page
        // update.
        updateNavigationButtons()
    }

    /**
     * Only the URL changes here; the title and the navigation flags keep their values.
     */
    fun updateUrl(url: String) {
        menuState.pageUrl = url
    }

    /** Back and forward of the quick actions follow the active tab's history. */
    fun updateNavigationButtons() {
        val webView = host.provider.tabManager.activeTab?.webView
        // With no active tab the web view is null, and the == true test turns both flags false.
        menuState.canGoBack = webView?.canGoBack() == true
        menuState.canGoForward = webView?.canGoForward() == true
    }

    /** Reads the active tab again: the start page shows as an empty page. */
    fun refreshPage() {
        val provider = host.provider
        val tab = provider.tabManager.activeTab
        // No tab and the start page give the same result: an empty URL and an empty title.
        if (tab == null || provider.startPageManager.isShowingStartPage) {
            updatePage("", "")
        } else {
            updatePage(tab.currentUrl, provider.tabManager.displayTitleForTab(tab))
        }
    }

    /**
     * uiManager and overlayCoordinator are captured once here, so a later replacement on the
     * provider is not seen by this content.
     */
    fun setContent(view: ComposeView) {
        val uiManager = host.provider.uiManager
        val overlayCoordinator = host.provider.overlayCoordinator
        // Both lambdas are built outside the composition, so each recomposition passes the same
        // instances to invokeComposable.
        val fab = MenuSetupHelperExternalSyntheticLambda0(0).also {
            it.firstCapture = this
            it.secondCapture = MainActivitySetupExternalSyntheticLambda2(uiManager)
        }
        val sheet = MenuSetupHelperExternalSyntheticLambda0(5).also {
            it.firstCapture = this
            it.secondCapture = uiManager.menuActions
        }
        // The scrim tap and the header's close button share this one closer.
        val closeVersion = OverlayManagerExternalSyntheticLambda1(overlayCoordinator)
        // A click on the menu overlay view hides all overlays.
        host.binding.menuOverlay.setOnClickListener { overlayCoordinator.hideAll() }
        view.setContent {
            AABrowserTheme {
                Box(Modifier.fillMaxSize()) {
                    // Later children of a Box draw on top, so the version sheet and the button
                    // stack above the menu sheet.
                    invokeComposable(sheet)
                    if (menuState.isVersionSheetShown) {
                        // isVersionSheetShown keeps the container composed, so it can slide out
                        // when isVersionSheetVisible turns false. onDismissFinished reports to the
                        // coordinator once the sheet has finished closing.
                        ExpressiveBottomSheetContainer(
                            isVisible = menuState.isVersionSheetVisible,
                            onDismissFinished = overlayCoordinator::onVersionSheetGone,
                            onDrag = {},
                            onScrimClick = closeVersion,
                        ) { dragModifier ->
                            val header = remember(dragModifier) {
                                // Because this is remembered against dragModifier, a new header
                                // lambda is made only when the container passes a different
                                // modifier.
                                MenuSetupHelperExternalSyntheticLambda0(4).also {
                                    it.firstCapture = closeVersion
                                    it.secondCapture = dragModifier
                                }
                            }
                            invokeComposable(header)
                        }
                    }
                    // The button is moved clear of the system bars and cutouts first, then inset a
                    // further 12dp from its corner.
                    Box(Modifier.align(fabAlignment(menuState.fabPosition)).safeDrawingPadding().padding(12.dp)) {
                        invokeComposable(fab)
                    }
                }
            }
        }
    }

    /**
     * This when has no else branch, so a new position constant will not compile until it is mapped
     * here.
     */
    private fun fabAlignment(position: QuickActionButtonPosition): Alignment = when (position) {
        QuickActionButtonPosition.BOTTOM_LEFT -> Alignment.BottomStart
        QuickActionButtonPosition.BOTTOM_RIGHT -> Alignment.BottomEnd
        QuickActionButtonPosition.TOP_LEFT -> Alignment.TopStart
        QuickActionButtonPosition.TOP_RIGHT -> Alignment.TopEnd
    }
}
