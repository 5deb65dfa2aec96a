/*
 * Renders one season pass as a focusable TV list row that shows the series title and a line with
 * the channel and its scheduled episode count, plus a Cancel pill. The row's own focus flag drives
 * its highlight colours and border width. The caller supplies the count lookup, the user id, the
 * coroutine scope and a refresh callback. Pressing Cancel deletes the pass through DvrApi in that
 * scope and then calls the refresh callback, so the list is rebuilt only after the delete call
 * returns.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.SeasonPassItem(pass: DvrApi.SeasonPass, scheduledCountFor: (String) -> Int, userId: String?, scope: CoroutineScope, onRefresh: () -> Unit) {
    // Starts false on each new composition of this item and is updated only by the onFocusChanged
    // callback below.
    var focused by remember { mutableStateOf(false) }

    // Background and border come before padding, so the highlight fills the whole row including
    // its padding. onFocusChanged sits before focusable so it sees this row's own focus changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(if (focused) 0x228B5CF6 else 0x14FFFFFF),
                RoundedCornerShape(12.dp)
            )
            .border(
                if (focused) 2.dp else 1.dp,
                if (focused) Color(0xFF8B5CF6) else Color(0x22FFFFFF),
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 18.dp, vertical = 14.dp)
            .onFocusChanged { focused = it.isFocused }
            .focusable(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all leftover width, which keeps the Cancel pill at the
        // right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = pass.series_title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
            Spacer(Modifier.height(2.dp))
            // The lookup runs again on every recomposition, keyed by the pass id.
            val count = scheduledCountFor(pass.pass_id)
            // Plural suffix example: a count of 1 gives "1 upcoming episode scheduled", and a
            // count of 0 or 3 gives "0 upcoming episodes scheduled" or "3 upcoming episodes
            // scheduled".
            Text(
                text = pass.channel_name + "  \u00b7  " + count + " upcoming episode" +
                    (if (count == 1) "" else "s") + " scheduled",
                color = textSecondary,
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.width(12.dp))
        Surface(
            modifier = Modifier
                .focusable()
                .clickableWithEnter {
                    // Deletes the season pass, then refreshes the list
                    val uid = userId ?: return@clickableWithEnter
                    scope.launch {
                        // If this call throws, the coroutine ends here and onRefresh is not
                        // called.
                        DvrApi.deleteSeasonPass(uid, pass.pass_id)
                        onRefresh()
                    }
                },
            shape = RoundedCornerShape(99.dp),
            color = Color(0x22EF4444),
            border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.5f))
        ) {
            Text(
                text = "Cancel",
                color = Color(0xFFEF4444),
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)
            )
        }
    }
}
