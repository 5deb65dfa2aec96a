/*
 * Draws the profile avatar button for the home screen and composes nothing while there is no
 * profile. One remembered focus flag drives the avatar's size and border and decides whether the
 * label and name chip are shown beside it. A D-pad DOWN press is caught before normal focus
 * handling and passed to the caller. Enter or a click asks the current profile gate to switch,
 * passing the context and the account username. The caller supplies the FocusRequester, so it can
 * move focus onto the avatar from outside.
 */
package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortatra.tv.data.AvatarCatalog
import com.dortatra.tv.data.HushProfile
import com.dortatra.tv.ui.profile.ProfileGateRegistry
import com.dortatra.tv.ui.screens.clickableWithEnter

private val CYAN = Color(0xFF22D3EE)
private val WHITE = Color(0xFFF8FAFC)
private val MUTED = Color(0xFFCBD5E1)
/**
 * The 0xCC alpha byte makes the chip background partly transparent, so whatever lies behind it
 * still shows through.
 */
private val CHIP_BG = Color(0xCC0E1217)

/**
 * Avatar button top-right of the home shell.
 * Click → asks [ProfileGateRegistry] to switch profile.
 * A label ("Switch profile") + name chip appear to the left of
 * the avatar while the button has focus, and disappear again when
 * focus moves elsewhere.
 *
 * D-pad DOWN calls [onDownFromAvatar]; [focusRequester] is attached
 * to the avatar itself. Nothing is drawn when [profile] is null.
 */
@Composable
fun HomeTopProfileButton(
    profile: HushProfile?,
    xtreamUsername: String,
    focusRequester: FocusRequester,
    onDownFromAvatar: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This return comes before remember, so the focus flag is dropped while the profile is null
    // and starts as false when a profile comes back.
    if (profile == null) return
    val ctx = LocalContext.current
    var isFocused by remember { mutableStateOf(false) }
    // An avatarId that the catalog cannot find falls back to the default avatar, so an unknown id
    // still draws an image.
    val avatar = AvatarCatalog.find(profile.avatarId) ?: AvatarCatalog.defaultAvatar()

    // Anchored top-end.
    Row(
        modifier = modifier
            .padding(top = 16.dp, end = 24.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Label + name chip — only rendered while focused so the
        // button keeps a small footprint by default.
        if (isFocused) {
            // With Arrangement.End the Row packs its children to the right. When focus adds the
            // label and chip, the avatar stays at the right edge and the new items appear to its
            // left.
            Text(
                "Switch profile",
                color = MUTED,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.8.sp,
            )
            Spacer(Modifier.width(8.dp))
            // A 999.dp corner radius is larger than half the chip's height, so the corners become
            // full semicircles and the chip is pill-shaped.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(CHIP_BG)
                    .padding(horizontal = 12.dp, vertical = 5.dp),
            ) {
                Text(
                    profile.name,
                    color = WHITE,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 0.4.sp,
                )
            }
            Spacer(Modifier.width(10.dp))
        }

        // onFocusChanged is placed before focusable so it sees this box's own focus changes.
        // focusRequester is attached to the same focus target.
        Box(
            modifier = Modifier
                .size(if (isFocused) 50.dp else 44.dp)
                .clip(CircleShape)
                .background(Color(0xFF0E1217))
                .border(
                    width = if (isFocused) 3.dp else 1.5.dp,
                    color = if (isFocused) CYAN else Color(0x33FFFFFF),
                    shape = CircleShape,
                )
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused }
                .focusable()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown &&
                        event.key == Key.DirectionDown
                    ) {
                        // Only KeyDown of DirectionDown is consumed. Returning true stops the
                        // default downward focus search, so the caller decides where focus goes.
                        // Key-up events and all other keys return false, so Left, Right and Up
                        // move focus normally and Enter reaches clickableWithEnter.
                        onDownFromAvatar()
                        true
                    } else false
                }
                .clickableWithEnter {
                    ProfileGateRegistry.current.requestSwitch(ctx, xtreamUsername)
                },
        ) {
            // The image uses the same 44/50 dp size and circle clip as its box, so it fills the
            // ring exactly in both states.
            Image(
                painter = painterResource(avatar.drawableRes),
                contentDescription = "Switch profile — currently ${profile.name}",
                modifier = Modifier
                    .size(if (isFocused) 50.dp else 44.dp)
                    .clip(CircleShape),
            )
            // This single-line text is drawn centred on top of the avatar image.
            Text(avatar.label, Modifier.align(Alignment.Center), color = WHITE, fontSize = 9.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}
