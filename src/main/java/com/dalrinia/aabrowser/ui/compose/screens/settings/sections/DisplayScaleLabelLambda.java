/*
 * Renders one Text showing the settings_scale_option string, formatted with scale as its only
 * argument; scale must be set before Compose calls this.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections;

import com.dalrinia.aabrowser.compat.TextKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dalrinia.aabrowser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DisplayScaleLabelLambda implements Function2 {
    public int scale;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        int intValue = ((Integer) obj2).intValue();
        // When shouldExecute returns false, as it may for unchanged flags 2, nothing is drawn and
        // the previous group is kept through skipToGroupEnd.
        if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.settings_scale_option, new Object[]{Integer.valueOf(this.scale)}, gapComposer, 0), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
