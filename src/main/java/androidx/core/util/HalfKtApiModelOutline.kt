/*
 * Exposes static m overloads for text precomputation parameters, content-insertion info and
 * window-inset animation, chosen by parameter types. Each m overload builds a new object from its
 * arguments and stores nothing between calls.
 */
package androidx.core.util

import android.content.ClipData
import android.graphics.Insets
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.ContentInfo
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.animation.Interpolator

object `HalfKt$$ExternalSyntheticApiModelOutline0` {
  @JvmStatic
  fun m(paint: TextPaint): PrecomputedText.Params.Builder =
    PrecomputedText.Params.Builder(paint)

  @JvmStatic
  fun m(
    clip: ClipData,
    source: Int
  ): ContentInfo.Builder = ContentInfo.Builder(clip, source)

  /**
   * Seeds the builder from an existing ContentInfo, unlike the clip-and-source overload above.
   */
  @JvmStatic
  fun m(
    contentInfo: ContentInfo
  ): ContentInfo.Builder = ContentInfo.Builder(contentInfo)

  @JvmStatic
  fun m(): WindowInsets.Builder = WindowInsets.Builder()

  @JvmStatic
  fun m(
    lowerBound: Insets,
    upperBound: Insets
  ): WindowInsetsAnimation.Bounds = WindowInsetsAnimation
    .Bounds(
        lowerBound,
        upperBound
    )

  /**
   * A null interpolator is passed through unchanged, along with the type mask and the duration in
   * milliseconds.
   */
  @JvmStatic
  fun m(
    typeMask: Int,
    interpolator: Interpolator?,
    durationMillis: Long
  ): WindowInsetsAnimation = WindowInsetsAnimation(
      typeMask,
      interpolator,
      durationMillis
  )

  @JvmStatic
  fun m_2() {}

  @JvmStatic
  fun `m$1`() {}
}
