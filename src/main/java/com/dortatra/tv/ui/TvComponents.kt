/*
 * Gives TV screens a focus-styling modifier for remote navigation and a two-colour text wordmark.
 * tvFocusable keeps a per-use focused flag, updated by onFocusChanged, and draws a cyan fill and
 * border while focused. Otherwise it draws a transparent fill and a plain border. An optional
 * FocusRequester lets callers move focus there from code.
 */
package com.dortatra.tv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.cyanFocusBg
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.unfocusedBorder

fun Modifier.tvFocusable(
    scaleOnFocus: Float = 1.0f,
    shape: Shape = RoundedCornerShape(12.dp),
    fillOnFocus: Boolean = true,
    focusRequester: FocusRequester? = null
): Modifier = composed {
    // composed gives each element its own remembered flag; each focus change writes it and
    // triggers recomposition with the new colours.
    var focused by remember { mutableStateOf(false) }
    // Order matters: onFocusChanged and focusRequester must come before focusable so they attach
    // to that focus target, and background and border sit outermost.
    this
        .background(if (focused && fillOnFocus) cyanFocusBg else Color.Transparent, shape)
        .border(2.dp, if (focused) cyan else unfocusedBorder, shape)
        .onFocusChanged { focused = it.isFocused }
        .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
        .focusable()
}

@Composable
fun DortaTraLogo(
    fontSize: TextUnit = 48.sp,
    modifier: Modifier = Modifier
) {
    // Tight tracking that scales with the font size
    val letterSpacing = (-0.03f * fontSize.value).sp
    // At the default 48.sp the tracking is -0.03 × 48 = -1.44.sp, shared by both segments.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "hush",
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            letterSpacing = letterSpacing
        )
        // Same size and weight as the white segment, so only the colour differs across the
        // wordmark.
        Text(
            text = "tv.",
            color = cyan,
            fontSize = fontSize,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            letterSpacing = letterSpacing
        )
    }
}
