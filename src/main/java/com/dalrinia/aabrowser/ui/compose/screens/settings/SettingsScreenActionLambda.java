/*
 * Launches screens from the settings UI as a no-argument Kotlin callback, and the classId fixed at
 * construction picks which Intent is built. The caller must assign context before invoke runs,
 * since every branch starts an activity from it; each branch returns Unit.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.dalrinia.aabrowser.R;
import com.dalrinia.aabrowser.settings.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsScreenActionLambda implements Function0 {
    public Context context;
    // Selects which of the merged lambda bodies runs
    public final byte classId;

    public SettingsScreenActionLambda(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        // Ids 0 and 1 both open SettingsActivity and 2 opens the open-source licenses menu. Id 3
        // and any other value open a fixed web address in whatever app handles ACTION_VIEW.
        switch (b) {
            case 0:
                // A failure to start the activity is caught and dropped without feedback, so the
                // click simply does nothing.
                try {
                    context.startActivity(new Intent(context, SettingsActivity.class));
                } catch (Exception e) {
                }
                return unit;
            case 1:
                try {
                    context.startActivity(new Intent(context, SettingsActivity.class));
                } catch (Exception e) {
                }
                return unit;
            case 2:
                try {
                    Intent intent = new Intent(context, OssLicensesMenuActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity. If the
                    // start fails, a short generic error toast is shown instead.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_generic_message, Toast.LENGTH_SHORT).show();
                }
                return unit;
            case 3: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gnu.org/licenses/gpl-3.0.html"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return unit;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/example-user/example-browser"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return unit;
            }
        }
    }
}
