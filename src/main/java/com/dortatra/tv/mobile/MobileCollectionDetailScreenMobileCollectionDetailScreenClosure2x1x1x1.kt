/*
 * Draws the header item of the collection detail list: a 160dp gradient banner with the collection
 * name at the bottom left and an ownership summary at the top left. The name comes from a
 * constructor parameter, while the entries list and the loading flag are read from MutableState on
 * each composition, so the summary recomposes when either changes.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.cyan

internal class MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x1(
    private val collectionName: String,
    private val entriesState: MutableState<List<MobileCollectionDetailScreenEntry>>,
    private val loadingState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().height(160.dp)
                .background(Brush.verticalGradient(listOf(Color(0xFF172038), Color(0xFF05080F))))
        ) {
            // Long names are cut to two lines and end with an ellipsis, so the text stays inside
            // the fixed 160dp banner.
            Text(
                text = collectionName,
                color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black,
                modifier = Modifier.align(Alignment.BottomStart).padding(horizontal = 18.dp, vertical = 14.dp),
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            // An entry counts as owned when its matched value is non-null; for example, 3 matched
            // out of 8 entries gives "3 / 8 on your provider".
            val owned = entriesState.value.count { it.matched != null }
            val total = entriesState.value.size
            // The summary is shown only when loading is false.
            if (!loadingState.value) {
                // The zero-owned message also covers an empty entries list, where total is 0.
                Text(
                    text = if (owned == 0) "No films from this franchise in your library." else "$owned / $total on your provider",
                    color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp,
                    modifier = Modifier.align(Alignment.TopStart).padding(horizontal = 18.dp, vertical = 50.dp),
                )
            }
        }
    }
}
