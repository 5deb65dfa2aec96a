package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        // Kapsam ve dizin için değişiklik bitleri
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(699646206, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)")
        }
        val avatar = items[index] as HushAvatar
        composer.startReplaceGroup(399533286)
        val tmpVal = avatar.id == selected
        composer.startReplaceGroup(-1511128778)
        val invalid = composer.changed(onPick) or composer.changed(avatar)
        val remembered = composer.rememberedValue()
        val value = if (invalid || remembered === Composer.Empty) {
            val it: () -> Unit = { onPick(avatar.id) }
            composer.updateRememberedValue(it)
            it
        } else remembered
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        AvatarSelectorTile(avatar, tmpVal, value as () -> Unit, composer, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
