package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.dortatra.tv.data.HushProfile

/**
 * Profil listesinin öğe içeriği: dizindeki profili [ProfileTile] ile çizer. Listedeki ilk profile
 * [firstFocus] bağlanır; tıklama [onPicked]'i o profille çağırır.
 *
 * @param items öğe listesi
 * @param profiles profil listesi; ilk öğesi odak için kullanılır
 * @param firstFocus ilk profile bağlanan odak isteyicisi
 * @param onPicked profil seçildiğinde çağrılır
 */
public class ProfilePickerScreenProfilePickerScreenInvokeInlinedItemsDefaultClosure2x1x1x1x4(
    private val items: List<*>,
    private val profiles: List<*>,
    private val firstFocus: FocusRequester,
    private val onPicked: (HushProfile) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val profile = items[index] as HushProfile
        val onFocus = if (profile.id == (profiles.first() as HushProfile).id) Modifier.focusRequester(firstFocus) else Modifier
        val onClick = remember(onPicked, profile) { { onPicked(profile) } }
        ProfileTile(profile, onFocus, onClick)
    }
}
