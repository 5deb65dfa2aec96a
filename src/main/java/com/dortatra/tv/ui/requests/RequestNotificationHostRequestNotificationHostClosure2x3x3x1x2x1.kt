package com.dortatra.tv.ui.requests

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Resolves the watch target on IO once (ignored while already resolving),
// then hides the banner and hands the target to onWatchNow.
internal class RequestNotificationHostRequestNotificationHostClosure2x3x3x1x2x1(
	private val scope: CoroutineScope,
	private val resolving: MutableState<Boolean>,
	private val onWatchNow: (WatchTarget) -> Unit,
	private val ctx: Context,
	private val playlistId: String,
	private val req: ContentRequestApi.Request,
	private val isVisible: MutableState<Boolean>,
) : Function0<Unit> {
	override fun invoke() {
		if (resolving.value) return
		resolving.value = true
		scope.launch {
			val target = withContext(Dispatchers.IO) {
				resolveWatchTarget(ctx, playlistId, req)
			}
			resolving.value = false
			isVisible.value = false
			onWatchNow(target)
		}
	}
}
