package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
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
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val profile = items[index] as HushProfile
        composer.startReplaceGroup(1686345787)
        val onFocus = if (profile.id == (profiles.first() as HushProfile).id) Modifier.focusRequester(firstFocus) else Modifier
        composer.startReplaceGroup(1024238884)
        val invalid = composer.changed(onPicked) or composer.changed(profile)
        val remembered = composer.rememberedValue()
        val value = if (invalid || remembered === Composer.Empty) {
            val it: () -> Unit = { onPicked(profile) }
            composer.updateRememberedValue(it)
            it
        } else remembered
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        ProfileTile(profile, onFocus, value as () -> Unit, composer, 0, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
