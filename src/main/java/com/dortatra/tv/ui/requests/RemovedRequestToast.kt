package com.dortatra.tv.ui.requests

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import kotlinx.coroutines.delay

/** "Removed …" with Undo, for a few seconds after a request is hidden. */
@Composable
internal fun RemovedRequestToast(snack: RemovedRequestSnack, onUndo: () -> Unit, onDismiss: () -> Unit, fillWidth: Boolean) {
    LaunchedEffect(snack) {
        delay(5_000)
        onDismiss()
    }
    val shown = remember(snack) { MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = shown,
        enter = slideInVertically(initialOffsetY = RemovedRequestToastRemovedRequestToastClosure2x1) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = RemovedRequestToastRemovedRequestToastClosure2x2) + fadeOut(),
    ) {
        Row(
            (if (fillWidth) Modifier.fillMaxWidth() else Modifier)
                .padding(16.dp)
                .background(surfaceElev, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Removed \u201C${snack.title}\u201D", color = textPrimary, fontSize = 14.sp, modifier = if (fillWidth) Modifier.weight(1f) else Modifier)
            TextButton(onClick = onUndo) { Text("Undo", color = cyan) }
        }
    }
}

/** Asks before a request leaves the user's lists (the team keeps it). */
@Composable
internal fun RemoveRequestDialog(title: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Remove this request?") },
        text = { Text("\u201C$title\u201D leaves your list here; the request itself stays with the team.") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Remove") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
