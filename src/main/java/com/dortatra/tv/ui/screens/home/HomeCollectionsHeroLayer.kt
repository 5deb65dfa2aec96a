package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.ui.lite.rememberKenBurnsScale
import com.dortatra.tv.ui.theme.inter

/**
 * Collections hero background, shown for the focused [MovieCollection].
 * A full-bleed backdrop (the `backdropUrl` when available, an accent-tinted
 * gradient otherwise) crossfades via [AnimatedContent] whenever the collection
 * changes, covered by a left-to-right darkening scrim and a bottom fade into
 * the base background.
 *
 * The copy column holds an accent "FRANCHISE" row, the collection name, its
 * one-line tagline and a "WATCH IN ORDER" pill.
 *
 * With no collection a neutral radial field is drawn instead.
 */
@Composable
fun HomeCollectionsHeroLayer(
    collection: MovieCollection?,
    /**
     * Start padding of the copy column.
     */
    contentStartPadding: Dp = 0.dp,
) {
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF05080F))) {
        if (collection == null) {
            // Loading / empty — a neutral field.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            0.0f to Color(0xFF0E1422),
                            1.0f to Color(0xFF05080F),
                        ),
                    ),
            )
            return
        }

        // Full-bleed backdrop, crossfaded whenever the collection changes.
        AnimatedContent(
            targetState = collection,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "collections-hero-crossfade",
            content = `ComposableSingletons$HomeCollectionsHeroLayerKt`.`lambda-1`,
        )

        // Left-to-right scrim so the copy reads over the backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0.0f to Color(0xF205080F), // rgba(5,8,15,0.95)
                        0.4f to Color(0xCC05080F), // rgba(5,8,15,0.80)
                        0.7f to Color(0x8005080F), // rgba(5,8,15,0.50)
                        1.0f to Color(0x4005080F), // rgba(5,8,15,0.25)
                    ),
                ),
        )

        // Bottom bar — DOWN gradient: transparent → transparent → bg,
        // stops 62 / 100.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        0.62f to Color.Transparent,
                        1.0f to Color(0xFF05080F),
                    ),
                ),
        )

        // Copy column, top-start aligned.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, top = 40.dp, end = 48.dp, bottom = 0.dp),
        ) {
            CollectionHeroCopy(collection = collection)
        }
    }
}

/**
 * Backdrop for a collection: the backdrop image if there is one (with a slow
 * Ken Burns zoom), else an accent-tinted gradient field.
 */
@Composable
internal fun CollectionBackdrop(collection: MovieCollection) {
    val backdropUrl = collection.backdropUrl
    val scale = rememberKenBurnsScale(
        keyId = "coll-kb-${collection.tmdbCollectionId}",
        start = 1.06f,
        end = 1.12f,
        durationMs = 22_000,
    )
    Box(modifier = Modifier.fillMaxSize()) {
        if (backdropUrl != null) {
            AsyncImage(
                model = backdropUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                },
                contentScale = ContentScale.Crop,
            )
        } else {
            // Gradient field — collections without a backdrop.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            0f to collection.accent.copy(alpha = 0.45f),
                            1f to Color(0xFF05080F),
                        ),
                    ),
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            0f to collection.accent.copy(alpha = 0.3f),
                            1f to Color.Transparent,
                            radius = 900f,
                        ),
                    ),
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Hero copy — accent smallcaps row + big name + tagline + pill.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
private fun CollectionHeroCopy(collection: MovieCollection) {
    Column(modifier = Modifier.fillMaxWidth(0.58f)) {
        // Accent smallcaps row — accent bar + "FRANCHISE" in the collection's
        // own accent color.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(width = 4.dp, height = 14.dp)
                    .background(collection.accent, RoundedCornerShape(2.dp)),
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = "FRANCHISE",
                color = collection.accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Collection name.
        Text(
            text = collection.displayName,
            color = Color.White,
            fontSize = 46.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            lineHeight = 48.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = collection.tagline,
            color = Color(0xFFE2E8F0),
            fontSize = 13.sp,
            fontFamily = inter,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // "Watch in order" pill — static hint.
        Row(
            modifier = Modifier
                .height(26.dp)
                .background(
                    color = Color(0x26FFFFFF),
                    shape = RoundedCornerShape(14.dp),
                )
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .background(collection.accent, RoundedCornerShape(4.dp)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "WATCH IN ORDER",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = inter,
                letterSpacing = 1.2.sp,
            )
        }
    }
}
