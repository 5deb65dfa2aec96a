/*
 * Renders a D-pad-driven on-screen keyboard: rows of character keys taken from either the letter
 * or the symbol table, followed by a row of utility keys. Every key is a KeyCap, which tracks its
 * own focus to choose its colors and turns a confirm-key press into its onPress call. Character
 * keys send their lowercase character to onKey. Space, backspace and clear send the KEY_SPACE,
 * KEY_BACKSPACE and KEY_CLEAR strings, so the caller compares against these constants to tell
 * edits apart from typed text. The layout toggle only changes local state and never reaches onKey.
 */
package com.dortatra.tv.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backspace
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SpaceBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.inter

/**
 * These are the strings onKey receives for the editing keys; none of them appears in LETTER_ROWS
 * or NUMBER_ROWS, so a character key never produces one of them.
 */
const val KEY_BACKSPACE = "⌫"
const val KEY_CLEAR = "×"
const val KEY_SPACE = " "

/**
 * Each inner list becomes one centered Row; characters are stored lowercase and only the displayed
 * label is uppercased.
 */
private val LETTER_ROWS = listOf(
    "qwertyuiop".toList(),
    "asdfghjkl".toList(),
    "zxcvbnm".toList(),
)

/**
 * Symbol layout shown after pressing "123"; its rows hold 10, 9 and 9 keys.
 */
private val NUMBER_ROWS = listOf(
    "1234567890".toList(),
    "-.,!?'\":;".toList(),
    "@#&()/+_*".toList(),
)

/**
 * A focusable, D-pad-driven keyboard. Keys react to Enter, D-pad center and
 * numpad Enter through onPreviewKeyEvent.
 */
@Composable
fun TVOnScreenKeyboard(
    onKey: (String) -> Unit,
    modifier: Modifier = Modifier,
    initialFocus: FocusRequester? = null,
    compact: Boolean = false,
    /** When set, a "Done / Hide keyboard" key is shown that calls this handler. */
    onDone: (() -> Unit)? = null,
) {
    // remember keeps the chosen layout across recompositions, but it starts again at LETTERS when
    // the keyboard re-enters composition.
    var layoutMode by remember { mutableStateOf(LayoutMode.LETTERS) }

    // Sizes are plain Int dp counts because KeyCap applies .dp itself; compact shrinks every
    // dimension.
    val keySize = if (compact) 44 else 56
    val keyGap = if (compact) 6.dp else 8.dp
    val rowGap = if (compact) 8.dp else 10.dp
    val hPadding = if (compact) 12.dp else 24.dp
    val vPadding = if (compact) 12.dp else 20.dp
    // Equal to keySize, so character keys are square. Worked example for the full layout: the top
    // letter row is 10 × 56 + 9 × 8 = 632 dp of keys, plus 2 × 24 padding, giving 680 dp.
    val letterKeyWidth = if (compact) 44 else 56
    val utilKeyWidth = if (compact) 64 else 80
    val spaceKeyWidth = if (compact) 220 else 320

    val rows = when (layoutMode) {
        LayoutMode.LETTERS -> LETTER_ROWS
        LayoutMode.NUMBERS -> NUMBER_ROWS
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Color(0x10FFFFFF),
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = hPadding, vertical = vPadding),
        verticalArrangement = Arrangement.spacedBy(rowGap)
    ) {
        // Only the first key of the first row gets initialFocus, which is Q in LETTERS and 1 in
        // NUMBERS. A caller can therefore focus the keyboard through that one requester.
        rows.forEachIndexed { rowIndex, rowChars ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(keyGap, Alignment.CenterHorizontally)
            ) {
                // The label is uppercased for display, but onPress forwards the original lowercase
                // character.
                rowChars.forEachIndexed { colIndex, ch ->
                    KeyCap(
                        label = ch.toString().uppercase(),
                        width = letterKeyWidth,
                        keyHeight = keySize,
                        focusRequester = if (rowIndex == 0 && colIndex == 0) initialFocus else null,
                        onPress = { onKey(ch.toString()) }
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(keyGap, Alignment.CenterHorizontally)
        ) {
            // The label names the layout the key switches to, not the current one.
            KeyCap(
                label = when (layoutMode) {
                    LayoutMode.LETTERS -> "123"
                    LayoutMode.NUMBERS -> "ABC"
                },
                width = utilKeyWidth,
                keyHeight = keySize,
                onPress = {
                    layoutMode = when (layoutMode) {
                        LayoutMode.LETTERS -> LayoutMode.NUMBERS
                        LayoutMode.NUMBERS -> LayoutMode.LETTERS
                    }
                }
            )
            KeyCap(
                icon = Icons.Default.SpaceBar,
                width = spaceKeyWidth,
                keyHeight = keySize,
                onPress = { onKey(KEY_SPACE) }
            )
            KeyCap(
                icon = Icons.Default.Backspace,
                width = utilKeyWidth,
                keyHeight = keySize,
                onPress = { onKey(KEY_BACKSPACE) }
            )
            KeyCap(
                icon = Icons.Default.Close,
                width = utilKeyWidth,
                keyHeight = keySize,
                onPress = { onKey(KEY_CLEAR) }
            )
            // The hide key exists only when onDone is supplied, and pressing it calls onDone
            // directly instead of onKey.
            if (onDone != null) {
                KeyCap(
                    label = null,
                    icon = Icons.Default.KeyboardArrowDown,
                    width = if (compact) 100 else 140,
                    keyHeight = keySize,
                    onPress = onDone
                )
            }
        }
    }
}

@Composable
private fun KeyCap(
    label: String? = null,
    icon: ImageVector? = null,
    width: Int = 56,
    keyHeight: Int = 56,
    focusRequester: FocusRequester? = null,
    onPress: () -> Unit,
) {
    // Set by onFocusChanged below; it drives the background, border and text colors of this key.
    var isFocused by remember { mutableStateOf(false) }

    val bgColor = if (isFocused) cyan.copy(alpha = 0.85f)
                  else surfaceNavy
    val borderColor = if (isFocused) cyan
                      else Color(0x33FFFFFF)

    val baseModifier = Modifier
        .size(width.dp, keyHeight.dp)
        .background(bgColor, RoundedCornerShape(8.dp))
        .border(
            width = if (isFocused) 2.dp else 1.dp,
            color = borderColor,
            shape = RoundedCornerShape(8.dp)
        )

    // The requester is attached only when one is passed, so a caller's requestFocus lands on this
    // exact key.
    val focusModifier = if (focusRequester != null) {
        baseModifier.focusRequester(focusRequester)
    } else {
        baseModifier
    }

    val interactionSource = remember { MutableInteractionSource() }

    // onFocusChanged sits before focusable in the chain, so it reports the focus state of this
    // key's own focus target.
    Box(
        modifier = focusModifier
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(interactionSource = interactionSource)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                ) {
                    // Returning true consumes the event. Every other key returns false, so D-pad
                    // arrows still move focus between keys.
                    onPress()
                    true
                } else {
                    false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Dark text on the cyan focused background, white on the navy unfocused one.
        val textColor = if (isFocused) Color(0xFF05080F) else Color.White
        // If both an icon and a label are given, the icon wins; with neither, the key is drawn
        // empty.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = textColor
            )
        } else if (label != null) {
            Text(
                text = label,
                color = textColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = inter
            )
        }
    }
}
