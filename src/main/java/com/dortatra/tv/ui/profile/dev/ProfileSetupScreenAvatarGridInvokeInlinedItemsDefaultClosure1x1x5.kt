package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dortatra.tv.data.HushAvatar

/**
 * Avatar ızgarasının öğe içeriği: dizindeki avatarı [AvatarSelectorTile] ile çizer. Kimliği
 * [selected] ile aynıysa seçili gösterilir; tıklama [onPick]'e avatarın kimliğini verir.
 *
 * @param items öğe listesi
 * @param selected seçili avatarın kimliği
 * @param onPick avatar seçildiğinde kimliğiyle çağrılır
 */
public class ProfileSetupScreenAvatarGridInvokeInlinedItemsDefaultClosure1x1x5(
    private val items: List<*>,
    private val selected: String,
    private val onPick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val avatar = items[index] as HushAvatar
        val onClick = remember(onPick, avatar) { { onPick(avatar.id) } }
        AvatarSelectorTile(avatar, avatar.id == selected, onClick)
    }
}
