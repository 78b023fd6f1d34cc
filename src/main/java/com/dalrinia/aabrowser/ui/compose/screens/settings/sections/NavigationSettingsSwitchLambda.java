/*
 * Draws a Switch whose checked value comes from a Boolean MutableState and whose change callback
 * saves the new value through a PrivacyAndAboutPreferenceLambda. The callback is cached in the
 * composer's remembered slot, so recompositions reuse one instance. Both context and state must be
 * set before Compose invokes this, and state must hold a Boolean or the cast fails.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections;

import android.content.Context;

import com.dalrinia.aabrowser.compat.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavigationSettingsSwitchLambda implements Function2 {
    // Selects which of the merged lambda bodies runs
    public final byte classId;
    public Context context;
    public MutableState state;

    public NavigationSettingsSwitchLambda(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        // The composer's empty sentinel marks a slot that has never held a remembered value.
        Object empty = Composer.Companion.getEmpty();
        switch (b) {
            case 0: {
                GapComposer gapComposer = (GapComposer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Reading the state's value during composition lets Compose track it, so a
                    // later change redraws the switch.
                    boolean booleanValue = ((Boolean) this.state.getValue()).booleanValue();
                    boolean changedInstance = gapComposer.changedInstance(this.context);
                    Object rememberedValue = gapComposer.rememberedValue();
                    // A new callback is built only when the context instance differs from the one
                    // seen last time or the slot is still empty. Otherwise the stored callback is
                    // reused, along with the state it captured when it was built.
                    if (changedInstance || rememberedValue == empty) {
                        // Id 2 on the preference lambda writes restore_tabs_on_launch, so this
                        // branch backs that setting.
                        PrivacyAndAboutPreferenceLambda restoreTabsOnLaunchPreference = new PrivacyAndAboutPreferenceLambda((byte) 2);
                        restoreTabsOnLaunchPreference.context = this.context;
                        restoreTabsOnLaunchPreference.state = this.state;
                        gapComposer.updateRememberedValue(restoreTabsOnLaunchPreference);
                        rememberedValue = restoreTabsOnLaunchPreference;
                    }
                    SwitchKt.Switch(booleanValue, (Function1) rememberedValue, null, false, null, gapComposer, 0, 124);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer gapComposer = (GapComposer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    boolean booleanValue = ((Boolean) this.state.getValue()).booleanValue();
                    boolean changedInstance = gapComposer.changedInstance(this.context);
                    Object rememberedValue = gapComposer.rememberedValue();
                    if (changedInstance || rememberedValue == empty) {
                        // Id 1 on the preference lambda writes resume_last_page_on_launch, and any
                        // classId other than 0 lands here.
                        PrivacyAndAboutPreferenceLambda resumeLastPageOnLaunchPreference = new PrivacyAndAboutPreferenceLambda((byte) 1);
                        resumeLastPageOnLaunchPreference.context = this.context;
                        resumeLastPageOnLaunchPreference.state = this.state;
                        gapComposer.updateRememberedValue(resumeLastPageOnLaunchPreference);
                        rememberedValue = resumeLastPageOnLaunchPreference;
                    }
                    SwitchKt.Switch(booleanValue, (Function1) rememberedValue, null, false, null, gapComposer, 0, 124);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
