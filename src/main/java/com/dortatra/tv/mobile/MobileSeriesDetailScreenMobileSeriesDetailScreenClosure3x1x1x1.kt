/*
 * Draws a 240 dp header for a lazy list item, layered back to front. The bottom layer is the
 * backdrop image, or a dark gradient when there is no URL. Above it sit a shading overlay and the
 * series name. A failed image load only sets the shared useFallbackBackdrop flag. This class
 * writes that flag but never reads it.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x1(
    private val heroUrl: String?,
    private val useFallbackBackdrop: MutableState<Boolean>,
    private val seriesName: String
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Box(Modifier.fillMaxWidth().height(240.dp)) {
            // A null or blank URL skips the image request and paints a slate-to-near-black
            // gradient instead.
            if (heroUrl.isNullOrBlank()) {
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.verticalGradient(listOf(Color(0xFF1E293B), Color(0xFF05080F)))
                    )
                )
            } else {
                // Crop fills the whole box without letterboxing. On error only the flag changes;
                // this image slot is not swapped out here.
                AsyncImage(
                    model = heroUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    onError = { useFallbackBackdrop.value = true }
                )
            }
            // It is declared after the image, so it draws on top. It darkens the top edge, leaves
            // the middle clear and fades into the same near-black as the fallback, keeping the
            // white title readable.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        0f to Color(0x66000000),
                        0.5f to Color.Transparent,
                        1f to Color(0xFF05080F)
                    )
                )
            )
            // Long names wrap to two lines and then end in an ellipsis.
            Text(
                text = seriesName,
                modifier = Modifier.align(Alignment.BottomStart)
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
