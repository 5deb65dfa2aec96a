package com.dortatra.tv.ui.canada

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.CanadaLicenseClient
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import kotlinx.coroutines.delay

/** The licence state the gate last received; the trial badge reads it. */
private var gateState by mutableStateOf<CanadaLicenseClient.LicenseState?>(null)

/**
 * Lets [content] through only while the Xtream account in use holds a paid licence or a running trial, as the
 * licence server says; otherwise shows [CanadaLockScreen] for that account. With no account saved yet the
 * content (adding an account) is shown, and the account is checked as soon as one is saved. The licence is
 * asked again, with a heartbeat, every quarter of an hour.
 */
@Composable
fun CanadaLicenseGate(content: @Composable () -> Unit) {
    val ctx = LocalContext.current
    var account by remember { mutableStateOf<String?>(null) }
    var checked by remember { mutableStateOf(false) }
    var recheck by remember { mutableStateOf(0) }

    LaunchedEffect(recheck) {
        var checkedAt = 0L
        while (true) {
            val playlists = CanadaLicenseGateCanadaLicenseGatePlaylistsClosure2x1x1(ctx).invoke(this)
            val lastId = CanadaLicenseGateCanadaLicenseGateLastIdClosure2x1x1(ctx).invoke(this)
            val user = licenseAccount(playlists, lastId)
            val now = System.currentTimeMillis()
            if (user == null) {
                account = null
                gateState = null
            } else if (user != account || gateState == null || now - checkedAt >= 15 * 60_000L) {
                val res = CanadaLicenseGateCanadaLicenseGateResClosure2x1x1(ctx, user).invoke(this)
                account = user
                gateState = res
                checkedAt = now
                if (res.unlocked) CanadaLicenseGateCanadaLicenseGateClosure2x1x1(user, deviceId(ctx), ctx).invoke(this)
            }
            checked = true
            delay(1_000)
        }
    }

    val state = gateState
    val user = account
    when {
        !checked -> Box(Modifier.fillMaxSize().background(bgBlack), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = cyan)
        }
        user == null || state == null || state.unlocked -> content()
        else -> CanadaLockScreen(
            expectedUsername = user,
            onBack = { recheck++ },
            renewMode = false,
            onUnlocked = { gateState = null; recheck++ },
        )
    }
}

/** A small badge over the whole UI while the account runs on a trial. */
@Composable
fun CanadaTrialBadgeOverlay() {
    val state = gateState ?: return
    if (!state.trialActive || state.paidActive) return
    val daysLeft = state.license?.trial_expires_at?.let { ((it - System.currentTimeMillis() / 1000) / 86_400).coerceAtLeast(0) }
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.TopEnd) {
        Text(
            text = if (daysLeft != null) "TRIAL · $daysLeft DAYS LEFT" else "TRIAL",
            color = bgBlack,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.background(cyan, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
        )
    }
}

/** The account the licence is for: the last used playlist's Xtream username (else the first's), lowercased. */
internal fun licenseAccount(playlists: List<Playlist>, lastId: String?): String? =
    (playlists.firstOrNull { it.id == lastId } ?: playlists.firstOrNull())?.username?.lowercase()

/** "Android TV" on a TV (leanback), "Android" on a phone or tablet. */
fun platformLabel(ctx: Context): String =
    if (ctx.packageManager.hasSystemFeature("android.software.leanback")) "Android TV" else "Android"

fun deviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

@SuppressLint("HardwareIds")
private fun deviceId(ctx: Context): String =
    Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
