/*
 * Draws the parental controls section heading as small, semi-bold, widely spaced text in the
 * secondary text color.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.textSecondary

/**
 * The LazyItemScope receiver limits calls to lazy list item content, though the body uses nothing
 * from that scope.
 */
internal val ComposableSingletonsTVSettingsScreenKtClosure21: @Composable LazyItemScope.() -> Unit = {
   Text(
      "PARENTAL CONTROLS",
      color = textSecondary,
      fontSize = 12.sp,
      fontWeight = FontWeight.SemiBold,
      letterSpacing = 2.5.sp
   )
}
