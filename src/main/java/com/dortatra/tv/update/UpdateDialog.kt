/*
 * Runs an in-app update as a small state machine over UpdateUiState. The dialog picks its start
 * state from the install permission, follows download progress through UpdateManager.download, and
 * calls install() to hand the finished file to Android's installer. The state holders are created
 * in UpdateDialog and passed, with the callbacks, to UpdateDialogUpdateDialogClosure5x1x1. The
 * Body composables below only draw text and buttons and call back on clicks. A resume effect
 * re-checks the permission each time the screen comes back, so a trip to system settings resumes
 * the flow where it stopped.
 */
package com.dortatra.tv.update

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textSecondary
import java.io.File

/**
 * The update prompt for [info]: asks, downloads with progress, then opens Android's installer. Where
 * "Install unknown apps" is not allowed yet it sends the user to that setting first, and picks up again
 * when the user comes back. A mandatory update cannot be dismissed.
 */
@Composable
fun UpdateDialog(info: VersionInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Walks the ContextWrapper chain down to the first Activity. If no Activity is in the chain,
    // first() throws NoSuchElementException.
    val activity = remember(context) {
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first()
    }
    val scope = rememberCoroutineScope()
    // The start state is computed once, because remember has no key. Later permission changes
    // reach the dialog only through the resume effect.
    val state = remember {
        mutableStateOf(if (UpdateManager.canInstallPackages(context)) UpdateUiState.PROMPT else UpdateUiState.NEEDS_PERMISSION)
    }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // Only a download whose id equals this value drives the dialog. While it is null, no emission
    // matches.
    val downloadId = remember { mutableStateOf<Long?>(null) }
    val progressPct = remember { mutableStateOf(0f) }
    // Holds downloaded bytes to total bytes. A total of 0 means the size is not known.
    val progressBytes = remember { mutableStateOf(0L to 0L) }
    val manualPath = remember { mutableStateOf<String?>(null) }
    val download by UpdateManager.download.collectAsState()

    // Progress of this dialog's download; the finished APK goes to the installer.
    LaunchedEffect(download, downloadId.value) {
        // Emissions for another download, or any arriving while the state is not DOWNLOADING, are
        // ignored. Once install() sets INSTALLING, a repeat of the same finished download
        // therefore does not open the installer again.
        val d = download?.takeIf { it.id == downloadId.value && state.value == UpdateUiState.DOWNLOADING }
            ?: return@LaunchedEffect
        progressBytes.value = d.bytes to d.total
        // With total 0 the percentage keeps its last value. Example: 5_242_880 of 20_971_520 bytes
        // gives 0.25.
        if (d.total > 0L) progressPct.value = d.bytes.toFloat() / d.total
        // A non-null file marks the download as finished.
        d.file?.let { install(context, it, state, errorMsg, manualPath) }
    }
    // Back from the system settings: go on where the permission was missing.
    LifecycleResumeEffect(Unit) {
        if (UpdateManager.canInstallPackages(context)) {
            when (state.value) {
                UpdateUiState.NEEDS_PERMISSION -> state.value = UpdateUiState.PROMPT
                // The permission was missing when the download finished. This reads
                // UpdateManager.download.value directly, so it uses the latest file even between
                // recompositions.
                UpdateUiState.NEEDS_PERMISSION_POST ->
                    UpdateManager.download.value?.file?.let { install(context, it, state, errorMsg, manualPath) }
                else -> {}
            }
        }
        // Nothing needs undoing on pause or dispose.
        onPauseOrDispose {}
    }

    // When info.mandatory is true, Back and outside taps are ignored, and onDismissRequest never
    // reaches onDismiss.
    Dialog(
        onDismissRequest = { if (!info.mandatory) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !info.mandatory, dismissOnClickOutside = false),
    ) {
        Box(Modifier.width(520.dp).background(surfaceNavy, RoundedCornerShape(16.dp))) {
            // The holder built with all the state is invoked at once; its result draws the body.
            UpdateDialogUpdateDialogClosure5x1x1(
                info, context, scope, onDismiss, activity, state, errorMsg, downloadId, progressPct, progressBytes, manualPath,
            )()
        }
    }
}

/**
 * The permission is checked again at this point. If it is missing, the state becomes
 * NEEDS_PERMISSION_POST, so the resume effect retries after settings. If installApk throws, the
 * APK path is kept so FailedBody can show where the file lies.
 */
private fun install(
    ctx: Context,
    apk: File,
    state: MutableState<UpdateUiState>,
    errorMsg: MutableState<String?>,
    manualPath: MutableState<String?>,
) {
    if (!UpdateManager.canInstallPackages(ctx)) {
        state.value = UpdateUiState.NEEDS_PERMISSION_POST
        return
    }
    try {
        UpdateManager.installApk(ctx, apk)
        // This is reached only when installApk returns without throwing.
        state.value = UpdateUiState.INSTALLING
    } catch (e: Exception) {
        errorMsg.value = "Could not open the installer"
        manualPath.value = apk.absolutePath
        state.value = UpdateUiState.FAILED
    }
}

@Composable
internal fun PromptBody(info: VersionInfo, onUpdate: () -> Unit, onDismiss: () -> Unit, mandatory: Boolean) {
    Column {
        // An empty changelog hides the "What's new" header as well.
        if (info.changelog.isNotEmpty()) {
            Text("What's new", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            info.changelog.forEach { Text("•  $it", color = textSecondary, fontSize = 13.sp) }
            Spacer(Modifier.height(8.dp))
        }
        info.releasedAt?.let { Text("Released $it", color = textSecondary, fontSize = 12.sp) }
        if (mandatory) Text("This update is required to keep using DortaTra.", color = cyan, fontSize = 12.sp)
        Spacer(Modifier.height(20.dp))
        // A mandatory update passes a null label, which leaves out the "Later" button.
        Buttons("Update now", onUpdate, if (mandatory) null else "Later", onDismiss)
    }
}

@Composable
internal fun NeedsPermissionBody(message: String, onOpenSettings: () -> Unit, onDismiss: () -> Unit) {
    Column {
        Text(message, color = textSecondary, fontSize = 14.sp)
        Spacer(Modifier.height(20.dp))
        Buttons("Open settings", onOpenSettings, "Cancel", onDismiss)
    }
}

@Composable
internal fun DownloadingBody(pct: Float, bytes: Long, total: Long) {
    Column {
        Text("Downloading…", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // A known size shows a determinate bar; otherwise the bar is indeterminate.
        if (total > 0L) {
            LinearProgressIndicator(progress = { pct }, modifier = Modifier.fillMaxWidth(), color = cyan)
        } else {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = cyan)
        }
        Spacer(Modifier.height(8.dp))
        Text(
            if (total > 0L) "${mb(bytes)} / ${mb(total)} MB · ${(pct * 100).toInt()}%" else "${mb(bytes)} MB",
            color = textSecondary, fontSize = 12.sp,
        )
    }
}

@Composable
internal fun InstallingBody(onDismiss: () -> Unit) {
    Column {
        Text("Installing — follow Android's installer to finish the update.", color = textSecondary, fontSize = 14.sp)
        Spacer(Modifier.height(20.dp))
        // With a null label the no-op secondary callback is never used.
        Buttons("Close", onDismiss, null, {})
    }
}

@Composable
internal fun FailedBody(message: String, manualPath: String?, onRetry: () -> Unit, onDismiss: () -> Unit) {
    Column {
        Text(message, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        manualPath?.let {
            Spacer(Modifier.height(8.dp))
            Text("The update was saved to $it; you can install it from a file manager.", color = textSecondary, fontSize = 13.sp)
        }
        Spacer(Modifier.height(20.dp))
        Buttons("Try again", onRetry, "Close", onDismiss)
    }
}

@Composable
private fun Buttons(primary: String, onPrimary: () -> Unit, secondary: String?, onSecondary: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Button(onClick = onPrimary, colors = ButtonDefaults.buttonColors(containerColor = cyan, contentColor = bgBlack)) {
            Text(primary)
        }
        // A null label means only the primary button is shown.
        if (secondary != null) OutlinedButton(onClick = onSecondary) { Text(secondary) }
    }
}

/**
 * Divides by 2^20, so the result is in MiB. Example: 1_572_864 gives "1.5". String.format uses the
 * default locale, so the decimal mark may be a comma.
 */
private fun mb(bytes: Long): String = "%.1f".format(bytes / 1_048_576.0)
