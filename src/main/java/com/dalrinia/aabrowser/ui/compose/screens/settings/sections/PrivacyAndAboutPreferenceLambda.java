/*
 * Applies a value chosen in the settings UI to a MutableState and saves it in the browser_prefs
 * file, with classId choosing the setting. Id 0 takes a UserAgentProfile, and id 1 or any other id
 * takes a Boolean; an argument of another type fails on the cast.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.dalrinia.aabrowser.model.UserAgentProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrivacyAndAboutPreferenceLambda implements Function1 {
    public Context context;
    public MutableState state;
    // Selects which of the merged lambda bodies runs
    public final byte classId;

    public PrivacyAndAboutPreferenceLambda(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0: {
                UserAgentProfile selectedProfile = (UserAgentProfile) obj;
                Context context = this.context;
                MutableState state = this.state;
                // getClass() throws NullPointerException for a null profile before the state or
                // preferences are touched.
                selectedProfile.getClass();
                state.setValue(selectedProfile);
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).edit()
                        .putString("user_agent_profile", selectedProfile.storageKey)
                        .apply();
                return unit;
            }
            case 1: {
                Boolean checked = (Boolean) obj;
                Context context = this.context;
                MutableState state = this.state;
                boolean booleanValue = checked.booleanValue();
                // The state is set before the asynchronous apply(), so the UI sees the new value
                // before the write reaches disk. A null Boolean throws on unboxing.
                state.setValue(Boolean.valueOf(booleanValue));
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("resume_last_page_on_launch", booleanValue)
                        .apply();
                return unit;
            }
            default: {
                Boolean checked = (Boolean) obj;
                Context context = this.context;
                MutableState state = this.state;
                boolean booleanValue = checked.booleanValue();
                state.setValue(Boolean.valueOf(booleanValue));
                // PrivacyAndAboutActionLambda id 1 also toggles this branch's key. Id 1 here
                // shares its key with that class's id 2.
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("restore_tabs_on_launch", booleanValue)
                        .apply();
                return unit;
            }
        }
    }
}
