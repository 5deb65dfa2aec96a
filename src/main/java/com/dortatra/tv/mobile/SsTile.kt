/*
 * Draws one clickable 84 dp tile for a streaming service. Its background is a vertical gradient
 * between the service's two brand colours, with a radial wash of its accent laid over it. On top
 * sits the logo when a URL is given, or the service's name in white when there is none.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.ui.screens.home.StreamingService
import com.dortatra.tv.ui.theme.inter

/** A streaming service's tile: its brand gradient with its logo, or its name without one. */
@Composable
internal fun SsTile(service: StreamingService, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier
            .height(84.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Brush.verticalGradient(listOf(service.brandTop, service.brandBottom)))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Drawn before the logo or name, so this 30% alpha accent glow sits underneath them while
        // filling the tile.
        Box(Modifier.fillMaxSize().background(Brush.radialGradient(listOf(service.accent.copy(alpha = 0.3f), Color.Transparent))))
        if (service.logoUrl != null) {
            // The logo keeps its aspect ratio. The service name serves as its content description,
            // so screen readers still announce which service it is.
            AsyncImage(
                model = service.logoUrl,
                contentDescription = service.displayName,
                contentScale = ContentScale.Fit,
                modifier = Modifier.padding(18.dp).height((36 * service.logoScale).dp),
            )
        } else {
            // Fallback used when the service has no logo URL.
            Text(service.displayName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black, fontFamily = inter)
        }
    }
}
