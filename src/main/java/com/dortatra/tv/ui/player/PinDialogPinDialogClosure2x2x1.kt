/*
 * Draws the body of a PIN entry dialog: a lock icon, a heading, four progress dots, an optional
 * error line and a number pad. The heading, dots and error are read from the caller's MutableState
 * holders and the entered string, so they redraw when those change. The same holders go to three
 * callback objects handed to NumberPad, so key presses feed back into the state this content
 * reads.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textSecondary

/**
 * Holds the dialog's state holders and callbacks; first, second, askingSecond and error belong to
 * the caller and are only read here or passed on.
 */
internal class PinDialogPinDialogClosure2x2x1(
    private val title: String,
    private val current: String,
    private val askingSecond: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val second: MutableState<String>,
    private val first: MutableState<String>,
    private val mode: PinMode,
    private val verifyPin: ((String) -> Boolean)?,
    private val onSuccess: (String) -> Unit,
) {
    val content: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(28.dp), tint = cyan)
        Spacer(Modifier.height(10.dp))
        // While askingSecond is true the heading becomes the confirmation prompt; otherwise the
        // caller's title is shown.
        Text(
            text = if (askingSecond.value) "Confirm new PIN" else title,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(14.dp))
        // With current = "12", dots 0 and 1 are filled and dots 2 and 3 are not; a string of four
        // or more characters fills all four.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // One dot per PIN digit, filled for digits already entered
            repeat(4) { i ->
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .background(
                            if (i < current.length) cyan else Color(0x22FFFFFF),
                            CircleShape,
                        )
                        .border(1.dp, cyan.copy(alpha = 0.33f), CircleShape),
                )
            }
        }
        Spacer(Modifier.height(14.dp))
        // The error text and its spacer appear only when error holds a non-null message.
        error.value?.let {
            Text(it, color = red, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
        }
        // Remembered without keys, so one object is reused across recompositions; it holds the
        // MutableState holders, not their values.
        val onDigit = remember { PinDialogPinDialogClosure2x2x1x1x3x1(error, askingSecond, second, first) }
        val onSubmit = remember { PinDialogPinDialogClosure2x2x1x1x4x1(error, askingSecond, second, first) }
        // Keyed on current so a new object is built whenever the entered string changes, because
        // it captures current as a plain String.
        val onReset = remember(current) { PinDialogPinDialogClosure2x2x1x1x5x1(current, mode, verifyPin, onSuccess, error, askingSecond, second, first) }
        NumberPad(onDigit, onSubmit, onReset)
        Spacer(Modifier.height(8.dp))
        Text("Use the remote arrows + OK", color = textSecondary, fontSize = 11.sp)
    }
    }
}
