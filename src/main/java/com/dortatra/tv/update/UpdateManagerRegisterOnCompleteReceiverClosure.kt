/*
 * Forwards the download id from a DownloadManager broadcast to the onComplete callback, and does
 * nothing when the intent is null.
 */
package com.dortatra.tv.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class UpdateManagerRegisterOnCompleteReceiverClosure internal constructor(
    private val onComplete: (Long) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        // DownloadManager sends this extra with the download id
        val downloadId = intent.getLongExtra(
            DownloadManager.EXTRA_DOWNLOAD_ID,
            -1L
        )

        // When the intent lacks the extra, onComplete receives -1, so callers must not treat that
        // as a real download id.
        onComplete(downloadId)
    }
}
