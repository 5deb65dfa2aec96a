/*
 * Shows a modal four-digit PIN pad that either checks one entry or takes a new PIN and then asks
 * for it again. The dialog keeps four remembered states: the first entry, the second entry,
 * whether the second is being asked for, and the error text. It passes them to the top-level
 * helpers. pushPinDigit and popPinDigit edit whichever entry is current, and submitPin decides
 * what OK does. Digits come from the on-screen NumberPad or from the key handler on the dialog's
 * box, and both paths go through the same helpers, so edits and errors follow one set of rules.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan

/**
 * Caps both entries: pushPinDigit ignores digits past this length, and submitPin refuses anything
 * shorter.
 */
private const val PIN_LENGTH = 4

/**
 * The parental PIN pad. [PinMode.Verify] checks the entry with [verifyPin]; [PinMode.SetNew] asks for a new PIN
 * twice. [onSuccess] gets the PIN once accepted; BACK calls [onDismiss].
 */
@Composable
fun PinDialog(
    mode: PinMode,
    subtitle: String? = null,
    onDismiss: () -> Unit,
    onSuccess: (String) -> Unit,
    verifyPin: ((String) -> Boolean)? = null,
) {
    // These remembered states outlive recomposition but are dropped when the dialog leaves
    // composition, so each opening starts with empty entries and no error.
    val first = remember { mutableStateOf("") }
    val second = remember { mutableStateOf("") }
    val askingSecond = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // A caller's subtitle replaces the default title in both modes, including during the
    // confirmation step.
    val title = subtitle ?: if (mode == PinMode.SetNew) "Choose a 4-digit PIN" else "Enter PIN"
    // The digits shown and submitted are the confirmation once askingSecond is set, otherwise the
    // first entry. This is recomputed on each recomposition, so it follows the helpers' writes.
    val current = if (askingSecond.value) second.value else first.value
    Dialog(onDismissRequest = onDismiss) {
        Box(
            Modifier
                .background(Color(0xF20A0F1A), RoundedCornerShape(16.dp))
                .border(1.dp, cyan.copy(alpha = 0.33f), RoundedCornerShape(16.dp))
                .onPreviewKeyEvent(PinDialogPinDialogClosure2x1x1(onDismiss, error, askingSecond, second, first)),
        ) {
            // The dialog body is built from the title, the current entry, all four states and the
            // callbacks, and is then composed inside the box.
            PinDialogPinDialogClosure2x2x1(title, current, askingSecond, error, second, first, mode, verifyPin, onSuccess)
                .content()
        }
    }
}

/** Adds [digit] to the entry being typed (the confirmation once asked for), up to four digits. */
internal fun pushPinDigit(
    error: MutableState<String?>,
    askingSecond: MutableState<Boolean>,
    second: MutableState<String>,
    first: MutableState<String>,
    digit: String,
) {
    // Every edit clears the previous error, so a message disappears on the next keypress.
    error.value = null
    val entry = if (askingSecond.value) second else first
    // A full entry ignores further digits without any message. For example, with "1234" typed,
    // pressing 5 leaves "1234".
    if (entry.value.length < PIN_LENGTH) entry.value += digit
}

/** Removes the last digit of the entry being typed. */
internal fun popPinDigit(
    error: MutableState<String?>,
    askingSecond: MutableState<Boolean>,
    second: MutableState<String>,
    first: MutableState<String>,
) {
    error.value = null
    val entry = if (askingSecond.value) second else first
    // dropLast on an empty string gives an empty string, so backspace on an empty entry only
    // clears the error.
    entry.value = entry.value.dropLast(1)
}

/**
 * Submits [current]: verified against [verifyPin], or for a new PIN taken once and then confirmed. A wrong or
 * mismatched PIN clears the entry and says why.
 */
internal fun submitPin(
    current: String,
    mode: PinMode,
    verifyPin: ((String) -> Boolean)?,
    onSuccess: (String) -> Unit,
    error: MutableState<String?>,
    askingSecond: MutableState<Boolean>,
    second: MutableState<String>,
    first: MutableState<String>,
) {
    // A short entry changes nothing but the error. For example, "12" followed by OK keeps "12" and
    // shows the message.
    if (current.length < PIN_LENGTH) {
        error.value = "Enter all 4 digits"
        return
    }
    when {
        // When verifyPin is null the comparison with true fails, so every entry counts as wrong. A
        // wrong PIN clears only the first entry.
        mode == PinMode.Verify -> if (verifyPin?.invoke(current) == true) {
            onSuccess(current)
        } else {
            first.value = ""
            error.value = "Wrong PIN"
        }
        // In SetNew mode the first OK only switches to the confirmation step. The first entry is
        // kept so the next OK can compare against it.
        !askingSecond.value -> askingSecond.value = true
        // For example, "1234" confirmed as "1234" calls onSuccess("1234"), while "1234" confirmed
        // as "1243" falls through to the branch below.
        second.value == first.value -> onSuccess(first.value)
        else -> {
            // A mismatch resets both entries and the step, so the user chooses the PIN again from
            // the start.
            first.value = ""
            second.value = ""
            askingSecond.value = false
            error.value = "PINs don't match. Try again."
        }
    }
}

/** A 3×4 pad: digits, ⌫ and OK, the D-pad's way to type a PIN. */
@Composable
internal fun NumberPad(onDigit: (Int) -> Unit, onBackspace: () -> Unit, onConfirm: () -> Unit) {
    val firstKey = remember { FocusRequester() }
    // requestFocus throws if the requester is not yet attached to a node, and runCatching keeps
    // that from crashing the dialog. The Unit key runs this once each time the pad enters
    // composition.
    LaunchedEffect(Unit) { runCatching { firstKey.requestFocus() } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only key 1 carries the requester, so D-pad focus starts at the top-left key.
            PadKey("1", PinDialogNumberPadClosure2x1x1(onDigit), firstKey)
            PadKey("2", PinDialogNumberPadClosure2x2x1(onDigit))
            PadKey("3", PinDialogNumberPadClosure2x3x1(onDigit))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PadKey("4", PinDialogNumberPadClosure3x1x1(onDigit))
            PadKey("5", PinDialogNumberPadClosure3x2x1(onDigit))
            PadKey("6", PinDialogNumberPadClosure3x3x1(onDigit))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PadKey("7", PinDialogNumberPadClosure4x1x1(onDigit))
            PadKey("8", PinDialogNumberPadClosure4x2x1(onDigit))
            PadKey("9", PinDialogNumberPadClosure4x3x1(onDigit))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The bottom row puts backspace left of 0 and OK to its right. Each of these keys
            // calls its own callback rather than onDigit.
            PadKey("⌫", PinDialogNumberPadClosure5x1x1(onBackspace))
            PadKey("0", PinDialogNumberPadClosure5x2x1(onDigit))
            PadKey("OK", PinDialogNumberPadClosure5x3x1(onConfirm))
        }
    }
}

/**
 * One pad key, 64 by 44 dp, that turns cyan with black text while focused. onFocusChanged sits
 * before focusable so it reports this key's own focus, and the optional requester is attached only
 * when given.
 */
@Composable
private fun PadKey(label: String, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .size(width = 64.dp, height = 44.dp)
            .background(if (focused) cyan else Color(0x14FFFFFF), RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (focused) Color.Black else Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
