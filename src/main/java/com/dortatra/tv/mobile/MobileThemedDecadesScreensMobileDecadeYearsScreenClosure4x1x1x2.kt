/*
 * Draws a decade's hero banner as one lazy-list item. A 160 dp box stacks an optional cropped
 * backdrop, a dark vertical gradient, and the decade's label and title in the lower-left corner.
 * An 8 dp gap follows the box.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.data.HushDecade

internal class MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x2(private val decade: HushDecade) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(Modifier.fillMaxWidth().height(160.dp)) {
            val heroBackdropUrl = decade.heroBackdropUrl
            // With no backdrop URL, no image is drawn, so only the gradient shows behind the text.
            if (heroBackdropUrl != null) {
                AsyncImage(model = heroBackdropUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
                )
            }
            // This gradient is declared after the image so it sits on top. Its alpha goes from
            // 0x55 at the top to fully opaque at the bottom, which darkens the edge where the text
            // sits.
            Box(Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                            0f to Color(0x550A1220), 1f to Color(0xFF0A1220),
                    )
                )
            )
            Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                Text(decade.label, color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Black, lineHeight = 38.sp,
                )
                // The title uses the decade's accent colour, which sets it apart from the white
                // label above it.
                Text(decade.title, color = decade.accent, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 1.2.sp,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}
