/*
 * Two confirmation dialogs for the Continue Watching row: one removes a single entry and one
 * clears the whole row. Each only reports the choice through its callbacks, leaving both the
 * action and hiding the dialog to the caller.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/** Asks whether [entry] leaves Continue Watching; [onConfirm] removes it. */
@Composable
fun ContinueWatchingRemovePrompt(entry: ContinueEntry, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Back, a tap outside and Cancel all call onDismiss; only Remove calls onConfirm. The body
    // shows the entry's effectiveTitle.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = surfaceNavy,
        title = { Text("Remove from Continue Watching?", color = textPrimary, fontWeight = FontWeight.Black) },
        text = { Text(entry.effectiveTitle, color = textSecondary) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Remove", color = red) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel", color = cyan) } },
    )
}

/** Asks whether the whole Continue Watching row is cleared; [onConfirm] clears it. */
@Composable
fun ContinueWatchingClearPrompt(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Same layout as the single-entry prompt; after either callback the dialog stays until the
    // caller stops composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = surfaceNavy,
        title = { Text("Clear Continue Watching?", color = textPrimary, fontWeight = FontWeight.Black) },
        text = { Text("Every title leaves the row; your library is not touched.", color = textSecondary) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Clear all", color = red) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel", color = cyan) } },
    )
}
