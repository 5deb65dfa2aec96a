/*
 * Draws the header row above the continue-watching list: a fixed title, a cyan count of the
 * entries passed in, and a "Clear All" text pushed to the right edge. The class holds the entry
 * list and the shared prompt flag; each composition through invoke reads the list size for the
 * count and hands the flag to the click handler. Opening the prompt only changes that shared
 * state, so whatever composes the prompt must read the same MutableState.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.ui.theme.cyan

/**
 * Header for the Continue Watching block — title with a live count, plus a "Clear All"
 * action that opens the clear-all prompt.
 */
internal class MobileHomeScreenHomeHubPageClosure1x1x4(
    private val cwEntries: List<WatchProgressStore.Entry>,
    private val clearAllPromptOpen: MutableState<Boolean>,
) {
    /**
     * Called once per composition of the list item; the entries and flag come from the
     * constructor, so a new instance is needed to show a changed list.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Horizontal padding of 20.dp lines the header up with content inset by the same amount;
        // the smaller bottom padding keeps it close to the cards below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Black weight with wide letter spacing at 11.sp sets the title apart from the two
            // SemiBold cyan labels that follow.
            Text(
                "CONTINUE WATCHING",
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp
            )
            Spacer(Modifier.width(6.dp))
            // Shows the list size after a middle dot, for example "· 3" for three entries or "· 0"
            // for an empty list.
            Text(
                "· ${cwEntries.size}",
                color = cyan,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The weighted spacer takes all remaining row width, which pushes "Clear All" to the
            // right end.
            Spacer(Modifier.weight(1f))
            // Clip comes before clickable so the press ripple stays inside the rounded shape, and
            // padding comes after so the touch area includes it.
            Text(
                "Clear All",
                color = cyan,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = remember { MobileHomeScreenHomeHubPageClosure1x1x4x1x1x1(clearAllPromptOpen) })
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
    }
}
