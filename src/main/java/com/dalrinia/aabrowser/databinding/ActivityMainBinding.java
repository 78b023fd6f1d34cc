/*
 * Inflates activity_main and keeps a reference to each of its named child views as a public field,
 * so callers reach them without repeated lookups. inflate builds the layout with no parent, and
 * the private constructor looks up every view once by its id. The caller must attach the root
 * returned by getRoot itself.
 */
package com.dalrinia.aabrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.compose.ui.platform.ComposeView;

import com.dalrinia.aabrowser.R;

/** View binding of {@code res/layout/activity_main.xml}, written by hand in the generated shape. */
public final class ActivityMainBinding {
    private final FrameLayout rootView;

    public final FrameLayout webViewContainer;
    public final ImageView startPageBackgroundImage;
    public final ComposeView startPageComposeView;
    public final ComposeView pageProgressComposeView;
    public final View menuOverlay;
    public final ComposeView menuComposeView;
    public final ComposeView tabComposeView;
    public final ComposeView bookmarkComposeView;
    public final ComposeView settingsComposeView;
    public final FrameLayout fullscreenContainer;

    /**
     * findViewById returns null for an id absent from the layout, so such a field holds null
     * without error. A view whose type differs from the field's type fails with ClassCastException
     * here.
     */
    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.webViewContainer = rootView.findViewById(R.id.web_view_container);
        this.startPageBackgroundImage = rootView.findViewById(R.id.start_page_background_image);
        this.startPageComposeView = rootView.findViewById(R.id.start_page_compose_view);
        this.pageProgressComposeView = rootView.findViewById(R.id.page_progress_compose_view);
        this.menuOverlay = rootView.findViewById(R.id.menu_overlay);
        this.menuComposeView = rootView.findViewById(R.id.menu_compose_view);
        this.tabComposeView = rootView.findViewById(R.id.tab_compose_view);
        this.bookmarkComposeView = rootView.findViewById(R.id.bookmark_compose_view);
        this.settingsComposeView = rootView.findViewById(R.id.settings_compose_view);
        this.fullscreenContainer = rootView.findViewById(R.id.fullscreen_container);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The cast requires the layout's top element to be a FrameLayout. With no parent given, the
     * root's own layout_* attributes from the XML are not applied.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
