package com.dortatra.tv.mobile

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

/**
 * Pointer handler for the preview surface. Restricted suspend calls on the
 * pointer scope need an extension receiver, so the work is delegated to a
 * lambda that runs [awaitPreviewGestures].
 */
internal class MobileLiveHubScreenMobilePreviewSurfaceClosure3x1x1(
    view: View,
    onPinchFullscreen: () -> Unit,
    flipThresholdPx: Float,
    onSwipeUp: () -> Unit,
    onSwipeDown: () -> Unit,
    flipDirectionHint: MutableState<String>,
) {
    /** The gesture loop, for awaitEachGesture. */
    val handler: suspend AwaitPointerEventScope.() -> Unit = previewGestureHandler(
        view,
        onPinchFullscreen,
        flipThresholdPx,
        onSwipeUp,
        onSwipeDown,
        flipDirectionHint,
    )
}

private fun previewGestureHandler(
    view: View,
    onPinchFullscreen: () -> Unit,
    flipThresholdPx: Float,
    onSwipeUp: () -> Unit,
    onSwipeDown: () -> Unit,
    flipDirectionHint: MutableState<String>,
): suspend AwaitPointerEventScope.() -> Unit = {
    awaitPreviewGestures(view, onPinchFullscreen, flipThresholdPx, onSwipeUp, onSwipeDown, flipDirectionHint)
}

/**
 * Preview-area gestures that do not consume plain taps.
 * A pinch spreading out past 1.25x → [onPinchFullscreen].
 * A vertical swipe past [flipThresholdPx] → [onSwipeUp] / [onSwipeDown], with the
 * direction recorded in [flipDirectionHint].
 */
internal suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.awaitPreviewGestures(
    view: android.view.View,
    onPinchFullscreen: () -> Unit,
    flipThresholdPx: Float,
    onSwipeUp: () -> Unit,
    onSwipeDown: () -> Unit,
    flipDirectionHint: androidx.compose.runtime.MutableState<String>,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    var totalY = 0f
    var totalX = 0f
    var zoom = 1f
    var pinching = false
    var consumed = false

    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val pressed = event.changes.count { it.pressed }
        if (pressed >= 2) pinching = true
        if (pinching) {
            val z = event.calculateZoom()
            if (z > 0f) zoom *= z
            event.changes.forEach { it.consume() }
            if (zoom >= 1.25f) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                onPinchFullscreen()
                awaitRelease(event)
                return
            }
            consumed = true
        } else {
            val c = event.changes.firstOrNull { it.id == down.id } ?: event.changes.firstOrNull()
            if (c != null) {
                val p = c.positionChange()
                totalY += p.y
                totalX += p.x
                // Treat as a swipe once the gesture leans clearly vertical.
                if (kotlin.math.abs(totalY) > flipThresholdPx * 0.3f &&
                    kotlin.math.abs(totalY) > kotlin.math.abs(totalX)
                ) {
                    c.consume()
                    consumed = true
                }
                if (kotlin.math.abs(totalY) >= flipThresholdPx) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    if (totalY < 0) {
                        flipDirectionHint.value = "UP"
                        onSwipeUp()
                    } else {
                        flipDirectionHint.value = "DOWN"
                        onSwipeDown()
                    }
                    awaitRelease(event)
                    return
                }
            }
        }
        // Gesture ends once every pointer lifts.
        if (event.changes.none { it.pressed }) break
    }
    if (!consumed && !pinching) abs(totalY)
}

/** Consumes events until every pointer is up; returns at once if [event] has none pressed. */
private suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.awaitRelease(event: PointerEvent) {
    while (event.changes.any { it.pressed }) {
        val ev = awaitPointerEvent(PointerEventPass.Main)
        ev.changes.forEach { it.consume() }
        if (ev.changes.none { it.pressed }) break
    }
}
