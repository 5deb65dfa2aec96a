/*
 * A Compose form for creating or editing a profile under one account key (xtreamUsername).
 * ProfileSetupScreen holds the draft name, avatar id, kids flag, pending-delete flag and error
 * text. The left preview card and the right-hand inputs read that draft, so every edit shows in
 * the preview at once. Save writes the draft through ProfileStore and passes the stored profile to
 * onSaved. Each private control keeps its own focus flag from onFocusChanged, uses it for its
 * border and colours, and reacts to Enter through clickableWithEnter.
 */
package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.AvatarCatalog
import com.dortatra.tv.data.HushAvatar
import com.dortatra.tv.data.HushProfile
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.ui.screens.clickableWithEnter

private val BG = Color(0xFF06080F)
private val CARD = Color(0xFF0E1217)
private val CYAN = Color(0xFF22D3EE)
private val WHITE = Color(0xFFF8FAFC)
private val MUTED = Color(0xFFA1A1AA)
private val DANGER = Color(0xFFEF4444)
private val KIDS_ACCENT = Color(0xFFFACC15)

/**
 * Two-pane create / edit form:
 *   left  — fixed 220dp portrait preview card, big avatar fills card.
 *   right — name field + kids toggle + avatar grid (9 cols); save / back / delete below.
 */
@Composable
fun ProfileSetupScreen(
    xtreamUsername: String,
    existing: HushProfile?,
    allowDelete: Boolean,
    showHeadline: Boolean = true,
    onSaved: (HushProfile) -> Unit,
    onDeleted: () -> Unit,
    onCancel: () -> Unit,
) {
    val ctx = LocalContext.current
    // The draft is seeded from the existing profile when editing. For a new profile it starts with
    // an empty name, the catalog's default avatar and kids off, and survives recomposition through
    // remember.
    var name by remember { mutableStateOf(existing?.name ?: "") }
    var avatarId by remember { mutableStateOf(existing?.avatarId ?: AvatarCatalog.defaultAvatar().id) }
    var isKids by remember { mutableStateOf(existing?.isKids ?: false) }
    var confirmingDelete by remember { mutableStateOf(false) }
    // Holds the message shown above the footer. Only Save sets it, and nothing in this screen
    // clears it.
    var error by remember { mutableStateOf<String?>(null) }

    val nameFocus = remember { FocusRequester() }
    // Keyed on Unit, so it runs once after the first composition, when the requester is attached
    // to the name field. runCatching swallows the exception requestFocus throws if the requester
    // is not attached.
    LaunchedEffect(Unit) {
        runCatching { nameFocus.requestFocus() }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(BG)
            .padding(horizontal = 80.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showHeadline) {
            Text(
                if (existing != null) "Edit profile" else "Set up your profile",
                color = WHITE, fontSize = 30.sp, fontWeight = FontWeight.Black,
                letterSpacing = 0.4.sp,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "Give your profile a name and pick an avatar. Continue watching, favorites, and last channel all sync across your TVs per profile.",
                color = MUTED, fontSize = 13.sp, lineHeight = 18.sp,
            )
            Spacer(Modifier.height(28.dp))
        }

        // weight(1f) gives this row all the height left after the headline and footer, which keeps
        // the footer buttons at the bottom.
        Row(
            Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
        ) {
            // Left: portrait preview card.
            ProfilePreviewCard(
                avatarId = avatarId,
                name = name,
                isKids = isKids,
            )

            Spacer(Modifier.width(40.dp))

            // Right: inputs.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                FieldLabel("Name")
                Spacer(Modifier.height(8.dp))
                NameField(
                    value = name,
                    onChange = { name = it.take(20) },
                    modifier = Modifier.focusRequester(nameFocus),
                )

                Spacer(Modifier.height(20.dp))

                FieldLabel("Kids' profile")
                Spacer(Modifier.height(6.dp))
                Text(
                    "Hides 18+ categories. Requires the Parental Controls PIN to switch out of this profile.",
                    color = MUTED, fontSize = 11.sp, lineHeight = 15.sp,
                )
                Spacer(Modifier.height(10.dp))
                KidsToggle(isKids) { isKids = it }

                Spacer(Modifier.height(20.dp))

                FieldLabel("Avatar")
                Spacer(Modifier.height(8.dp))
                // weight(1f) lets the grid take whatever height the label, toggle and name field
                // leave in the right column. Avatars beyond that height are scrolled inside the
                // lazy grid.
                AvatarGrid(
                    selected = avatarId,
                    onPick = { avatarId = it },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        Spacer(Modifier.height(20.dp))

        if (error != null) {
            Text(error!!, color = DANGER, fontSize = 12.sp, modifier = Modifier.padding(bottom = 12.dp))
        }

        Row(
            Modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            FooterButton(
                text = "Save",
                primary = true,
                icon = Icons.Default.Check,
                onClick = {
                    val trimmed = name.trim()
                    if (trimmed.isEmpty()) {
                        error = "Please enter a name."
                        return@FooterButton
                    }
                    val saved = if (existing != null) {
                        // update reports success as a Boolean. On success the row is read back by
                        // id so the caller gets the stored profile. first throws if no row with
                        // that id is listed.
                        if (ProfileStore.update(ctx, xtreamUsername, existing.id, trimmed, avatarId, isKids)) {
                            // Pull the updated profile back so we hand the
                            // stored row to the caller.
                            ProfileStore.list(ctx, xtreamUsername).first { it.id == existing.id }
                        } else null
                    } else {
                        // add returns the new profile or null. A null from either branch falls
                        // through to the error message below.
                        ProfileStore.add(ctx, xtreamUsername, trimmed, avatarId, isKids)
                    }
                    if (saved == null) {
                        error = "Couldn't save the profile. The account may already be at the 5-profile limit."
                    } else onSaved(saved)
                },
            )
            FooterButton(
                text = "Back",
                primary = false,
                icon = Icons.Default.ArrowBack,
                onClick = onCancel,
            )
            if (allowDelete && existing != null) {
                // A weighted spacer in the footer row pushes Delete to the far end, away from Save
                // and Back. It is added only when deletion is allowed and a profile exists.
                Spacer(Modifier.weight(1f))
                FooterButton(
                    text = if (confirmingDelete) "Confirm delete" else "Delete",
                    primary = false,
                    icon = Icons.Default.Delete,
                    danger = true,
                    onClick = {
                        if (!confirmingDelete) confirmingDelete = true
                        else {
                            ProfileStore.delete(ctx, xtreamUsername, existing.id)
                            onDeleted()
                        }
                    },
                )
            }
        }
    }
}

@Composable
private fun ProfilePreviewCard(avatarId: String, name: String, isKids: Boolean) {
    // An avatar id that the catalog cannot find falls back to the default avatar, so the preview
    // always has a drawable.
    val avatar = AvatarCatalog.find(avatarId) ?: AvatarCatalog.defaultAvatar()
    Column(
        Modifier
            .width(220.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(CARD)
            .border(2.dp, Color(0xFF1F2937), RoundedCornerShape(24.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(180.dp).clip(RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(avatar.drawableRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
            // The badge is drawn over the image, pinned to the top-right corner of the 180dp box.
            if (isKids) KidsBadge(Modifier.align(Alignment.TopEnd).padding(10.dp))
        }
        Spacer(Modifier.height(14.dp))
        // A blank draft shows a muted placeholder instead of an empty line, so the card keeps its
        // height while the name is typed.
        Text(
            name.ifBlank { "Your name" },
            color = if (name.isBlank()) MUTED else WHITE,
            fontSize = 18.sp, fontWeight = FontWeight.Black, letterSpacing = 0.4.sp,
        )
    }
}

@Composable
private fun FieldLabel(text: String) {
    Text(
        text.uppercase(), color = MUTED,
        fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.2.sp,
    )
}

@Composable
private fun NameField(value: String, onChange: (String) -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    // Single-line input with Done as the IME action and word capitalisation. Length limits are
    // left to the caller's onChange.
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF111827))
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = if (focused) CYAN else Color(0xFF1F2937),
                shape = RoundedCornerShape(10.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        textStyle = TextStyle(color = WHITE, fontSize = 18.sp, fontWeight = FontWeight.Bold),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Done,
        ),
        singleLine = true,
        cursorBrush = SolidColor(CYAN),
    )
}

@Composable
private fun KidsToggle(checked: Boolean, onChange: (Boolean) -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // onFocusChanged sits before focusable, so it observes the focus of this row.
    // clickableWithEnter inverts the current checked value and hands it to the caller, who owns
    // the state.
    Row(
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (checked) Color(0x33FACC15) else Color(0xFF111827))
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = when {
                    focused -> CYAN
                    checked -> KIDS_ACCENT
                    else -> Color(0xFF1F2937)
                },
                shape = RoundedCornerShape(12.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter { onChange(!checked) }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Custom check box drawn next to the label.
        Box(
            Modifier.size(22.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (checked) KIDS_ACCENT else Color(0xFF1F2937)),
            contentAlignment = Alignment.Center,
        ) {
            // The tick is drawn only when checked. Otherwise the 22dp square stays empty.
            if (checked) Icon(Icons.Default.Check, null, Modifier.size(16.dp), tint = Color.Black)
        }
        Spacer(Modifier.width(12.dp))
        Text(
            "This is a kids' profile",
            color = WHITE, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun AvatarGrid(selected: String, onPick: (String) -> Unit, modifier: Modifier = Modifier) {
    // Fixed at nine columns, so tile width depends on the space the parent gives the grid. The
    // tiles themselves ask for 64dp or 70dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(9),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The catalog is read inside the grid's content block.
        val avatars = AvatarCatalog.all()
        // Items are keyed by avatar id, and lazy-grid keys must be unique. Each item's content
        // comes from the function named here, built from the list, the current selection and the
        // pick callback, then called with the item scope and index.
        items(avatars.size, key = { avatars[it].id }) { ProfileSetupScreenAvatarGridInvokeInlinedItemsDefaultClosure1x1x5(avatars, selected, onPick)(this, it) }
    }
}

@Composable
internal fun AvatarSelectorTile(avatar: HushAvatar, selected: Boolean, onPick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // Focus outranks selection for the ring colour: a focused selected tile is cyan, and an
    // unfocused selected tile uses the kids accent.
    val ringColor = when {
        focused -> CYAN
        selected -> KIDS_ACCENT
        else -> Color(0xFF1F2937)
    }
    // A focused tile grows from 64dp to 70dp. A selected or focused tile gets a 3dp ring instead
    // of 1dp.
    Box(
        Modifier
            .size(if (focused) 70.dp else 64.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(CARD)
            .border(
                width = if (selected || focused) 3.dp else 1.dp,
                color = ringColor,
                shape = RoundedCornerShape(14.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onPick),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(avatar.drawableRes),
            contentDescription = avatar.label,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
        )
        // The label is drawn centred over the image, and maxLines = 1 keeps long labels to one
        // line inside the tile.
        Text(avatar.label, Modifier.align(Alignment.Center), color = WHITE, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

@Composable
private fun FooterButton(
    text: String,
    primary: Boolean,
    icon: ImageVector,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val bg: Color
    val fg: Color
    val border: Color
    // Branch order decides the look. danger is checked before primary, so a danger button never
    // uses primary colours. A focused danger button fills red with black text. A primary button is
    // cyan whether focused or not. Only plain buttons switch to a card fill with a cyan border on
    // focus.
    when {
        danger && focused -> { bg = DANGER; fg = Color.Black; border = DANGER }
        danger -> { bg = Color.Transparent; fg = DANGER; border = DANGER }
        primary -> { bg = CYAN; fg = Color.Black; border = CYAN }
        focused -> { bg = CARD; fg = WHITE; border = CYAN }
        else -> { bg = Color.Transparent; fg = MUTED; border = Color(0xFF374151) }
    }
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(2.dp, border, RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 18.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon and text share the colour picked above, so both invert together when a danger
        // button gains focus.
        Icon(icon, null, Modifier.size(16.dp), tint = fg)
        Spacer(Modifier.width(8.dp))
        Text(text, color = fg, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 0.6.sp)
    }
}
