/*
 * Shows a "Stream recovered" banner for a limited time. RecoveryToastState holds two states that
 * RecoveryToast reads: fire sets visible and bumps shots. RecoveryToast restarts a 3-second timer
 * on every new shots value and then clears visible. Because the timer is keyed on shots rather
 * than on visible, a second fire while the banner is already up still extends it.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** The "stream recovered" toast of a player: [fire] shows it, [RecoveryToast] hides it again after a few seconds. */
class RecoveryToastState {
    val visible = mutableStateOf(false)
    /**
     * Its only job is to change on every fire, so the effect key changes even when visible is
     * already true.
     */
    internal val shots = mutableIntStateOf(0)

    fun fire() {
        visible.value = true
        shots.intValue++
    }
}

@Composable
fun RecoveryToast(state: RecoveryToastState) {
    // For example, fires at 0 s and 2 s restart the timer, so the banner hides at 5 s. The effect
    // also runs on first composition, which only sets visible to false.
    LaunchedEffect(state.shots.intValue) {
        delay(3_000L)
        state.visible.value = false
    }
    // The early return comes after the effect, so the timer stays registered while the banner is
    // hidden.
    if (!state.visible.value) return
    Box(Modifier.fillMaxSize().padding(top = 32.dp), contentAlignment = Alignment.TopCenter) {
        Text(
            "Stream recovered",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .background(Color(0xE60A101D), RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
        )
    }
}
