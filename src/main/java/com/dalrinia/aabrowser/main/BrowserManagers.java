/*
 * Gives each of nine managers a slot that callers read through a getter at the moment they need
 * it, not as a reference fixed when the callers were built. Because every getter reads the field
 * on each call, a callback created before a manager exists still reaches it later, as long as it
 * runs after the setter. The holder has no logic of its own: it checks nothing and creates
 * nothing.
 */
package com.dalrinia.aabrowser.main;

import com.dalrinia.aabrowser.bookmarks.BookmarkManager;
import com.dalrinia.aabrowser.startpage.StartPageManager;
import com.dalrinia.aabrowser.tabs.TabManager;
import com.dalrinia.aabrowser.ui.OverlayCoordinator;
import com.dalrinia.aabrowser.ui.UiManager;

/**
 * Holds the activity's managers so callbacks can reach each other. MainActivity creates it empty,
 * because the managers and the callbacks that reach them through this holder need each other, and
 * then sets every manager once in onCreate.
 */
public final class BrowserManagers {
    /**
     * Every field starts null and stays null until its setter runs, so any getter called before
     * then returns null.
     */
    private TabManager tabManager;
    private BookmarkManager bookmarkManager;
    private StartPageManager startPageManager;
    private UiManager uiManager;
    private FullscreenManager fullscreenManager;
    private GeolocationManager geolocationManager;
    private WebcamHandler webcamHandler;
    private OverlayCoordinator overlayCoordinator;
    private PermissionManager permissionManager;

    public TabManager getTabManager() {
        return tabManager;
    }

    /**
     * Accepts null, and accepts a second call. A new value replaces the old one for all later
     * getter calls, while a caller that kept the earlier reference goes on using it.
     */
    public void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    public BookmarkManager getBookmarkManager() {
        return bookmarkManager;
    }

    public void setBookmarkManager(BookmarkManager bookmarkManager) {
        this.bookmarkManager = bookmarkManager;
    }

    public StartPageManager getStartPageManager() {
        return startPageManager;
    }

    public void setStartPageManager(StartPageManager startPageManager) {
        this.startPageManager = startPageManager;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    public void setUiManager(UiManager uiManager) {
        this.uiManager = uiManager;
    }

    public FullscreenManager getFullscreenManager() {
        return fullscreenManager;
    }

    public void setFullscreenManager(FullscreenManager fullscreenManager) {
        this.fullscreenManager = fullscreenManager;
    }

    public GeolocationManager getGeolocationManager() {
        return geolocationManager;
    }

    public void setGeolocationManager(GeolocationManager geolocationManager) {
        this.geolocationManager = geolocationManager;
    }

    public WebcamHandler getWebcamHandler() {
        return webcamHandler;
    }

    public void setWebcamHandler(WebcamHandler webcamHandler) {
        this.webcamHandler = webcamHandler;
    }

    public OverlayCoordinator getOverlayCoordinator() {
        return overlayCoordinator;
    }

    public void setOverlayCoordinator(OverlayCoordinator overlayCoordinator) {
        this.overlayCoordinator = overlayCoordinator;
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public void setPermissionManager(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
    }
}
