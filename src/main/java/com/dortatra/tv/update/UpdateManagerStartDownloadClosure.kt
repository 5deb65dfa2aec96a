/*
 * Runs UpdateManager.downloadApkDirect for apkUrl inside a coroutine and turns any thrown
 * exception into false. It then reports the outcome to onFinished.
 */
package com.dortatra.tv.update

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateManagerStartDownloadClosure(
    private val context: Context,
    private val apkUrl: String,
    private val onFinished: (success: Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val success = runCatching {
            UpdateManager.downloadApkDirect(context, apkUrl)
        }.isSuccess

        // onFinished always runs on the main dispatcher, so it may update UI state, and invoke
        // suspends until it returns.
        withContext(Dispatchers.Main) {
            onFinished(success)
        }
    }
}
