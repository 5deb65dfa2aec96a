package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.tvFocusable
import com.dortatra.tv.util.DortaTraNav

@Composable
fun HomeDiscoveryRow(
    cards: List<DiscoveryCard>,
    onFocusedCardChange: (DiscoveryCard) -> Unit,
    onCardClick: (DiscoveryCard) -> Unit,
    contentStartPadding: Dp = 96.dp,
    /**
     * When supplied, the row container and the FIRST card in the row grab
     * this requester.
     */
    firstItemFocus: FocusRequester? = null,
    /**
     * Intercepts the DirectionUp keypress on the first discovery card and
     * fires the given callback instead of letting focus move on its own.
     */
    onUpFromFirstItem: (() -> Unit)? = null,
    /**
     * Row-level key listeners. These fire whenever the discovery row has
     * focus (because `.onPreviewKeyEvent` is installed on the row container,
     * so it sees key events before whichever card currently owns focus).
     */
    onUpFromRow: (() -> Unit)? = null,
    onDownFromRow: (() -> Unit)? = null
) {
    if (cards.isEmpty()) return

    // With a requester, the row becomes a focus group that restores the last
    // focused card. `.onPreviewKeyEvent` lifts UP/DOWN to the caller; events
    // not intercepted (LEFT/RIGHT/Enter) fall through to the default focus
    // navigation.
    val rowBase = if (firstItemFocus != null) {
        Modifier.focusRequester(firstItemFocus).focusRestorer().focusGroup()
    } else {
        Modifier
    }

    Column(
        modifier = rowBase
            .fillMaxWidth()
            .padding(start = contentStartPadding, top = 16.dp, end = 48.dp, bottom = 32.dp)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown) {
                    when (event.key) {
                        Key.DirectionUp -> { onUpFromRow?.let { it(); true } ?: false }
                        Key.DirectionDown -> { onDownFromRow?.let { it(); true } ?: false }
                        else -> false
                    }
                } else false
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section header.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(width = 4.dp, height = 16.dp)
                    .background(cyan, RoundedCornerShape(2.dp))
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "DISCOVER",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp
            )
        }
        Spacer(Modifier.height(14.dp))

        // Cards laid out side by side with a fixed gap.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top
        ) {
            cards.forEachIndexed { index, card ->
                DiscoveryCardView(
                    card = card,
                    onFocus = { onFocusedCardChange(card) },
                    onClick = { onCardClick(card) },
                    focusRequester = if (index == 0) firstItemFocus else null,
                    onUpKey = if (index == 0) onUpFromFirstItem else null
                )
            }
        }
    }
}

@Composable
private fun DiscoveryCardView(
    card: DiscoveryCard,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
    onUpKey: (() -> Unit)? = null
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(16.dp)
    // Near-black gradient with the card's accent (cyan for movies, violet
    // for series).
    val accent = if (card.type == "series") Color(0xFFA78BFA) else cyan
    val gradientTop = if (focused) Color(0xFF243353) else Color(0xFF172038)
    val gradientBottom = if (focused) Color(0xFF101A2E) else Color(0xFF0A1220)
    val borderColor = if (focused) accent else accent.copy(alpha = 0.22f)

    // Animated shadow so the focused card visibly "lifts" — we don't move
    // the card, we change its depth.
    val shadowElevation by animateFloatAsState(
        targetValue = if (focused) 24f else 6f,
        animationSpec = tween(durationMillis = 160),
        label = "discovery-card-shadow"
    )

    Box(
        modifier = Modifier
            .width(360.dp)
            .height(168.dp)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) {
                    // Log only for the first card.
                    if (focusRequester != null) {
                        DortaTraNav.d(
                            "✓ Discovery first card '${card.title}' GAINED FOCUS (cyan ring on)"
                        )
                    }
                    onFocus()
                }
            }
            .onPreviewKeyEvent { event ->
                // onUpKey is only supplied for the first card; elsewhere UP
                // behaves normally.
                if (onUpKey != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    onUpKey(); true
                } else false
            }
            .tvFocusable(
                scaleOnFocus = 1f,
                shape = shape,
                focusRequester = focusRequester
            )
            .shadow(
                elevation = shadowElevation.dp,
                shape = shape,
                ambientColor = accent,
                spotColor = accent
            )
            .clip(shape)
            .background(
                Brush.verticalGradient(listOf(gradientTop, gradientBottom))
            )
            // Thin accent border at rest; grows to a solid full-accent ring
            // on focus.
            .border(if (focused) 2.dp else 1.dp, borderColor, shape)
            .clickableWithEnter { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Left accent rail — a 4dp solid block in the card's accent color.
        Box(
            modifier = Modifier
                .width(4.dp)
                .fillMaxSize()
                .background(accent)
        )
        // Subtle accent glow over the card.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.radialGradient(
                    colorStops = arrayOf(
                        0f to accent.copy(alpha = if (focused) 0.2f else 0.10f),
                        1f to Color.Transparent
                    ),
                    radius = 520f
                )
            )
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 24.dp, top = 18.dp, end = 20.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Top group: eyebrow, title, subtitle — vertically stacked at the
            // top, then `SpaceBetween` parks the bottom row in whatever gap
            // remains.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Eyebrow row — tiny icon + small letter-spaced label.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val eyebrowIcon = if (card.type == "series") Icons.Default.Tv else Icons.Default.Movie
                    Icon(
                        imageVector = eyebrowIcon,
                        contentDescription = null,
                        tint = accent,
                        modifier = Modifier.size(14.dp)
                    )
                    Spacer(Modifier.width(7.dp))
                    Text(
                        text = card.eyebrow,
                        color = accent,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = inter,
                        letterSpacing = 2.5.sp
                    )
                }

                Spacer(Modifier.height(8.dp))

                // Title — single line so there is room for the subtitle.
                Text(
                    text = card.title,
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = inter,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 28.sp
                )

                Spacer(Modifier.height(6.dp))

                Text(
                    text = card.subtitle,
                    color = Color(0xFFCBD5E1),
                    fontSize = 12.sp,
                    fontFamily = inter,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 16.sp
                )
            }

            // Bottom group: count pill (start) + Browse CTA (end). `fillMaxWidth()`
            // on the row is what gives `SpaceBetween` a measurable span to
            // distribute its children across.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                if (card.itemCount > 0) {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0x1AFFFFFF))
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(modifier = Modifier.size(6.dp).background(accent, CircleShape))
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "${card.itemCount} TITLES",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = inter,
                            letterSpacing = 1.2.sp
                        )
                    }
                } else {
                    // Empty placeholder so the CTA still anchors at the end
                    // even when the pill is hidden.
                    Spacer(Modifier.width(1.dp))
                }

                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (focused) accent else Color(0x14FFFFFF))
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Browse",
                        color = if (focused) Color(0xFF0A0F1C) else Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = inter,
                        letterSpacing = 0.5.sp
                    )
                    Spacer(Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Default.ArrowForward,
                        contentDescription = null,
                        tint = if (focused) Color(0xFF0A0F1C) else Color.White,
                        modifier = Modifier.size(13.dp)
                    )
                }
            }
        }
    }
}
