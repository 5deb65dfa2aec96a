/*
 * Draws one lazy-list row: it takes the hit at the given index, builds the pick handler from that
 * hit plus the captured callbacks, coroutine scope, context and playlist id, then hands both to
 * TmdbHitRow together with type.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dortatra.tv.data.LibraryIndex
import kotlinx.coroutines.CoroutineScope

// Row content for one TMDB hit; the pick action is remembered per hit and its inputs.
internal class TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x4(
  private val items: List<TmdbHitWithLibrary>,
  private val type: String,
  private val onPicked: (TmdbPick) -> Unit,
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val playlistId: String,
  private val onAlreadyAvailable: (LibraryIndex.Entry) -> Unit
) {
  @Composable
  operator fun invoke(it: LazyItemScope, index: Int) {
    val hit = items[index]
    // The LazyItemScope is a key too, so a new item scope gets a new handler even when the hit is
    // unchanged.
    val onPick = remember(hit, it, type, onPicked, scope, ctx, playlistId, onAlreadyAvailable) {
      TmdbPickerPhaseTmdbPickerPhaseClosure5x2x4x1x2x1x1(hit, it, type, onPicked, scope, onAlreadyAvailable, ctx, playlistId)
    }
    TmdbHitRow(
      hit = hit,
      onPick = onPick,
      type = type,
    )
  }
}
