/*
 * Turns a list index into a content-type value by passing the hit stored at that index in items to
 * contentType.
 */
package com.dortatra.tv.ui.requests

import kotlin.jvm.internal.Lambda

@Suppress("PLUGIN_WARNING")
internal class TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x3(
  private val contentType: (TmdbHitWithLibrary) -> Any?,
  private val items: List<TmdbHitWithLibrary>
) : Lambda<Any?>(1), Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
