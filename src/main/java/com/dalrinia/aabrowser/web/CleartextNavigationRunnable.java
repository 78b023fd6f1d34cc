/*
 * Loads the given URI into the WebView when posted to its queue. Both switch branches call loadUrl
 * the same way, so every id behaves alike.
 */
package com.dalrinia.aabrowser.web;

import android.net.Uri;
import android.webkit.WebView;

public final class CleartextNavigationRunnable implements Runnable {
    private final byte $id;
    private Uri $uri;
    private WebView $webView;

    public /* synthetic */ CleartextNavigationRunnable(byte id, WebView webView, Uri uri) {
        this.$id = id;
        this.$webView = webView;
        this.$uri = uri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.$id;
        Uri uri = this.$uri;
        WebView webView = this.$webView;
        switch (b) {
            case 0:
                // Uri.toString gives back the URI's encoded string form, so the URL is passed to
                // loadUrl unchanged.
                webView.loadUrl(uri.toString());
                break;
            default:
                webView.loadUrl(uri.toString());
                break;
        }
    }
}
