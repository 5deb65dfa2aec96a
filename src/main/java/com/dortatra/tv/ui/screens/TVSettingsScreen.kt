/*
 * Builds the TV settings screen as one scrolling list of focusable cards under section headers,
 * with the PIN and layout dialogs drawn over it. TVSettingsScreen reads starting values from the
 * stores into remembered state and passes that state to small row composables. Each row's click
 * handler updates both its state and its store, so the screen redraws without reading the stores
 * again. PIN handling is shared through three states, hasPin, showPinDialog and pinAction. A row
 * stores the callback to run after the dialog succeeds and then opens the dialog, whose mode
 * follows hasPin.
 */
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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

import android.content.Context
import com.dortatra.tv.BuildConfig
import com.dortatra.tv.MainActivity
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.AutoplayPrefs
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.WatchProgressStore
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
    // Looked up once, when first remembered. It is null when no playlist matches playlistId, in
    // which case no categories are loaded and the lock list stays empty.
    val playlist = remember { PlaylistStore.find(context, playlistId) }

    // Each of these is read from its store only when first remembered. Later changes come from the
    // row click handlers, which write the store and the state together.
    val hasPin       = remember { mutableStateOf(PinStore.hasPin(context)) }
    val categories   = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    val lockedIds    = remember { mutableStateOf(PinStore.lockedCategoryIds(context)) }
    val autoResume   = remember { mutableStateOf(AutoResumeStore.isEnabled(context)) }
    val autoplayOn   = remember { mutableStateOf(AutoplayPrefs.autoplayEnabled(context)) }
    val countdownSec = remember { mutableStateOf(AutoplayPrefs.countdownSeconds(context)) }
    val previewLeadSec = remember { mutableStateOf(AutoplayPrefs.previewLeadSeconds(context)) }

    val showPinDialog = remember { mutableStateOf(false) }
    // Callback that the PIN dialog's onSuccess runs. The PIN rows replace it before opening the
    // dialog, and the default does nothing.
    val pinAction     = remember { mutableStateOf<(() -> Unit)>({}) }
    val showLayoutChooser = remember { mutableStateOf(false) }
    val currentLayoutMode = remember { mutableStateOf(LayoutPrefsStore.mode(context)) }
    // Any mode other than "sidebar", including an unknown one, is labelled as the top bar.
    val currentLayoutLabel = when (currentLayoutMode.value) {
        "sidebar" -> "Left Sidebar"
        else      -> "Top Bar"
    }

    // Collected as Compose state so the Developer row redraws as the recorder changes phase and
    // reports an upload status or a finished clip path.
    val demoPhaseLive = DemoController.phase.collectAsState()
    val demoLastClip  = DemoController.outputPath.collectAsState()
    val demoUploadStatus = DemoController.uploadStatus.collectAsState()
    val demoTriggerEnabled = true

    // Keyed on playlistId, so it runs on first composition and again if the id changes. The load
    // writes into categories, which feeds the lock rows at the end of the list.
    LaunchedEffect(playlistId) {
        if (playlist != null) scope.launch { loadCategories(playlist, categories) }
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
            // Pops one entry off the navigation back stack.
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
                // The whole profile section, header and spacer included, is left out when no
                // profile is active.
                item { SectionHeader("Profile") }
                // Can be null, and is passed on to ProfileSwitchItem as it is.
                val profileName = ActiveProfile.get()?.name
                item {
                    ProfileSwitchItem(profileName, context, nav, playlist)
                }
                item { TVSettingsScreenTVSettingsScreenClosure2x2x1x2(context, nav, playlist)(this) }
                item { Spacer(Modifier.height(16.dp)) }
            }

            // ════════════════════════════════════════════════════════════════
            // PLAYLIST
            // ════════════════════════════════════════════════════════════════
            item { SectionHeader("Playlist") }
            item { TVSettingsScreenTVSettingsScreenClosure2x2x1x3(playlist, nav)(this) }
            item { TVSettingsScreenTVSettingsScreenClosure2x2x1x4(nav)(this) }
            // The Licence card is added only in the canada and mate build flavors.
            if (BuildConfig.FLAVOR == "canada" || BuildConfig.FLAVOR == "mate") {
                item { DeveloperRow(nav) }
            }

            // ════════════════════════════════════════════════════════════════
            // LAYOUT — only shown when layout switching is allowed
            // ════════════════════════════════════════════════════════════════
            if (LayoutPrefsStore.isLayoutSwitchAllowed()) {
                item { Spacer(Modifier.height(16.dp)) }
                item { SectionHeader("Layout") }
                // Clicking only sets showLayoutChooser; the dialog itself is drawn after the list.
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
            item { RecordingsItem(nav, playlistId) }
            item { MyRequestsItem(nav, playlistId) }
            item { AutoResumeItem(context, autoResume) }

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
            // Rows that need an existing PIN are added only while hasPin is true. Because hasPin
            // is state, setting or clearing the PIN adds or removes them on the next
            // recomposition.
            if (hasPin.value) {
                item { TVSettingsScreenTVSettingsScreenClosure2x2x1x17(context, hasPin, lockedIds, showPinDialog, pinAction)(this) }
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
            // Called directly in the list-building scope rather than inside item, so it adds its
            // own list entries from the loaded categories. It receives the shared lockedIds and
            // hasPin state.
            LockRowItem(categories.value, context, lockedIds, hasPin)

            item { Spacer(Modifier.height(80.dp)) }
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────
    if (showPinDialog.value) {
        // The dialog's mode follows hasPin at each recomposition. This lets a PIN change run as
        // two steps in one open dialog: Verify while hasPin is true, then SetNew once the change
        // callback clears it.
        if (hasPin.value) {
            // Dismissing only closes the dialog; hasPin keeps its value.
            PinDialog(
                mode = PinMode.Verify, subtitle = "Enter your PIN",
                onDismiss = { showPinDialog.value = false },
                onSuccess = { pinAction.value() },
                verifyPin = { PinStore.checkPin(context, it) }
            )
        } else {
            // On dismiss, hasPin is read again from PinStore, so backing out of the new-PIN step
            // of a change takes the flag from the store rather than leaving it false. On success,
            // the PIN is stored before pinAction runs.
            PinDialog(
                mode = PinMode.SetNew,
                onDismiss = { showPinDialog.value = false; hasPin.value = PinStore.hasPin(context) },
                onSuccess = { pin -> PinStore.setPin(context, pin); pinAction.value() }
            )
        }
    }
    if (showLayoutChooser.value) {
        // Selecting a mode first persists it, then updates currentLayoutMode so the Layout row
        // label recomputes, then closes the dialog.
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
internal fun SettingsCard(
    title: String,
    subtitle: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit
) {
    // Focus flag set by onFocusChanged and read to switch the background tint, border width and
    // border colour.
    val isFocused = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

    // Modifier order matters here. onFocusChanged sits before focusable so it observes that node's
    // focus. Padding comes last, so the background and border cover the padded area while the
    // content is inset.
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
        // weight(1f) gives the text column whatever width is left after the icon and spacer.
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = textSecondary, fontSize = 13.sp)
        }
    }
}

/**
 * Shows one category: its name on the left and its lock state on the right. It uses the
 * SettingsCard focus styling with a smaller radius and no border when unfocused.
 */
@Composable
internal fun LockRow(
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
        // enabled only dims the name. The row stays focusable and clickable, so onToggle fires
        // either way and the caller decides what it does.
        Text(
            name,
            color = if (enabled) Color.White else textSecondary,
            fontSize = 15.sp,
            modifier = Modifier.weight(1f)
        )
        // Locked rows show an icon with a "Locked" label; every other row shows a plain "Open"
        // label.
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
    // The focus flag drives only the ring; unfocused, the border is 0dp and transparent.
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

// ── Rows ──────────────────────────────────────────────────────────────────────

@Composable
private fun SectionHeader(title: String) {
    // Titles are upper-cased here, so callers pass them in normal case.
    Text(title.uppercase(), color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 2.5.sp)
}

/** The licence of the canada and mate builds. */
@Composable
private fun DeveloperRow(nav: NavController) {
    // The click handler is remembered per NavController, so the same instance is reused across
    // recompositions until nav changes.
    SettingsCard(
        "Licence",
        "Your DortaTra licence: status and renewal",
        ComposableSingletonsTVSettingsScreenKt.lambda_8,
        remember(nav) { TVSettingsScreenTVSettingsScreenClosure2x2x1x5x1x1(nav) }
    )
}

@Composable
private fun LayoutRow(label: String, showLayoutChooser: MutableState<Boolean>) {
    // The subtitle is the label the screen derives from the stored layout mode.
    SettingsCard(
        "Home layout",
        label,
        { Icon(Icons.Default.Dashboard, null, modifier = Modifier.size(24.dp), tint = cyan) },
        { showLayoutChooser.value = true }
    )
}

@Composable
private fun AutoplayRow(ctx: Context, autoplayOn: MutableState<Boolean>) {
    SettingsCard(
        "Autoplay next episode",
        if (autoplayOn.value) "ON — the next episode starts after the countdown" else "OFF — playback stops at the end",
        ComposableSingletonsTVSettingsScreenKt.lambda_14
    ) {
        // The state is flipped first and then written, so the store receives the value now shown.
        autoplayOn.value = !autoplayOn.value
        AutoplayPrefs.setAutoplayEnabled(ctx, autoplayOn.value)
    }
}

/** Steps through [AutoplayPrefs.COUNTDOWN_OPTIONS]. */
@Composable
private fun CountdownRow(ctx: Context, countdownSec: MutableState<Int>) {
    SettingsCard(
        "Countdown",
        "${countdownSec.value} seconds before the next episode",
        ComposableSingletonsTVSettingsScreenKt.lambda_15
    ) {
        val options = AutoplayPrefs.COUNTDOWN_OPTIONS
        // Advances to the next option and wraps at the end. If the options were [5, 10, 15] and
        // the value were 15, index 2 plus one gives 3, and 3 % 3 = 0 selects 5. A value not in the
        // list gives indexOf −1, so it moves to index 0. The list must be non-empty, since its
        // size is the divisor.
        countdownSec.value = options[(options.indexOf(countdownSec.value) + 1) % options.size]
        AutoplayPrefs.setCountdownSeconds(ctx, countdownSec.value)
    }
}

/** Steps through [AutoplayPrefs.PREVIEW_LEAD_OPTIONS]. */
@Composable
private fun PreviewLeadRow(ctx: Context, previewLeadSec: MutableState<Int>) {
    SettingsCard(
        "Next-episode preview",
        "Shown ${previewLeadSec.value} seconds before the end",
        ComposableSingletonsTVSettingsScreenKt.lambda_16
    ) {
        val options = AutoplayPrefs.PREVIEW_LEAD_OPTIONS
        // Same stepping as the countdown row; a stored value missing from PREVIEW_LEAD_OPTIONS
        // moves to its first entry.
        previewLeadSec.value = options[(options.indexOf(previewLeadSec.value) + 1) % options.size]
        AutoplayPrefs.setPreviewLeadSeconds(ctx, previewLeadSec.value)
    }
}

@Composable
private fun ClearHistoryRow(nav: NavController) {
    val ctx = LocalContext.current
    // Remembered inside the list item, so the "cleared" subtitle lasts only while this row stays
    // composed. It records a press, not whether the history is empty.
    val cleared = remember { mutableStateOf(false) }
    SettingsCard(
        "Clear watch history",
        if (cleared.value) "Continue Watching cleared" else "Empty Continue Watching for this profile",
        { Icon(Icons.Default.History, null, modifier = Modifier.size(24.dp), tint = cyan) }
    ) {
        // There is no confirmation step; each press calls clear again.
        WatchProgressStore.clear(ctx)
        cleared.value = true
    }
}

/** The version, and the diagnostics and speed test screens. */
@Composable
private fun AboutRow(nav: NavController) {
    // Two cards share one list item. The inner 12dp spacing matches the list's spacing, so they
    // read as separate rows.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SettingsCard(
            "Diagnostics",
            "DortaTra ${BuildConfig.VERSION_NAME} — device, network and playback report",
            ComposableSingletonsTVSettingsScreenKt.lambda_24
        ) { nav.navigate("diagnostics") }
        SettingsCard(
            "Speed test",
            "Measure the connection to your provider",
            ComposableSingletonsTVSettingsScreenKt.lambda_23
        ) { nav.navigate("speedtest") }
    }
}

/** The screen recorder: starts with the screen-capture prompt, stops a running recording. */
@Composable
private fun DemoRow(
    ctx: Context,
    phase: State<DemoController.Phase>,
    uploadStatus: State<String?>,
    lastClip: State<String?>,
) {
    // STARTING counts as recording, so the title switches to stop as soon as a start is underway.
    val recording = phase.value == DemoController.Phase.RECORDING || phase.value == DemoController.Phase.STARTING
    // The subtitle prefers the upload status, then the last clip path, then the default prompt.
    SettingsCard(
        if (recording) "Stop screen recording" else "Record the screen",
        uploadStatus.value ?: lastClip.value ?: "Record a demo clip and send it to the team",
        { Icon(Icons.Default.Videocam, null, modifier = Modifier.size(24.dp), tint = cyan) }
    ) {
        when (phase.value) {
            // Starting goes through the activity's screen-capture request. If the context is not a
            // MainActivity, as? yields null and the press does nothing.
            DemoController.Phase.IDLE -> (ctx as? MainActivity)?.requestDemoRecordingPermission()
            // Presses during an upload are ignored. Any other phase, such as RECORDING or
            // STARTING, stops the recording.
            DemoController.Phase.UPLOADING -> Unit
            else -> DemoController.stopRecording(ctx)
        }
    }
}

/** Sets a PIN, or changes it once the current one is given. */
@Composable
private fun PinRow(hasPin: MutableState<Boolean>, showPinDialog: MutableState<Boolean>, pinAction: MutableState<() -> Unit>) {
    SettingsCard(
        if (hasPin.value) "Change PIN" else "Set PIN",
        if (hasPin.value) "Enter your current PIN, then the new one" else "Protect locked categories with a 4-digit PIN",
        ComposableSingletonsTVSettingsScreenKt.lambda_29
    ) {
        // done ends both flows: it marks a PIN as present and closes the dialog. With a PIN,
        // Verify success runs the first lambda below. That clears hasPin, which turns the
        // still-open dialog into SetNew, and swaps in done. SetNew success then stores the new PIN
        // and runs done. Without a PIN, done runs straight after SetNew stores the PIN.
        val done = { hasPin.value = true; showPinDialog.value = false }
        // Changing: the dialog verifies the current PIN, then asks for the new one.
        pinAction.value = if (hasPin.value) {
            { hasPin.value = false; pinAction.value = done }
        } else done
        // The dialog opens only after pinAction is set, so its onSuccess runs the callback chosen
        // by this press.
        showPinDialog.value = true
    }
}
