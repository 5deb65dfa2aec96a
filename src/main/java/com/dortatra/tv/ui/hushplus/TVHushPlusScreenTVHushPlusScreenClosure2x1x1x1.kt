/*
 * Draws the screen's header as one lazy-list item: a full-width row, aligned to the start and
 * centred vertically, with the back-to-home chip, a thin cyan bar and the title. The navigation
 * controller, playlist id and focus requester are captured when the object is built and passed
 * unchanged to BackToHomeChip.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.BackToHomeChip
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary

// Header row: back-to-home chip, cyan accent bar and the "HUSH+" title.
internal class TVHushPlusScreenTVHushPlusScreenClosure2x1x1x1(
        private val nav: NavController,
        private val playlistId: String,
        private val backHomeFocus: FocusRequester
) {
    /**
     * The LazyItemScope argument is accepted but not used, so the row applies no item-level
     * modifiers such as animateItem.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Giving the chip backHomeFocus lets any holder of that FocusRequester move TV focus
            // straight to the chip.
            BackToHomeChip(nav, playlistId, backHomeFocus)
            Spacer(Modifier.width(24.dp))
            // The accent bar is a 3 by 22 dp box filled cyan with 2 dp rounded corners; the
            // spacers put 24 dp before it and 12 dp after it.
            Box(Modifier.size(width = 3.dp, height = 22.dp).background(cyan, RoundedCornerShape(2.dp)))
            Spacer(Modifier.width(12.dp))
            Text("HUSH+", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Black, letterSpacing = 1.5.sp)
        }
    }
}
