/*
 * Draws the update dialog's content as a callable Compose object that holds the dialog's shared
 * MutableState values. invoke draws a fixed header showing the installed and offered version
 * names, then reads state.value to pick one section body. The prompt, permission and failure
 * bodies get action objects built with the same state holders, so those actions can move the
 * dialog to another state. remember keeps each action object across recompositions until its keys
 * change.
 */
package com.dortatra.tv.update

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.blue
import com.dortatra.tv.ui.theme.cyan
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the update dialog: a header showing the version change, followed by
 * a section chosen by the current [UpdateUiState].
 */
internal class UpdateDialogUpdateDialogClosure5x1x1(
    private val info: VersionInfo,
    private val context: Context,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val activity: Activity,
    private val state: MutableState<UpdateUiState>,
    private val errorMsg: MutableState<String?>,
    private val downloadId: MutableState<Long?>,
    private val progressPct: MutableState<Float>,
    private val progressBytes: MutableState<Pair<Long, Long>>,
    private val manualPath: MutableState<String?>,
) {
    /**
     * As an operator, an instance is called like a composable function, e.g. closure(), from
     * inside a composition.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(28.dp)) {
            // Header
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 44dp square tile with rounded corners and a blue-to-cyan gradient;
                // contentAlignment centres the icon inside it.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(
                            Brush.linearGradient(listOf(blue, cyan)),
                            RoundedCornerShape(10.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Default.Download, null, Modifier.size(24.dp), tint = Color.White)
                }
                Spacer(Modifier.width(14.dp))
                Column {
                    Text(
                        "Update available",
                        color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black,
                    )
                    // Shows the installed version next to the offered one, e.g. "v1.2 → v1.3" when
                    // the installed name is 1.2 and info.versionName is 1.3.
                    Text(
                        "v${UpdateManager.currentVersionName()} → v${info.versionName}",
                        color = cyan, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(Modifier.height(18.dp))

            // Reading state.value here makes the body recompose whenever the state changes. Any
            // state not listed below matches the empty else branch, so only the header shows.
            when (state.value) {
                UpdateUiState.PROMPT -> PromptBody(
                    info,
                    remember(context, info, scope) {
                        UpdateDialogUpdateDialogClosure5x1x1x1x2x1(context, info, scope, state, errorMsg, downloadId)
                    },
                    onDismiss,
                    info.mandatory,
                )
                UpdateUiState.NEEDS_PERMISSION -> NeedsPermissionBody(
                    "Before DortaTra can install updates, Android needs your permission.",
                    remember(context, activity) { UpdateDialogUpdateDialogClosure5x1x1x1x3x1(context, activity) },
                    onDismiss,
                )
                // The progress values are read on each recomposition, and the progressBytes pair
                // is split into its first and second Long.
                UpdateUiState.DOWNLOADING -> DownloadingBody(
                    progressPct.value,
                    progressBytes.value.first,
                    progressBytes.value.second,
                )
                // Unlike the other sections, this one receives no action object, only onDismiss.
                UpdateUiState.INSTALLING -> InstallingBody(onDismiss)
                // Reuses the same body as NEEDS_PERMISSION with different text and its own action
                // object, which is remembered on context and activity.
                UpdateUiState.NEEDS_PERMISSION_POST -> NeedsPermissionBody(
                    "Permission was revoked. Re-enable \"Install unknown apps\" for DortaTra to finish the update.",
                    remember(context, activity) { UpdateDialogUpdateDialogClosure5x1x1x1x4x1(context, activity) },
                    onDismiss,
                )
                // When errorMsg holds null, the fixed text "Update failed" is shown instead.
                UpdateUiState.FAILED -> FailedBody(
                    errorMsg.value ?: "Update failed",
                    manualPath.value,
                    remember(context) {
                        // Keyed only on context, so the same object is kept while context stays
                        // the same. It is given the errorMsg, progressPct, manualPath and state
                        // holders.
                        UpdateDialogUpdateDialogClosure5x1x1x1x5x1(context, errorMsg, progressPct, manualPath, state)
                    },
                    onDismiss,
                )
                else -> {}
            }
        }
    }
}
