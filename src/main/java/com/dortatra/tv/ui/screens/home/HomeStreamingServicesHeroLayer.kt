/*
 * Draws the hero backdrop for a focused StreamingService and defines a service's brand field.
 * HomeStreamingServicesHeroLayer gives the service to AnimatedContent, which runs its transition
 * whenever the service changes. It then paints the same left scrim as the Continue Watching hero,
 * with the service name above it. BrandedHeroBackdrop builds one service's field purely from that
 * service's colours, accent, logo and logo scale.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.ui.theme.inter

/**
 * Streaming-services hero: the focused [StreamingService]'s brand field (crossfaded when the service
 * changes) under a left scrim, with the service's name. With no service a neutral radial field.
 */
@Composable
fun HomeStreamingServicesHeroLayer(
    service: StreamingService?,
    contentStartPadding: Dp = 0.dp,
) {
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF05080F))) {
        // As in HomeHeroLayer, the inline Box lets this return end the whole function once the
        // neutral field is drawn.
        if (service == null) {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.radialGradient(0f to Color(0xFF0E1422), 1f to Color(0xFF05080F)),
                ),
            )
            return
        }
        // AnimatedContent compares each new target with the previous service by equality. A change
        // starts the given transition and composes content for the new service while the old
        // content leaves.
        AnimatedContent(
            targetState = service,
            transitionSpec = HomeStreamingServicesHeroLayerHomeStreamingServicesHeroLayerClosure1x2,
            label = "services-hero-crossfade",
            content = `ComposableSingletons$HomeStreamingServicesHeroLayerKt`.`lambda-1`,
        )

        // Drawn after the animated content, so the scrim stays still while the field beneath it
        // changes.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to Color(0xF205080F),
                    0.40f to Color(0xCC05080F),
                    0.70f to Color(0x8005080F),
                    1f to Color(0x4005080F),
                ),
            ),
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, top = 32.dp, end = 48.dp),
        ) {
            // One line with no overflow setting, so a name too wide for the space is cut off
            // rather than ellipsized.
            Text(
                text = service.displayName,
                color = Color.White,
                fontSize = 52.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                maxLines = 1,
            )
            Spacer(Modifier.height(10.dp))
            // Tinted with the service's accent, the only part of the text that takes the brand
            // colour.
            Text(
                text = "STREAMING SERVICE",
                color = service.accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp,
            )
        }
    }
}

/**
 * A service's brand field: its top-to-bottom brand gradient, an accent bloom and, when it has one,
 * its logo at the right, scaled by [StreamingService.logoScale].
 */
@Composable
internal fun BrandedHeroBackdrop(service: StreamingService) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(0f to service.brandTop, 1f to service.brandBottom)),
    ) {
        // A bloom of the accent at 30% alpha, fading to transparent over a 900px radius around the
        // box centre. The radius is fixed in pixels, so the bloom covers less of a larger screen.
        Box(
            Modifier.fillMaxSize().background(
                Brush.radialGradient(0f to service.accent.copy(alpha = 0.3f), 1f to Color.Transparent, radius = 900f),
            ),
        )
        // A service without a logoUrl shows no image. The padding comes before fillMaxWidth, so
        // the width fraction applies to the space left after the 96dp end gap: a logoScale of 1.5
        // gives 45% of that width and 180dp of height.
        service.logoUrl?.let { logo ->
            AsyncImage(
                model = logo,
                contentDescription = service.displayName,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 96.dp)
                    .fillMaxWidth(0.3f * service.logoScale)
                    .height((120 * service.logoScale).dp),
            )
        }
    }
}
