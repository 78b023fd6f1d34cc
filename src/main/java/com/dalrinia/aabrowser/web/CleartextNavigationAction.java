/*
 * A no-argument callback that lets a WebView go to one URI over cleartext. Id 0 allows it just
 * this once. Any other id also saves the URI's lowercase host in the "allowed_clear_hosts"
 * preference set. Both paths tag the WebView with the URI string, then post a
 * CleartextNavigationRunnable that loads it.
 */
package com.dalrinia.aabrowser.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.dalrinia.aabrowser.R;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.dalrinia.aabrowser.data.BrowserPreferences;

public final class CleartextNavigationAction implements Function0 {
    /**
     * Picks the branch in invoke: 0 gives a one-time allowance, and every other value also stores
     * the host.
     */
    private final byte $id;
    private Uri $uri;
    private WebView $webView;

    public /* synthetic */ CleartextNavigationAction(byte id, WebView webView, Uri uri) {
        this.$id = id;
        this.$webView = webView;
        this.$uri = uri;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebView webView;
        switch (this.$id) {
            case 0:
                webView = this.$webView;
                Uri uri = this.$uri;
                // The tag is set before the post, so it is already on the view when the queued
                // load runs.
                webView.setTag(R.id.webview_allow_once_uri_tag, uri.toString());
                webView.post(new CleartextNavigationRunnable((byte) 1, webView, uri));
                break;
            default:
                webView = this.$webView;
                Uri uri2 = this.$uri;
                // Remember the host as permanently allowed for cleartext before loading
                Context context = webView.getContext();
                if (context != null) {
                    String host = uri2.getHost();
                    // Locale.ROOT lowercases the same way on any device locale. A URI with no host
                    // skips the save, but the load still goes ahead.
                    String lowerHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
                    if (lowerHost != null) {
                        BrowserPreferences.addHostToSet(context, "allowed_clear_hosts", lowerHost);
                    }
                }
                webView.setTag(R.id.webview_allow_once_uri_tag, uri2.toString());
                webView.post(new CleartextNavigationRunnable((byte) 0, webView, uri2));
                break;
        }
        return Unit.INSTANCE;
    }
}
