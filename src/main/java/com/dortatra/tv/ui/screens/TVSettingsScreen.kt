package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.dortatra.tv.BuildConfig
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.AutoplayPrefs
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.demo.DemoController
import com.dortatra.tv.ui.player.PinDialog
import com.dortatra.tv.ui.player.PinMode
import com.dortatra.tv.ui.screens.home.LayoutChooserDialog
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary

import kotlinx.coroutines.launch

/**
 * TV Settings screen.
 *
 * Sections: profile, playlist, layout, player, library, about, demo and
 * parental controls (PIN + category locks).
 */
@Composable
fun TVSettingsScreen(nav: NavController, playlistId: String) {
    val context  = LocalContext.current
    val scope    = rememberCoroutineScope()
    val playlist = remember { PlaylistStore.find(context, playlistId) }

    val hasPin       = remember { mutableStateOf(PinStore.hasPin(context)) }
    val categories   = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    val lockedIds    = remember { mutableStateOf(PinStore.lockedCategoryIds(context)) }
    val autoResume   = remember { mutableStateOf(AutoResumeStore.isEnabled(context)) }
    val autoplayOn   = remember { mutableStateOf(AutoplayPrefs.autoplayEnabled(context)) }
    val countdownSec = remember { mutableStateOf(AutoplayPrefs.countdownSeconds(context)) }
    val previewLeadSec = remember { mutableStateOf(AutoplayPrefs.previewLeadSeconds(context)) }

    val showPinDialog = remember { mutableStateOf(false) }
    val pinAction     = remember { mutableStateOf<(() -> Unit)>({}) }
    val showLayoutChooser = remember { mutableStateOf(false) }
    val currentLayoutMode = remember { mutableStateOf(LayoutPrefsStore.mode(context)) }
    val currentLayoutLabel = when (currentLayoutMode.value) {
        "sidebar" -> "Left Sidebar"
        else      -> "Top Bar"
    }

    val demoPhaseLive = DemoController.phase.collectAsState()
    val demoLastClip  = DemoController.outputPath.collectAsState()
    val demoUploadStatus = DemoController.uploadStatus.collectAsState()
    val demoTriggerEnabled = true

    LaunchedEffect(playlistId) {
        if (playlist != null) scope.launch { categories.value = loadCategories(playlist) }
    }

    Column(
        Modifier.fillMaxSize().background(Color.Black),
        horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top
    ) {
        // ── Header ────────────────────────────────────────────────────────
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 28.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackBtn { nav.popBackStack() }
            Spacer(Modifier.width(16.dp))
            Text("Parental Controls", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
        }

        LazyColumn(
            contentPadding = PaddingValues(horizontal = 48.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ════════════════════════════════════════════════════════════════
            // ACTIVE PROFILE — only shown when one is set
            // ════════════════════════════════════════════════════════════════
            if (ActiveProfile.isActive()) {
                item { SectionHeader("Profile") }
                val profileName = ActiveProfile.get()?.name
                item {
                    ActiveProfileHeader(profileName, context, nav, playlist)
                }
                item { ProfileSwitcherRow(context, nav, playlist) }
                item { Spacer(Modifier.height(16.dp)) }
            }

            // ════════════════════════════════════════════════════════════════
            // PLAYLIST
            // ════════════════════════════════════════════════════════════════
            item { SectionHeader("Playlist") }
            item { PlaylistInfoRow(playlist, nav) }
            item { ChangePlaylistRow(nav) }
            if (BuildConfig.FLAVOR == "canada" || BuildConfig.FLAVOR == "mate") {
                item { DeveloperRow(nav) }
            }

            // ════════════════════════════════════════════════════════════════
            // LAYOUT — only shown when layout switching is allowed
            // ════════════════════════════════════════════════════════════════
            if (LayoutPrefsStore.isLayoutSwitchAllowed()) {
                item { Spacer(Modifier.height(16.dp)) }
                item { SectionHeader("Layout") }
                item { LayoutRow(currentLayoutLabel, showLayoutChooser) }
            }

            // ════════════════════════════════════════════════════════════════
            // PLAYER
            // ════════════════════════════════════════════════════════════════
            item { Spacer(Modifier.height(16.dp)) }
            item { SectionHeader("Player") }
            item { AutoplayRow(context, autoplayOn) }
            item { CountdownRow(context, countdownSec) }
            item { PreviewLeadRow(context, previewLeadSec) }

            // ════════════════════════════════════════════════════════════════
            // LIBRARY
            // ════════════════════════════════════════════════════════════════
            item { Spacer(Modifier.height(16.dp)) }
            item { SectionHeader("Library") }
            item { ManageRow(nav, playlistId) }
            item { HiddenRow(nav, playlistId) }
            item { AutoResumeRow(context, autoResume) }

            // ════════════════════════════════════════════════════════════════
            // ABOUT
            // ════════════════════════════════════════════════════════════════
            item { Spacer(Modifier.height(16.dp)) }
            item { SectionHeader("About") }
            item { ClearHistoryRow(nav) }
            item { AboutRow(nav) }

            // ════════════════════════════════════════════════════════════════
            // DEVELOPER
            // ════════════════════════════════════════════════════════════════
            if (demoTriggerEnabled) {
                item { Spacer(Modifier.height(16.dp)) }
                item { SectionHeader("Developer") }
                item { DemoRow(context, demoPhaseLive, demoUploadStatus, demoLastClip) }
            }

            // ════════════════════════════════════════════════════════════════
            // PARENTAL CONTROLS
            // ════════════════════════════════════════════════════════════════
            item { Spacer(Modifier.height(24.dp)) }
            item { SectionHeader("Parental Controls") }
            item { PinRow(hasPin, showPinDialog, pinAction) }
            if (hasPin.value) {
                item { ChangePinRow(context, hasPin, lockedIds, showPinDialog, pinAction) }
            }
            item { Spacer(Modifier.height(8.dp)) }
            item {
                Text("Lock categories with your PIN. Locked categories are hidden until you unlock them.",
                    color = textSecondary, fontSize = 13.sp)
            }
            if (!hasPin.value) {
                item {
                    Text("Set a PIN above to enable category locking.",
                        color = cyan.copy(alpha = 0.8f), fontSize = 12.sp, modifier = Modifier.padding(start = 4.dp))
                }
            }
            items(categories.value, key = { it.categoryId }) { cat ->
                CategoryRow(cat, context, lockedIds, hasPin)
            }

            item { Spacer(Modifier.height(80.dp)) }
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────
    if (showPinDialog.value) {
        if (hasPin.value) {
            PinDialog(
                mode = PinMode.Verify, subtitle = "Enter your PIN",
                onDismiss = { showPinDialog.value = false },
                onSuccess = { pinAction.value() },
                verifyPin = { PinStore.checkPin(context, it) }
            )
        } else {
            PinDialog(
                mode = PinMode.SetNew,
                onDismiss = { showPinDialog.value = false },
                onSuccess = { pin -> PinStore.setPin(context, pin); pinAction.value() }
            )
        }
    }
    if (showLayoutChooser.value) {
        LayoutChooserDialog(
            current = currentLayoutMode.value,
            isTvInvest = true,
            onSelect = { newMode ->
                LayoutPrefsStore.setMode(context, newMode)
                currentLayoutMode.value = newMode
                showLayoutChooser.value = false
            },
            onDismiss = { showLayoutChooser.value = false }
        )
    }
}

// ── Settings card components ──────────────────────────────────────────────────

@Composable
private fun SettingsCard(
    title: String,
    subtitle: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit
) {
    val isFocused = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .background(
                if (isFocused.value) androidx.compose.ui.graphics.Color(0x3306B6D4)
                else androidx.compose.ui.graphics.Color(0x08FFFFFF),
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            )
            .border(
                if (isFocused.value) 2.dp else 1.dp,
                if (isFocused.value) cyan else androidx.compose.ui.graphics.Color(0x14FFFFFF),
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            )
            .onFocusChanged { isFocused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        icon()
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = textSecondary, fontSize = 13.sp)
        }
    }
}

@Composable
private fun LockRow(
    name: String,
    locked: Boolean,
    enabled: Boolean,
    onToggle: () -> Unit
) {
    val isFocused = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .background(
                if (isFocused.value) androidx.compose.ui.graphics.Color(0x3306B6D4)
                else androidx.compose.ui.graphics.Color(0x06FFFFFF),
                androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
            )
            .border(
                if (isFocused.value) 2.dp else 0.dp,
                if (isFocused.value) cyan else androidx.compose.ui.graphics.Color.Transparent,
                androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
            )
            .onFocusChanged { isFocused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onToggle)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            name,
            color = if (enabled) Color.White else textSecondary,
            fontSize = 15.sp,
            modifier = Modifier.weight(1f)
        )
        if (locked) {
            androidx.compose.material3.Icon(
                androidx.compose.material.icons.Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = androidx.compose.ui.graphics.Color(0xFFFACC15)
            )
            Spacer(Modifier.width(6.dp))
            Text("Locked", color = androidx.compose.ui.graphics.Color(0xFFFACC15), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        } else {
            Text("Open", color = textSecondary, fontSize = 13.sp)
        }
    }
}

// ── Back button ───────────────────────────────────────────────────────────────

@Composable
private fun BackBtn(onClick: () -> Unit) {
    val f = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    androidx.compose.material3.Surface(
        modifier = androidx.compose.ui.Modifier.size(44.dp)
            .border(if (f.value) 2.dp else 0.dp, if (f.value) cyan else androidx.compose.ui.graphics.Color.Transparent, androidx.compose.foundation.shape.CircleShape)
            .onFocusChanged { f.value = it.isFocused }.focusable().clickableWithEnter(onClick),
        shape = androidx.compose.foundation.shape.CircleShape,
        color = androidx.compose.ui.graphics.Color(0x1AFFFFFF)
    ) {
        androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("←", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}
