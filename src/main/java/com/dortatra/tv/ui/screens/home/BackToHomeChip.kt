/*
 * Draws a focusable row with a home icon and the label "Home", sending clicks, preview key events
 * and key events to one remembered callback; a remembered focus flag picks the shared tint.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.tvFocusable

/**
 * "Home" chip at the top of the browse screens: Enter, a click or BACK while it has focus goes back
 * to `menu/{playlistId}` (the entry is kept and reused). Cyan while focused.
 */
@Composable
fun BackToHomeChip(
    nav: NavController,
    playlistId: String,
    focusRequester: FocusRequester? = null,
) {
    // Keyed on nav and playlistId, so clickable, the preview handler and EnterKeyHandler share one
    // instance, rebuilt only when either key changes.
    val onBack = remember(nav, playlistId) { BackToHomeChipBackToHomeChipOnBackClosure1x1(nav, playlistId) }
    // Starts false with no key; it is handed to the onFocusChanged closure and read for the tint.
    val focused = remember { mutableStateOf(false) }
    // Reading focused.value here recomposes the chip on focus change, so icon and text switch
    // colour together.
    val tint = if (focused.value) cyan else textPrimary
    // The preview handler precedes onKeyEvent, so it sees each key first; padding comes after
    // clickable, so the 14 by 8 dp inset stays clickable.
    Row(
        modifier = Modifier
            .onFocusChanged(BackToHomeChipBackToHomeChipClosure3x1(focused))
            .onPreviewKeyEvent(BackToHomeChipBackToHomeChipClosure4x1(onBack))
            .onKeyEvent(EnterKeyHandler(onBack))
            .tvFocusable(shape = RoundedCornerShape(20.dp), focusRequester = focusRequester)
            .clickable(onClick = onBack)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Null description leaves the Text label to name the chip.
        Icon(Icons.Filled.Home, contentDescription = null, tint = tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        Text("Home", color = tint, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
    }
}
