/*
 * Intercepts back presses on a Compose screen and asks for confirmation before finishing the host
 * activity. ExitConfirmBackHandler keeps an open flag: the BackHandler sets it, and dismissing the
 * dialog or pressing Cancel or Exit clears it. While the flag is true, an AlertDialog shows two
 * DialogChip buttons. A single FocusRequester is attached only to the Exit chip, and a delayed
 * effect moves focus to it once the dialog appears. Each DialogChip tracks its own focus state to
 * choose its colours and border width, and runs its action through clickableWithEnter.
 */
package com.dortatra.tv.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import kotlinx.coroutines.delay

/**
 * Back-press confirmation dialog.
 *
 * Installs an always-enabled [BackHandler]; every back press that reaches
 * it opens the dialog instead of finishing the activity. "Exit" closes the
 * app, "Cancel" or dismissing the dialog keeps it open.
 */
@Composable
fun ExitConfirmBackHandler() {
  val ctx = LocalContext.current
  // The flag survives recomposition but is not saved, so the dialog starts closed again whenever
  // this composable re-enters composition.
  val open = remember { mutableStateOf(false) }
  val focus = remember { FocusRequester() }

  BackHandler(enabled = true) { open.value = true }

  if (open.value) {
    // Keyed on Unit, this effect starts each time the dialog enters composition and is cancelled
    // when the flag goes false.
    LaunchedEffect(Unit) {
      // Give the dialog a moment to attach before moving focus to Exit.
      delay(120)
      // runCatching stops a failed request, such as one made before the requester is attached,
      // from throwing out of the effect.
      runCatching { focus.requestFocus() }
    }
    val shape = RoundedCornerShape(16.dp)
    AlertDialog(
      onDismissRequest = { open.value = false },
      title = {
        Text(
          "Exit Hush TV?",
          color = Color.White,
          fontWeight = FontWeight.Black,
          fontSize = 20.sp,
        )
      },
      text = {
        Text(
          "Press Exit to close the app, or Cancel to stay.",
          color = Color(0xFFCFCFD5),
          fontSize = 14.sp,
        )
      },
      confirmButton = {
        Row(
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.End,
          modifier = Modifier.fillMaxWidth(),
        ) {
          DialogChip(
            label = "Cancel",
            primary = false,
            onClick = { open.value = false },
          )
          Spacer(Modifier.width(10.dp))
          // Only this chip receives the FocusRequester, so it is the one that takes initial focus.
          // finish() runs only when the context is an Activity; otherwise Exit just closes the
          // dialog.
          DialogChip(
            label = "Exit",
            primary = true,
            focusRequester = focus,
            onClick = {
              open.value = false
              (ctx as? android.app.Activity)?.finish()
            },
          )
        }
      },
      shape = shape,
      containerColor = Color(0xFF0B1424),
    )
  }
}

@Composable
private fun DialogChip(
  label: String,
  primary: Boolean,
  onClick: () -> Unit,
  focusRequester: FocusRequester? = null,
) {
  val focused = remember { mutableStateOf(false) }
  val shape = RoundedCornerShape(10.dp)
  // The colour depends on role first, then focus. For example, a focused Exit chip is cyan with
  // near-black text, while an unfocused Cancel chip stays dark with light text.
  val bg = when {
    primary && focused.value -> cyan
    primary -> Color(0xFF1E3A8A)
    focused.value -> Color(0xFF1E293B)
    else -> Color(0xFF111827)
  }
  val fg = when {
    primary && focused.value -> Color(0xFF05080F)
    primary -> Color.White
    focused.value -> Color.White
    else -> Color(0xFFE2E8F0)
  }
  // A primary chip keeps its cyan border whether or not it is focused, and focus only widens the
  // border from 1dp to 2dp.
  val border = when {
    primary -> cyan
    focused.value -> Color(0xFF3B82F6)
    else -> Color(0x33FFFFFF)
  }
  // focusRequester and onFocusChanged sit before focusable, so both act on this chip's own focus
  // target; onFocusChanged feeds the flag that drives the colours above.
  Column(
    modifier = Modifier
      .height(44.dp)
      .background(bg, shape)
      .border(
        width = if (focused.value) 2.dp else 1.dp,
        color = border,
        shape = shape,
      )
      .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
      .onFocusChanged { focused.value = it.isFocused }
      .focusable()
      .clickableWithEnter(onClick = onClick)
      .padding(horizontal = 18.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      label,
      color = fg,
      fontSize = 13.sp,
      fontWeight = FontWeight.Black,
      letterSpacing = 0.6.sp,
    )
  }
}
