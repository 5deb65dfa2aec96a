/*
 * Shows a dialog for choosing between the two home layouts, plus the miniatures that illustrate
 * them. LayoutChooserDialog lays out two LayoutOption tiles, each with its own FocusRequester and
 * a pick callback built from onSelect. The pick wrappers receive only onSelect, and the dialog
 * itself calls onDismiss only on a dismiss request. TopBarPreview and SidebarPreview draw the
 * static sketches inside the tiles.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dortatra.tv.ui.theme.borderSlate
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * Picks the TV home layout: "top" (a top bar) or "sidebar" (a left sidebar), each shown with a small
 * preview; the [current] one is marked. On a TV ([isTvInvest]) the current option takes focus when
 * the dialog opens.
 */
@Composable
fun LayoutChooserDialog(
    current: String,
    isTvInvest: Boolean,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered so the same requesters stay attached to their tiles across recompositions and can
    // be targeted by the focus effect below.
    val topFocus = remember { FocusRequester() }
    val sidebarFocus = remember { FocusRequester() }
    // A dismiss request from the Dialog goes straight to onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(surfaceNavy, RoundedCornerShape(16.dp))
                .border(1.dp, borderSlate, RoundedCornerShape(16.dp))
                .padding(28.dp),
        ) {
            Text("Home layout", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Black, fontFamily = inter)
            Spacer(Modifier.height(6.dp))
            Text("Choose how the home menu is laid out.", color = textSecondary, fontSize = 13.sp, fontFamily = inter)
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                // Any value of current other than "sidebar" marks Top Bar as selected, so exactly
                // one tile is marked. remember keyed on onSelect keeps the same wrapper until the
                // caller passes a new callback.
                LayoutOption(
                    label = "Top Bar",
                    selected = current != "sidebar",
                    focusRequester = topFocus,
                    onPick = remember(onSelect) { LayoutTopPick(onSelect) },
                    preview = `ComposableSingletons$LayoutChooserDialogKt`.`lambda-1`,
                )
                LayoutOption(
                    label = "Left Sidebar",
                    selected = current == "sidebar",
                    focusRequester = sidebarFocus,
                    onPick = remember(onSelect) { LayoutSidebarPick(onSelect) },
                    preview = `ComposableSingletons$LayoutChooserDialogKt`.`lambda-2`,
                )
            }
        }
    }
    // LaunchedEffect(Unit) runs once each time this enters composition. runCatching drops any
    // exception from requestFocus, such as one for a requester not yet attached, and focus then
    // stays where it was.
    if (isTvInvest) {
        LaunchedEffect(Unit) {
            // Mirrors the selection rule above: only "sidebar" targets the sidebar tile, and every
            // other value targets Top Bar.
            runCatching { (if (current == "sidebar") sidebarFocus else topFocus).requestFocus() }
        }
    }
}

/**
 * One selectable tile. A released Enter, D-pad center or NumPad Enter goes through
 * EnterKeyHandler, and a click goes through clickable; both call onPick. The focusRequester is
 * handed to tvFocusable so the dialog can move focus onto this tile.
 */
@Composable
private fun LayoutOption(
    label: String,
    selected: Boolean,
    focusRequester: FocusRequester,
    onPick: () -> Unit,
    preview: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .width(220.dp)
            .onKeyEvent(EnterKeyHandler(onPick))
            .tvFocusable(shape = RoundedCornerShape(12.dp), focusRequester = focusRequester)
            .clickable(onClick = onPick)
            .padding(12.dp),
    ) {
        // A fixed 110dp frame, so both previews are drawn at the same height.
        Box(Modifier.fillMaxWidth().height(110.dp).background(surfaceElev, RoundedCornerShape(8.dp))) {
            preview()
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The dot is added only for the selected tile, shifting that label 16dp to the right.
            if (selected) {
                Box(Modifier.size(8.dp).background(cyan, RoundedCornerShape(4.dp)))
                Spacer(Modifier.width(8.dp))
            }
            Text(
                label,
                color = if (selected) cyan else textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = inter,
            )
        }
    }
}

/** Miniature of the top-bar layout: a bar of tabs above a hero and a row of cards. */
@Composable
internal fun TopBarPreview() {
    // Five tab pills, the first in cyan as the active tab, then a 44dp hero and five cards.
    Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            repeat(5) { i ->
                Box(Modifier.size(width = 22.dp, height = 6.dp).background(if (i == 0) cyan else borderSlate, RoundedCornerShape(3.dp)))
            }
        }
        Box(Modifier.fillMaxWidth().height(44.dp).background(borderSlate, RoundedCornerShape(4.dp)))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            repeat(5) { Box(Modifier.size(width = 28.dp, height = 22.dp).background(borderSlate, RoundedCornerShape(3.dp))) }
        }
    }
}

/** Miniature of the sidebar layout: a column of tabs beside a hero and a row of cards. */
@Composable
internal fun SidebarPreview() {
    // Six stacked tab pills, the first in cyan, beside a column holding a 56dp hero and four
    // cards. fillMaxHeight stretches the tab column to the preview's height.
    Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Column(Modifier.fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            repeat(6) { i ->
                Box(Modifier.size(width = 26.dp, height = 7.dp).background(if (i == 0) cyan else borderSlate, RoundedCornerShape(3.dp)))
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Box(Modifier.fillMaxWidth().height(56.dp).background(borderSlate, RoundedCornerShape(4.dp)))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                repeat(4) { Box(Modifier.size(width = 28.dp, height = 22.dp).background(borderSlate, RoundedCornerShape(3.dp))) }
            }
        }
    }
}
