/*
 * A settings screen that shows the licence server's answer for the account in use. It holds a
 * three-way UI state: loading, no account, or loaded with a licence state. `refresh` fills that
 * state once when the screen opens and again on each press of Refresh. The loaded branch derives
 * one status word, coloured by whether the licence unlocks the app, then lists the dates and
 * counts that are present. Dates arrive as epoch seconds and are shown as medium-length local
 * dates.
 */
package com.dortatra.tv.ui.canada

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.CanadaLicenseClient
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * Three cases: waiting on the server, no saved account to ask about, or the server's answer.
 */
sealed class LicenseUiState {
    object Loading : LicenseUiState()
    object NoAccount : LicenseUiState()
    data class Loaded(val state: CanadaLicenseClient.LicenseState) : LicenseUiState()
}

/** Asks the licence server again for the account in use and puts the answer into [state]. */
internal suspend fun refresh(state: MutableState<LicenseUiState>, ctx: Context) {
    // Set to Loading first, so each refresh shows "Checking…" until the answer arrives.
    state.value = LicenseUiState.Loading
    // The account is the last used playlist's username, or else the first playlist's. There is no
    // account when no playlists exist.
    val user = licenseAccount(PlaylistStore.getAll(ctx), LastProfileStore.load(ctx))
    state.value = if (user == null) LicenseUiState.NoAccount
    else LicenseUiState.Loaded(CanadaLicenseClient.fetchLicense(ctx, user))
}

/** Settings › Licence: the account's licence as the server sees it, with renew and continue. */
@Composable
fun CanadaLicenseDetailsScreen(onBack: () -> Unit, onContinue: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = remember { mutableStateOf<LicenseUiState>(LicenseUiState.Loading) }
    // Keyed on `Unit`, so it runs once when the screen enters composition.
    LaunchedEffect(Unit, block = CanadaLicenseDetailsScreenCanadaLicenseDetailsScreenClosure2x1x2x1x1(state, ctx))

    Column(
        modifier = Modifier.fillMaxSize().background(bgBlack).padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Licence", color = textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        when (val s = state.value) {
            LicenseUiState.Loading -> Text("Checking…", color = textSecondary, fontSize = 16.sp)
            LicenseUiState.NoAccount -> Text("No account is saved yet.", color = textSecondary, fontSize = 16.sp)
            is LicenseUiState.Loaded -> {
                val lic = s.state.license
                Text("Account: ${s.state.account}", color = textSecondary, fontSize = 16.sp)
                Text(
                    when {
                        s.state.error != null -> "Could not reach the licence server"
                        s.state.paidActive -> "Active"
                        s.state.trialActive -> "Trial"
                        lic?.paid == true || lic?.trial == true -> "Expired"
                        else -> "Not licensed"
                    },
                    color = if (s.state.unlocked) cyan else red, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                )
                s.state.error?.let { Text(it, color = textSecondary, fontSize = 14.sp) }
                lic?.expires_at?.let { Text("Expires: ${date(it)}", color = textPrimary, fontSize = 16.sp) }
                lic?.days_remaining?.let { Text("Days remaining: $it", color = textPrimary, fontSize = 16.sp) }
                lic?.paid_at?.let { Text("Paid: ${date(it)}", color = textPrimary, fontSize = 16.sp) }
                // The trial end date is shown only while the licence's trial flag is true.
                lic?.trial_expires_at?.takeIf { lic.trial == true }?.let { Text("Trial ends: ${date(it)}", color = textPrimary, fontSize = 16.sp) }
                lic?.last_order_id?.let { Text("Last order: $it", color = textSecondary, fontSize = 14.sp) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The "Renew" button simply calls `onBack`.
            Button(onClick = onBack, colors = ButtonDefaults.buttonColors(containerColor = cyan, contentColor = bgBlack)) {
                Text("Renew")
            }
            OutlinedButton(onClick = {
                scope.launch { CanadaLicenseDetailsScreenCanadaLicenseDetailsScreenClosure2x1x3x1x1(state, ctx).invoke(this) }
            }) { Text("Refresh") }
            OutlinedButton(onClick = onContinue) { Text("Continue") }
        }
    }
}

/**
 * Converts seconds to milliseconds for `Date`; for example, 1,000 s becomes 1,000,000 ms. The
 * result is formatted as a medium date in the default locale.
 */
private fun date(epochSeconds: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(epochSeconds * 1000))
