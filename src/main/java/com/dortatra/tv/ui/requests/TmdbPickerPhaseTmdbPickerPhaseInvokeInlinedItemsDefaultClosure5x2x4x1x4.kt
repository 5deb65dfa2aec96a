package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

// Row content for one TMDB hit; the pick action is remembered per hit and its inputs.
@Suppress("PLUGIN_WARNING")
class TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x4(
  private val items: List<TmdbHitWithLibrary>,
  private val type: String,
  private val onPicked: (String?) -> Unit,
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val playlistId: String,
  private val onAlreadyAvailable: (TmdbHitWithLibrary) -> Unit
) : Lambda<Unit>(4),
  Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    it: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    var changed = changed
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    if (changed and 0x6 == 0) {
      changed = changed or if (composer.changed(it)) 0x4 else 0x2
    }
    if (changed and 0x30 == 0) {
      changed = changed or if (composer.changed(index)) 0x20 else 0x10
    }
    if (changed and 0x93 == 0x92 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          -0x25b7f321,
          changed,
          -0x1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
        )
      }
      val hit = items[index]
      composer.startReplaceGroup(0x5e7f4cdb)
      composer.startReplaceGroup(-0x4f883664)
      val value =
        composer.changed(hit) or (changed and 0xe xor 0x6 > 0x4 && composer.changed(it) || changed and 0x6 == 0x4) or composer.changed(type) or composer.changed(onPicked) or composer.changedInstance(scope) or composer.changedInstance(ctx) or composer.changed(playlistId) or composer.changed(onAlreadyAvailable)
      val rememberedValue = composer.rememberedValue()
      val onPick = if (value || rememberedValue === Composer.Empty) {
        val obj =
          TmdbPickerPhaseTmdbPickerPhaseClosure5x2x4x1x2x1x1(hit, it, type, onPicked, scope, onAlreadyAvailable, ctx, playlistId)
        composer.updateRememberedValue(obj)
        obj
      } else {
        rememberedValue
      }
      composer.endReplaceGroup()
      TmdbHitRow(
        hit = hit,
        onPick = onPick as () -> Unit,
        type = type,
        composer = composer,
        changed = 0x0
      )
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
