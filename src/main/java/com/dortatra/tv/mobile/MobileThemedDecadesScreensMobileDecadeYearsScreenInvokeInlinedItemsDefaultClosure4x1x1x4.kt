/*
 * Renders one year card in a lazily built list. The list host calls invoke with an item scope and
 * an index. The slot reads the year at that index and looks up that year's matches in a shared
 * snapshot map keyed by year number, then draws the card. Because the map is a SnapshotStateMap
 * read during composition, a later write to that year's entry recomposes the card.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.HushDecade
import com.dortatra.tv.data.HushYear

// Per-item render slot for the year list of a decade page. One card
// per year: the backdrop under a dark gradient, the year number, and
// (in the decade accent) how many library matches fall in that year.
// Tapping the card runs the year's click action.
class MobileThemedDecadesScreensMobileDecadeYearsScreenInvokeInlinedItemsDefaultClosure4x1x1x4(
    private val items: List<HushYear>,
    private val nav: NavController,
    private val playlistId: String,
    private val matchSnapshot: SnapshotStateMap<Int, List<*>>,
    private val decade: HushDecade,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items.get throws if index is out of range, so the list's item count must match
        // items.size.
        val year = items.get(index)
        // This is null when the map has no entry for the year and 0 for an empty list; both cases
        // hide the count line below.
        val matchCount = matchSnapshot.get(year.year)?.size
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .height(110.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF0A1220))
                .clickable(
                    onClick = remember(nav, playlistId, year) {
                        // The remember block rebuilds the handler only when nav, playlistId or
                        // year changes, so the clickable keeps the same handler across
                        // recompositions.
                        MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x4x1x1(nav, playlistId, year)
                    }
                )
        ) {
            // Without a backdrop URL, the card shows only the dark fill colour behind the text.
            if (year.backdropUrl != null) {
                AsyncImage(
                    model = year.backdropUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // This scrim is drawn after the image so it sits on top. It fades from mostly opaque
            // black on the left to fully clear at the right edge, which keeps the white text
            // readable over any backdrop.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(brush = Brush.horizontalGradient(0.0f to Color(0xCC000000), 0.6f to Color(0x44000000), 1.0f to Color.Transparent)))
            Column(modifier = Modifier.align(Alignment.CenterStart).padding(16.dp)) {
                Text(
                    text = year.year.toString(),
                    color = Color.White,
                    fontFamily = null,
                    fontSize = 28.sp,
                    lineHeight = 30.sp,
                    fontWeight = FontWeight.Black
                )
                // The count is copied into a local val so the null check smart-casts it for the
                // comparison.
                val matches = matchCount
                // For example, an entry with 3 items shows "3 in your library", while null or 0
                // shows nothing.
                if (matches != null && matches > 0) {
                    Text(
                        text = "$matches in your library",
                        color = decade.accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.6.sp
                    )
                }
            }
        }
    }

}
