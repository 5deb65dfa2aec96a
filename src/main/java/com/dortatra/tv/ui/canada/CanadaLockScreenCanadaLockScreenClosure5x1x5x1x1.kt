/*
 * Polls the order in orderId once. When its status is "paid", it sets the success flag, clears the
 * saved pending order and then calls onUnlocked.
 */
package com.dortatra.tv.ui.canada

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.CanadaLicenseClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CanadaLockScreenCanadaLockScreenClosure5x1x5x1x1(
    private val ctx: Context,
    private val xtreamUsername: String,
    private val onUnlocked: () -> Unit,
    private val orderId: MutableState<String?>,
    private val paidSuccess: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // orderId must be set before this runs, or the non-null assertion throws.
        val resp = withContext(Dispatchers.IO) { CanadaLicenseClient.pollOrder(orderId.value!!) }

        if (resp?.order?.status == "paid") {
            paidSuccess.value = true
            CanadaLicenseClient.clearPendingOrder(ctx, xtreamUsername)
            // onUnlocked runs only after paidSuccess has stayed true for 1200 ms.
            delay(1200)
            onUnlocked()
        }
    }
}
