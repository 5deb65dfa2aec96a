package com.dortatra.tv.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/** Combines clickable + onKeyEvent so Enter / D-pad center fires onClick
 *  on key-up and the key event is consumed. */
@Composable
fun Modifier.clickableWithEnter(onClick: () -> Unit): Modifier {
  // Remembered so the InteractionSource stays stable across recompositions.
  val interactionSource = androidx.compose.runtime.remember {
    androidx.compose.foundation.interaction.MutableInteractionSource()
  }
  val handleEnter: (androidx.compose.ui.input.key.KeyEvent) -> Boolean = { e ->
    if (e.type == KeyEventType.KeyUp &&
        (e.key == Key.Enter || e.key == Key.DirectionCenter || e.key == Key.NumPadEnter)
    ) {
      onClick(); true
    } else false
  }
  return onKeyEvent(handleEnter)
    .clickable(
      interactionSource = interactionSource,
      indication = null,
      onClick = onClick
    )
}

/** Same as [clickableWithEnter] but ALSO fires [onLongPress] on
 *  long-Enter (OK held) on the D-pad or a pointer long-click.
 *  Pointer: combinedClickable backs onLongClick.
 *  D-pad: we tap onKeyEvent for the Enter DOWN/UP pair; if the gap is at
 *  least 700 ms it's a long press and onLongPress fires on key-up. The
 *  Android `Menu` key is treated as a long-press shortcut. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.clickableWithEnterAndLongPress(
  onClick: () -> Unit,
  onLongPress: () -> Unit
): Modifier {
  val interactionSource = androidx.compose.runtime.remember {
    androidx.compose.foundation.interaction.MutableInteractionSource()
  }
  val dpadDownAt = androidx.compose.runtime.remember { ArrayDeque<Long>() }
  val handleKey: (androidx.compose.ui.input.key.KeyEvent) -> Boolean = { e ->
    when {
      (e.key == Key.Enter || e.key == Key.DirectionCenter || e.key == Key.NumPadEnter) &&
        e.type == KeyEventType.KeyDown -> {
          if (dpadDownAt.isEmpty()) dpadDownAt.addLast(System.currentTimeMillis())
          true
        }
      (e.key == Key.Enter || e.key == Key.DirectionCenter || e.key == Key.NumPadEnter) &&
        e.type == KeyEventType.KeyUp -> {
          val downAt = dpadDownAt.removeLastOrNull()
          val held = if (downAt != null) System.currentTimeMillis() - downAt else 0L
          // Held for at least 700 ms counts as a long press.
          if (held >= 700L) onLongPress() else onClick()
          true
        }
      (e.type == KeyEventType.KeyUp && e.key == Key.Menu) -> { onLongPress(); true }
      else -> false
    }
  }
  return onKeyEvent(handleKey)
    .combinedClickable(
      interactionSource = interactionSource,
      indication = null,
      onClick = onClick,
      onLongClick = onLongPress
    )
}
