/*
 * Holds the arguments for one of two composable calls and replays them when Compose invokes it
 * with a composer and a changed-flags integer. The caller fills the fields first. Their runtime
 * types must match the branch chosen by classId, because payload, holder and extra are cast to
 * different types in each branch.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings;

import android.content.Context;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.dalrinia.aabrowser.settings.SettingsCallbacks;
import com.dalrinia.aabrowser.ui.compose.screens.startpage.SiteIconBadgeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenContentLambda implements Function2 {
    public boolean expanded;
    public Object extra;
    public Object holder;
    public int index;
    public Modifier modifier;
    public Object payload;
    public boolean compact;
    // Selects which of the merged lambda bodies runs
    public final byte classId;

    public SettingsScreenContentLambda(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.classId;
        GapComposer gapComposer = (GapComposer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (b) {
            case 0:
                // For flags 2 the call is shouldExecute(false, 0), and for flags 3 it is
                // shouldExecute(true, 1). When it returns false the body is skipped and the group
                // is closed with skipToGroupEnd.
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    SettingsSheetKt.SettingsScreen$ScreenBody(this.expanded, this.modifier, this.compact, (Modifier) this.payload, (SettingsCallbacks) this.holder, this.index, (Context) this.extra, gapComposer);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // This branch has no skip check and passes updateChangedFlags(1) as the changed
                // flags, so SponsorTabButton gets the lowest bit set.
                SiteIconBadgeKt.SponsorTabButton((String) this.payload, this.index, this.expanded, this.compact, (RoundedCornerShape) this.holder, (Function0) this.extra, this.modifier, gapComposer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
