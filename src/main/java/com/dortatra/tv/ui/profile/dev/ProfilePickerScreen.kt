/*
 * Draws a full-screen "who's watching" picker: a logo, a heading, a horizontal row with one entry
 * per profile plus an add entry while fewer than five profiles exist, and a link to profile
 * management. Selection, adding and managing are reported through the `onPicked`, `onAdd` and
 * `onManage` callbacks. The tile and link composables each keep a local `focused` flag, set from
 * `onFocusChanged`, which drives their size, border, colour and font weight. One `FocusRequester`
 * is created for the whole screen and asked for focus each time the `profiles` list changes.
 */
package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Edit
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.AvatarCatalog
import com.dortatra.tv.data.HushProfile
import com.dortatra.tv.ui.DortaTraLogo
import com.dortatra.tv.ui.screens.clickableWithEnter

/**
 * Palette shared by every composable here; the hex literals are ARGB, so the leading FF makes each
 * colour fully opaque.
 */
private val BG = Color(0xFF06080F)
private val CARD = Color(0xFF0E1217)
private val CYAN = Color(0xFF22D3EE)
private val WHITE = Color(0xFFF8FAFC)
private val MUTED = Color(0xFFA1A1AA)
private val KIDS_ACCENT = Color(0xFFFACC15)

/**
 * Profile picker: choose who's watching, add a profile or open profile management.
 */
@Composable
fun ProfilePickerScreen(
    profiles: List<HushProfile>,
    onPicked: (HushProfile) -> Unit,
    onAdd: () -> Unit,
    onManage: () -> Unit,
) {
    // Remembered so the same requester survives recomposition and can be handed to the tile
    // builder and targeted by the effect below.
    val firstFocus = remember { FocusRequester() }
    // Keyed on `profiles`, so focus is requested again whenever a different list is passed in.
    // `requestFocus` throws if the requester is not yet attached to a node, and `runCatching`
    // drops that failure, leaving the screen usable without initial focus.
    LaunchedEffect(profiles) { runCatching { firstFocus.requestFocus() } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BG),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(80.dp, 60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DortaTraLogo(fontSize = 36.sp)
            Spacer(Modifier.height(28.dp))

            Text(
                text = "Who's watching?",
                color = WHITE,
                fontSize = 38.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.5.sp,
            )
            Spacer(Modifier.height(36.dp))

            // Scrolls horizontally when the tiles are wider than the padded column, for example
            // when five 150 dp tiles plus their 28 dp gaps exceed the screen.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                // Builds the per-item content once from the profiles list, the screen's focus
                // requester and `onPicked`. It is invoked below with the item scope and an index.
                val tile = ProfilePickerScreenProfilePickerScreenInvokeInlinedItemsDefaultClosure2x1x1x1x4(profiles, profiles, firstFocus, onPicked)
                // Each item is keyed by profile id, so an item's remembered state follows its
                // profile when the list reorders. Lazy lists reject duplicate keys, so ids must be
                // unique within `profiles`.
                items(profiles.size, key = { profiles[it].id }) { tile(this, it) }
                // The add entry is a sixth slot that appears only below five profiles. With 4
                // profiles the row has 5 items; with 5 profiles it has 5 items and no add entry.
                if (profiles.size < 5) {
                    item(key = "add") { ProfilePickerScreenProfilePickerScreenClosure2x1x1x1x3(onAdd)(this) }
                }
            }

            Spacer(Modifier.height(40.dp))

            // Placed below the row so that moving focus down from the tiles lands on the manage
            // link.
            ManageProfilesLink(onClick = onManage)
        }
    }
}

/**
 * The column has a fixed width of 150 dp so the label and both box sizes fit without changing the
 * row's layout width. Only the box grows, from 130 to 144 dp, when focused.
 */
@Composable
internal fun ProfileTile(
    profile: HushProfile,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.width(150.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping comes before the background so the fill follows the 20 dp rounded corners. The
        // border is drawn with the same shape so it matches the fill.
        Box(
            modifier = Modifier
                .size(if (focused) 144.dp else 130.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(CARD)
                .border(
                    width = if (focused) 4.dp else 2.dp,
                    color = if (focused) CYAN else Color(0xFF1F2937),
                    shape = RoundedCornerShape(20.dp),
                )
                .onFocusChanged { focused = it.isFocused }
                .focusable()
                .clickableWithEnter(onClick),
        ) {
            // Falls back to the catalog default when `avatarId` has no match, so a stale or
            // unknown avatar id still shows an image.
            val avatar = AvatarCatalog.find(profile.avatarId) ?: AvatarCatalog.defaultAvatar()
            Image(
                painter = painterResource(avatar.drawableRes),
                contentDescription = "Profile ${profile.name}",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(18.dp)),
            )
            // The badge is overlaid on the avatar's top-end corner and inset by 8 dp so it stays
            // inside the rounded clip.
            if (profile.isKids) {
                KidsBadge(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                )
            }
        }

        Spacer(Modifier.height(14.dp))
        // A single line keeps a long name from making one tile taller than the others in the row.
        Text(
            text = profile.name,
            color = if (focused) WHITE else MUTED,
            fontSize = 17.sp,
            fontWeight = if (focused) FontWeight.Black else FontWeight.SemiBold,
            letterSpacing = 0.4.sp,
            maxLines = 1,
        )
    }
}

/**
 * Uses the same width, box sizes and border rules as `ProfileTile` so the add entry lines up with
 * the profile tiles. It differs only in its fill colour and centred icon.
 */
@Composable
internal fun AddProfileTile(onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.width(150.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(if (focused) 144.dp else 130.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF101524))
                .border(
                    width = if (focused) 4.dp else 2.dp,
                    color = if (focused) CYAN else Color(0xFF1F2937),
                    shape = RoundedCornerShape(20.dp),
                )
                .onFocusChanged { focused = it.isFocused }
                .focusable()
                .clickableWithEnter(onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add profile",
                modifier = Modifier.size(56.dp),
                tint = if (focused) CYAN else MUTED,
            )
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = "Add Profile",
            color = if (focused) WHITE else MUTED,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.4.sp,
            maxLines = 1,
        )
    }
}

/**
 * Public, unlike the tiles, so other screens can place the same badge. Sizing comes only from its
 * padding and contents.
 */
@Composable
fun KidsBadge(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(KIDS_ACCENT, RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Default.ChildCare,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = Color.Black,
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = "KIDS",
            color = Color.Black,
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 0.8.sp,
        )
    }
}

/**
 * The 999 dp corner radius is larger than the row's height, which rounds both ends fully into a
 * pill.
 */
@Composable
private fun ManageProfilesLink(onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (focused) CARD else Color.Transparent)
            .border(
                width = 1.5.dp,
                color = if (focused) CYAN else Color(0xFF374151),
                shape = RoundedCornerShape(999.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 18.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (focused) CYAN else MUTED,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Manage Profiles",
            color = if (focused) WHITE else MUTED,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp,
        )
    }
}
