/*
 * Creates a license order on the IO dispatcher and writes the outcome into Compose state. A
 * loading flag brackets the call. Success stores the order id and recipient email and saves the
 * pending order for this username; Failure stores its message.
 */
package com.dortatra.tv.ui.canada

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.CanadaLicenseClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CanadaLockScreenCanadaLockScreenClosure5x1x3x1x1x1(
    private val ctx: Context,
    private val xtreamUsername: String,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val renewMode: Boolean,
    private val orderId: MutableState<String?>,
    private val emailTo: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Error is cleared first so a message from an earlier attempt is not shown during this
        // one.
        loading.value = true
        error.value = null

        val result = withContext(Dispatchers.IO) {
            CanadaLicenseClient.createOrderResult(xtreamUsername, renewMode)
        }

        // A Success whose order is null leaves orderId and error untouched; only loading is reset.
        if (result is CanadaLicenseClient.CreateOrderResult.Success && result.data.order != null) {
            orderId.value = result.data.order.order_id
            // A null email_to keeps the address already held.
            emailTo.value = result.data.email_to ?: emailTo.value
            CanadaLicenseClient.savePendingOrder(ctx, xtreamUsername, result.data.order.order_id, result.data.order.expires_at)
        } else if (result is CanadaLicenseClient.CreateOrderResult.Failure) {
            error.value = result.message
        }

        loading.value = false
    }
}
