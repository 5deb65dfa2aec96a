/*
 * Renders a settings row that toggles auto-resume on launch. The caller-owned MutableState holds
 * the flag, and both the subtitle and the icon tint read it. Each click flips that state and then
 * persists the new value through AutoResumeStore.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary

// ── Auto-resume on launch ───────────────────────────────────────────────────
@Composable
fun LazyItemScope.AutoResumeItem(ctx: Context, autoResume: MutableState<Boolean>) {
    val enabled = autoResume.value
    // The subtitle is recomputed on every recomposition from the flag read just above, so it
    // follows each toggle.
    val subtitle = if (enabled) "ON — app will jump straight into your last live channel"
                   else "OFF — app opens to the home menu"
    SettingsCard(
        title = "Auto-resume last channel on launch",
        subtitle = subtitle,
        icon = {
            Icon(
                imageVector = Icons.Default.PlayCircle,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (autoResume.value) cyan else textSecondary,
            )
        },
        onClick = remember(ctx) {
            {
                // The flag is flipped before saving so that setEnabled receives the new value. For
                // example, a click when the flag is false stores true.
                autoResume.value = !autoResume.value
                AutoResumeStore.setEnabled(ctx, autoResume.value)
            }
        },
    )
}
