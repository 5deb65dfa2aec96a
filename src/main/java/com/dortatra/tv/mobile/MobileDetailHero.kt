/*
 * Draws a 300dp header in three layers. The base is a gradient from the accent to black, an
 * optional cropped backdrop covers it, and a scrim sits on top. The scrim darkens the top, turns
 * clear at 45 percent of the height and ends in the page's black, so white text stays readable
 * over any image. The texts sit bottom-left in one column. Each line after the title appears only
 * when its value is present.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textSecondary

/**
 * The hero of a phone grid of movies: [backdropUrl] (the accent's gradient without one) under the list's eyebrow and
 * title, then the focused movie's name with its year, rating and runtime, its overview, and the number of titles
 * found (once [ready]).
 */
@Composable
internal fun MobileDetailHero(
    eyebrow: String,
    title: String,
    accent: Color,
    backdropUrl: String?,
    focusedTitle: String?,
    year: Int?,
    rating: Double?,
    runtimeMinutes: Int?,
    overview: String?,
    count: Int,
    ready: Boolean,
) {
    Box(Modifier.fillMaxWidth().height(300.dp).background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.5f), bgBlack)))) {
        if (backdropUrl != null) {
            AsyncImage(model = backdropUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x66000000), 0.45f to Color.Transparent, 1f to bgBlack)))
        Column(Modifier.align(Alignment.BottomStart).padding(horizontal = 18.dp, vertical = 14.dp)) {
            Text(eyebrow, color = accent, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, fontFamily = inter)
            Text(title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // listOfNotNull drops missing facts, so year 1994, rating 8.26 and no runtime read
            // "Name · 1994 · ★ 8.3". format uses the default locale, so some devices show a comma
            // as the decimal mark.
            focusedTitle?.let { name ->
                val facts = listOfNotNull(year?.toString(), rating?.let { "★ %.1f".format(it) }, runtimeMinutes?.let { "$it min" })
                Text((listOf(name) + facts).joinToString(" · "), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            }
            overview?.let { Text(it, color = textSecondary, fontSize = 12.sp, maxLines = 3, overflow = TextOverflow.Ellipsis) }
            // Hidden until ready, so a count of 0 during loading does not appear as "0 titles".
            if (ready) Text("$count titles", color = textSecondary, fontSize = 12.sp)
        }
    }
}
