@file:JvmName("VersionComposerCalls")

package com.dalrinia.aabrowser.ui.compose.screens.version

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.call

/** [VersionSheetHeader] with an explicit composer, as MenuSetupHelperExternalSyntheticLambda0 id 4 calls it. */
fun VersionSheetHeader(onClose: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
    composer.call { VersionSheetHeader(onClose, modifier) }
