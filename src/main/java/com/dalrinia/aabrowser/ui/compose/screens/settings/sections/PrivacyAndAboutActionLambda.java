/*
 * Carries out the privacy buttons of the settings screen as no-argument callbacks, with classId
 * choosing the action. Every branch changes the browser_prefs file or WebView-wide stores, along
 * with a Boolean MutableState. So context and state must be set first, and state must hold a
 * Boolean.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.dalrinia.aabrowser.R;
import com.dalrinia.aabrowser.web.SslErrorHandlerHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyAndAboutActionLambda implements Function0 {
    public Context context;
    public MutableState state;
    // Selects which of the merged lambda bodies runs
    public final byte classId;

    public PrivacyAndAboutActionLambda(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0: {
                Context context = this.context;
                // Removes both stored per-host permission lists, then clears WebView geolocation
                // grants, client-certificate choices and the app-wide set of hosts whose SSL
                // errors were accepted, before confirming with a toast.
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .remove("allowed_location_hosts")
                        .remove("allowed_microphone_hosts")
                        .apply();
                GeolocationPermissions.getInstance().clearAll();
                WebView.clearClientCertPreferences(null);
                SslErrorHandlerHelper.allowedSslHosts.clear();
                Toast.makeText(context, R.string.settings_clear_site_permissions_success_title, Toast.LENGTH_SHORT).show();
                // State is set to false after the work, so the flag is reset only if every
                // preceding call returned normally.
                this.state.setValue(Boolean.FALSE);
                return unit;
            }
            case 1: {
                Context context = this.context;
                MutableState state = this.state;
                // Toggles rather than takes a value: a current true is saved as false. The state
                // is updated first so the UI reflects it at once, while apply() writes the
                // preference asynchronously.
                boolean booleanValue = !((Boolean) state.getValue()).booleanValue();
                state.setValue(Boolean.valueOf(booleanValue));
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("restore_tabs_on_launch", booleanValue)
                        .apply();
                return unit;
            }
            case 2: {
                Context context = this.context;
                MutableState state = this.state;
                boolean booleanValue = !((Boolean) state.getValue()).booleanValue();
                state.setValue(Boolean.valueOf(booleanValue));
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("resume_last_page_on_launch", booleanValue)
                        .apply();
                return unit;
            }
            default: {
                Context context = this.context;
                // Any classId other than 0, 1 or 2 lands here. It deletes all Web Storage data and
                // removes every cookie with no completion callback, then shows a toast and resets
                // state to false.
                WebStorage.getInstance().deleteAllData();
                CookieManager.getInstance().removeAllCookies(null);
                Toast.makeText(context, R.string.settings_clear_cookies_success_title, Toast.LENGTH_SHORT).show();
                this.state.setValue(Boolean.FALSE);
                return unit;
            }
        }
    }
}
