package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * "Profil ekle" öğesi: yakalanan [onAdd] ile [AddProfileTile] çizer.
 */
internal class ProfilePickerScreenProfilePickerScreenClosure2x1x1x1x3(
    private val onAdd: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AddProfileTile(onAdd)
    }
}
