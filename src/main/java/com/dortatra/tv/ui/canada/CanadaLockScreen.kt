/*
 * Runs the licence lock screen's order flow: on entry it either resumes the order saved for this
 * account or asks the server for one, copies the answer into remembered state, and then checks the
 * order every ten seconds until it is paid. The six state holders are shared by three parts: the
 * entry effect, the polling effect and the button. The entry effect must set orderId before
 * polling can start, because polling is keyed on it. Once paidSuccess turns true, the paid message
 * replaces the order details and the polling loop ends.
 */
package com.dortatra.tv.ui.canada

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.CanadaLicenseClient
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shown while [expectedUsername] has no running licence: an order is made (or the pending one resumed), its
 * amount and the e-mail address to send the payment to are shown, and the order is polled until the server
 * marks it paid, which unlocks. [renewMode] asks for a new order even when one is open.
 */
@Composable
fun CanadaLockScreen(
    expectedUsername: String,
    onBack: () -> Unit,
    renewMode: Boolean = false,
    onUnlocked: () -> Unit = onBack,
) {
    // The context is passed to every pending-order store call and to the closures, so resumes are
    // kept per device and per account.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts true so that "Preparing your order…" shows, and the button stays disabled, until the
    // entry effect has finished every branch.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // A non-null id means an order is on screen. It also keys the polling effect below.
    val orderId = remember { mutableStateOf<String?>(null) }
    val emailTo = remember { mutableStateOf<String?>(null) }
    val amount = remember { mutableStateOf<Double?>(null) }
    // Ends the polling loop, disables the button and takes priority over every other state in the
    // status area.
    val paidSuccess = remember { mutableStateOf(false) }

    // On success with an order, it copies the id, address and amount into state and saves the id
    // with its expires_at so a later visit can resume it. A Success without an order changes
    // nothing. A Failure only sets error and leaves any earlier order state as it is.
    fun apply(result: CanadaLicenseClient.CreateOrderResult) {
        when (result) {
            is CanadaLicenseClient.CreateOrderResult.Success -> result.data.order?.let { order ->
                orderId.value = order.order_id
                emailTo.value = result.data.email_to
                amount.value = result.data.amount_cad
                CanadaLicenseClient.savePendingOrder(ctx, expectedUsername, order.order_id, order.expires_at)
            }
            is CanadaLicenseClient.CreateOrderResult.Failure -> error.value = result.message
        }
    }

    // Keyed on the account, so it runs once per username, and a different username cancels it and
    // starts over.
    LaunchedEffect(expectedUsername) {
        // In renewMode the saved order is ignored, so pending is null and the flow falls through
        // to the request for a new order.
        val pending = if (renewMode) null else CanadaLicenseClient.pendingOrder(ctx, expectedUsername)
        // resumed is null when there is no saved order. Otherwise the lookup runs on the IO
        // dispatcher and its answer carries the order's status.
        val resumed = pending?.let { withContext(Dispatchers.IO) { CanadaLockScreenCanadaLockScreenRespClosure3x1x1(it).invoke(this) } }
        when {
            // Three cases: the saved order is already paid, so unlock at once without ever setting
            // orderId; the saved order is no longer "pending", so drop it and start fresh; or no
            // saved order exists (or it is still pending), so ask the server.
            resumed?.order?.status == "paid" -> {
                CanadaLicenseClient.clearPendingOrder(ctx, expectedUsername)
                paidSuccess.value = true
                onUnlocked()
            }
            // The kept order expired or is unknown to the server: start a fresh one.
            pending != null && resumed?.order?.status != "pending" -> {
                // Clearing comes before the new request, so a failed request leaves no stale id
                // saved for the next visit.
                CanadaLicenseClient.clearPendingOrder(ctx, expectedUsername)
                apply(withContext(Dispatchers.IO) { CanadaLockScreenCanadaLockScreenFreshClosure3x1x1(expectedUsername, renewMode).invoke(this) })
            }
            // The server hands back the open order (with its amount and address) unless renewMode asks a new one.
            else -> apply(withContext(Dispatchers.IO) { CanadaLockScreenCanadaLockScreenResultClosure2x1x1(expectedUsername, renewMode).invoke(this) })
        }
        // Only reached after whichever branch ran, so the order details or the error show instead
        // of the loading text.
        loading.value = false
    }

    // Each new order id cancels the previous loop and starts a new one. A null id returns at once,
    // so nothing is polled before an order exists.
    LaunchedEffect(orderId.value) {
        if (orderId.value == null) return@LaunchedEffect
        // The first check happens ten seconds after the order appears, not immediately. Each check
        // is handed paidSuccess, orderId and onUnlocked. The loop stops only when paidSuccess
        // turns true or the screen leaves composition.
        while (!paidSuccess.value) {
            delay(10_000)
            CanadaLockScreenCanadaLockScreenClosure5x1x5x1x1(ctx, expectedUsername, onUnlocked, orderId, paidSuccess).invoke(this)
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(bgBlack).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
    ) {
        Text(
            if (renewMode) "Renew your DortaTra licence" else "Activate DortaTra",
            color = textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold,
        )
        Text("Account: $expectedUsername", color = textSecondary, fontSize = 16.sp)
        // Order of precedence: paid, then loading, then order details. With no order and loading
        // finished, only the error line below shows.
        when {
            paidSuccess.value -> Text("Payment received. Thank you!", color = cyan, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            loading.value -> Text("Preparing your order…", color = textSecondary, fontSize = 16.sp)
            orderId.value != null -> Column(
                modifier = Modifier.widthIn(max = 560.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // For example, an amount of 25.0 renders as "Amount: 25.00 CAD". The amount and
                // the address are each shown only when the server sent them.
                amount.value?.let { Text("Amount: ${"%.2f".format(it)} CAD", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
                emailTo.value?.let { Text("Send it by Interac e-Transfer to $it", color = textPrimary, fontSize = 18.sp) }
                Text("Reference: ${orderId.value}", color = cyan, fontSize = 18.sp)
                Text("Waiting for payment…", color = textSecondary, fontSize = 14.sp)
            }
        }
        // Shown under any state, including alongside order details left from an earlier success.
        error.value?.let { Text(it, color = red, fontSize = 14.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Button(
                onClick = {
                    scope.launch {
                        // The closure gets loading, error, renewMode, orderId and emailTo, but not
                        // amount or paidSuccess. It runs on the composition's scope, so it is
                        // cancelled if the screen goes away.
                        CanadaLockScreenCanadaLockScreenClosure5x1x3x1x1x1(
                            ctx, expectedUsername, loading, error, renewMode, orderId, emailTo,
                        ).invoke(this)
                    }
                },
                enabled = !loading.value && !paidSuccess.value,
                colors = ButtonDefaults.buttonColors(containerColor = cyan, contentColor = bgBlack),
            ) { Text(if (orderId.value == null) "Get payment details" else "Send details again") }
            // Both labels call the same onBack. Only the wording depends on renewMode.
            OutlinedButton(onClick = onBack) { Text(if (renewMode) "Back" else "Check again") }
        }
    }
}
