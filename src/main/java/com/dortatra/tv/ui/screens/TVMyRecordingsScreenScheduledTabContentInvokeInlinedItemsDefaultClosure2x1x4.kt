/*
 * Draws one row of the scheduled-recordings lazy list: the class holds the list, user id,
 * coroutine scope, reload callback and date format, and invoke renders the entry at the given
 * index. Each row keeps its own remembered focus flag, and that flag drives the row's background
 * and border. The row shows a title, a channel and start-time line, and a cancel button. The
 * button calls DvrApi.cancelScheduled in the held scope and then calls reload.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TVMyRecordingsScreenScheduledTabContentInvokeInlinedItemsDefaultClosure2x1x4(
    private val list: List<DvrApi.Scheduled>,
    private val uid: String?,
    private val scope: CoroutineScope,
    private val reload: () -> Unit,
    private val fmt: SimpleDateFormat,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The lazy list supplies the index; an index outside the list throws here.
        val item = list[index]
        // The focus flag is remembered per item, so it survives recomposition, and the styling
        // below reads it.
        val focusedState = remember { mutableStateOf(false) }
        // The flag is handed to this focus callback, and the callback is remembered so the same
        // instance is reused on each recomposition.
        val onFocus = remember { TVMyRecordingsScreenScheduledTabContentClosure2x1x2x1x1(focusedState) }
        // Modifier order matters here: the background and border are drawn outside the padding,
        // and focus tracking wraps the focusable element.
        val rowMod =
          Modifier.fillMaxWidth()
            .background(
              if (focusedState.value) Color(0x2206B6D4) else Color(0x14FFFFFF),
              RoundedCornerShape(12.dp),
            )
            .border(
              if (focusedState.value) 2.dp else 1.dp,
              if (focusedState.value) cyan else Color(0x22FFFFFF),
              RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 18.dp, vertical = 14.dp)
            .onFocusChanged(onFocus)
            .focusable()
        Row(rowMod, verticalAlignment = Alignment.CenterVertically) {
            Icon(
              Icons.Filled.FiberManualRecord,
              contentDescription = null,
              modifier = Modifier.size(14.dp),
              tint = cyan,
            )
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A blank title such as "" or "  " falls back to the channel name, so the row is
                // never left without a heading.
                Text(
                    item.show_title.takeIf { it.isNotBlank() } ?: item.channel_name,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                Spacer(Modifier.height(2.dp))
                // The start time is stored in seconds and multiplied to milliseconds for Date. For
                // example, 1700000000 becomes 1700000000000.
                Text(
                    item.channel_name + " · " + fmt.format(Date(item.start_at_epoch * 1000)),
                    color = textSecondary,
                    fontSize = 12.sp,
                )
            }
            Spacer(Modifier.width(12.dp))
            // Cancels this scheduled recording, then reloads the list; does nothing without a user id.
            val onCancel: () -> Unit = remember(uid, scope, item, reload) {
                {
                    // The property is copied to a local so the null check can smart-cast it.
                    val u = uid
                    if (u != null) {
                        scope.launch {
                            DvrApi.cancelScheduled(u, item.sched_id)
                            // Reload runs inside the same coroutine, so it starts only after
                            // cancelScheduled returns.
                            reload()
                        }
                    }
                }
            }
            // Only this button is wired to the cancel action; the surrounding row is focusable but
            // has no click handler.
            Surface(
              modifier = Modifier.focusable().clickableWithEnter(onCancel),
              shape = RoundedCornerShape(99.dp),
              color = Color(0x22EF4444),
              border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.5f)),
            ) {
                Text(
                    "Hủy",
                    color = Color(0xFFFCA5A5),
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
