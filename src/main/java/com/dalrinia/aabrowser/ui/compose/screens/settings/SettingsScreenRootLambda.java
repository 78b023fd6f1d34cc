/*
 * Restarts the SettingsScreen composable with the arguments captured in its fields, using the
 * composer Compose supplies and ignoring the second argument.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings;

import android.content.Context;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.dalrinia.aabrowser.settings.SettingsCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenRootLambda implements Function2 {
    public Context context;
    public SettingsCallbacks callbacks;
    public Modifier modifier;
    public boolean fullHeight;
    public boolean showBackground;
    public boolean wrapInTheme;
    public int selectedPage;
    public int changedFlags;
    public Modifier contentModifier;
    public short defaults;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The lowest bit is ORed into the stored flags before updateChangedFlags, so changedFlags
        // 6 becomes 7, and defaults passes through unchanged. Fields are passed in a different
        // order from their declarations, so keep this order when editing.
        SettingsSheetKt.SettingsScreen(this.context,
                this.modifier,
                this.fullHeight,
                this.showBackground,
                this.wrapInTheme,
                this.selectedPage,
                this.callbacks,
                this.contentModifier,
                (GapComposer) obj,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1),
                this.defaults);
        return Unit.INSTANCE;
    }
}
