/*
 * Starts the APK download for the offered version and keeps the dialog's state in step with it.
 * The returned id is stored, the state becomes DOWNLOADING, and a later failure report moves it to
 * FAILED with a connection message.
 */
package com.dortatra.tv.update

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class UpdateDialogUpdateDialogClosure5x1x1x1x2x1(private val ctx: Context, private val info: VersionInfo, private val downloadScope: CoroutineScope, private val ui: MutableState<UpdateUiState>, private val errorMsg: MutableState<String?>, private val downloadId: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        try {
            downloadId.value = UpdateManager.startDownload(ctx, info.apkUrl, downloadScope) { ok: Boolean ->
                // A failure report only matters while the download is still shown as running
                if (!ok && ui.value == UpdateUiState.DOWNLOADING) {
                    ui.value = UpdateUiState.FAILED
                    errorMsg.value = "Download failed — check your connection"
                }
            }
            // Set only after startDownload returns, so if it throws this is skipped and the catch
            // below reports FAILED instead.
            ui.value = UpdateUiState.DOWNLOADING
        } catch (e: Exception) {
            errorMsg.value = e.message ?: "Could not start download"
            ui.value = UpdateUiState.FAILED
        }
    }
}
