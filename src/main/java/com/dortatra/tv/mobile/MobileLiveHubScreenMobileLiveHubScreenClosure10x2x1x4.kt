/*
 * Draws a section header inside a lazy list item: a thin divider line above a small cyan label
 * that shows how many channels the shared state holds. The class keeps a reference to that mutable
 * list state and reads its size during composition, so the label recomposes whenever the list is
 * replaced.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.theme.cyan

internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x4(
    private val channels: MutableState<List<MediaCard>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(modifier = Modifier) {
            // One-dp full-width rule in white with alpha 0x14, so it draws as a faint translucent
            // line.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0x14FFFFFF))
            )
            // The count is the list size at composition time, so 12 channels gives "CHANNELS · 12"
            // and an empty list shows 0.
            Text(
                text = "CHANNELS · ${channels.value.size}",
                color = cyan,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
    }
}
