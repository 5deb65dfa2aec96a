/*
 * Groups static forwarders named m that callers tell apart only by parameter types. Each m
 * overload but one passes its arguments unchanged to a single platform constructor and returns the
 * new object. The one exception writes locales into an existing AndroidTextPaint. No state is kept
 * between calls, so they can run in any order, and @JvmStatic makes them plain static methods when
 * called from Java.
 */
package androidx.compose.ui.text.android

import android.app.job.JobWorkItem
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.fonts.FontVariationAxis
import android.graphics.text.LineBreakConfig
import android.os.LocaleList
import android.text.BoringLayout
import android.text.GraphemeClusterSegmentFinder
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.LocaleSpan
import android.view.ScrollCaptureCallback
import android.view.ScrollCaptureTarget
import android.view.View
import androidx.compose.ui.text.platform.AndroidTextPaint
import java.io.File
import java.io.FileDescriptor

object `Paint29$$ExternalSyntheticApiModelOutline0` {
  @JvmStatic
  fun m(intent: Intent): JobWorkItem = JobWorkItem(intent)

  @JvmStatic
  fun m(manager: AssetManager, path: String): Typeface.Builder =
    Typeface.Builder(manager, path)

  @JvmStatic
  fun m(path: File): Typeface.Builder = Typeface.Builder(path)

  @JvmStatic
  fun m(fd: FileDescriptor): Typeface.Builder = Typeface.Builder(fd)

  @JvmStatic
  fun m(tag: String, styleValue: Float): FontVariationAxis =
    FontVariationAxis(tag, styleValue)

  @JvmStatic
  fun m(): LineBreakConfig.Builder = LineBreakConfig.Builder()

  /**
   * All eleven arguments go through in the same order. A null ellipsize is accepted as-is, and the
   * final useFallbackLineSpacing flag selects the constructor form that takes it.
   */
  @JvmStatic
  fun m(
    source: CharSequence,
    paint: TextPaint,
    outerWidth: Int,
    align: Layout.Alignment,
    spacingMult: Float,
    spacingAdd: Float,
    metrics: BoringLayout.Metrics,
    includePad: Boolean,
    ellipsize: TextUtils.TruncateAt?,
    ellipsizedWidth: Int,
    useFallbackLineSpacing: Boolean
  ): BoringLayout = BoringLayout(
    source,
    paint,
    outerWidth,
    align,
    spacingMult,
    spacingAdd,
    metrics,
    includePad,
    ellipsize,
    ellipsizedWidth,
    useFallbackLineSpacing
  )

  @JvmStatic
  fun m(text: CharSequence, paint: TextPaint): GraphemeClusterSegmentFinder =
    GraphemeClusterSegmentFinder(text, paint)

  @JvmStatic
  fun m(locales: LocaleList): LocaleSpan =
    LocaleSpan(locales)

  @JvmStatic
  fun m(
    containingView: View,
    hint: Rect,
    positionInWindow: Point,
    callback: ScrollCaptureCallback
  ): ScrollCaptureTarget = ScrollCaptureTarget(
    containingView,
    hint,
    positionInWindow,
    callback
  )

  @JvmStatic
  fun m_2() {}

  /**
   * The paint is changed in place and nothing is returned, so every later measurement with the
   * same paint uses these locales. Being internal, only code in this module can call it.
   */
  @JvmStatic
  internal fun m(paint: AndroidTextPaint, locales: LocaleList) {
    paint.setTextLocales(locales)
  }

  @JvmStatic
  fun `m$1`() {}

  @JvmStatic
  fun `m$2`() {}
}
