/*
 * Draws a yellow "RECENT" header with a history icon, then a horizontal lazy row of recent
 * channels below it. The row's content comes from a remembered closure that is handed the shared
 * recentCards, selectedStreamId and recentVersion state holders along with the playlist, context
 * and playlistId. Selection and recency can then be read and changed from inside the row without
 * recreating the closure.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

// Header and horizontal row of recently watched channels.
internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x5(
    private val selectedStreamId: androidx.compose.runtime.MutableState<Int>,
    private val playlist: Playlist,
    private val context: android.content.Context,
    private val playlistId: String,
    private val recentCards: androidx.compose.runtime.MutableState<List<MediaCard>>,
    private val recentVersion: androidx.compose.runtime.MutableState<Int>
) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope) {
        Column {
            // The header uses 16dp of horizontal padding, while the row below uses 12dp of content
            // padding.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so it has no content description, and its tint matches
                // the label colour.
                Icon(
                    Icons.Default.History,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color(0xFFFACC15)
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "RECENT",
                    color = Color(0xFFFACC15),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 2.sp
                )
            }
            // The keys are the state holder objects, not their values, so updating a selection
            // value reuses this closure. It is rebuilt only when a different holder, playlist,
            // context or id arrives.
            val rowContent = remember(selectedStreamId, playlist, context, playlistId) {
                MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x5x1x2x1(recentCards, selectedStreamId, playlist, context, playlistId, recentVersion)
            }
            // The content lambda passes the row's LazyListScope to the remembered closure, which
            // adds the items spaced 8dp apart.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = { rowContent(this) }
            )
            // Leaves a small gap below the row.
            Spacer(Modifier.height(4.dp))
        }
    }
}
