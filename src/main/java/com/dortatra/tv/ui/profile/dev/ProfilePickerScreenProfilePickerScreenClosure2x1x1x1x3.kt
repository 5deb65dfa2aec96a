package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * "Profil ekle" öğesi: yakalanan [onAdd] ile [AddProfileTile] çizer.
 */
internal class ProfilePickerScreenProfilePickerScreenClosure2x1x1x1x3(
    private val onAdd: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1297209685, changed, -1, "com.dortatra.tv.ui.profile.dev.ProfilePickerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfilePickerScreen.kt:99)")
        }
        AddProfileTile(onAdd, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
