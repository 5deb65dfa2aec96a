/*
 * Colour constants in 0xAARRGGBB form, imported by theme code and screens such as the update
 * dialog.
 */
package com.dortatra.tv.ui.theme

import androidx.compose.ui.graphics.Color

// The app's palette: near-black backgrounds, navy surfaces, cyan accent.
val bgBlack = Color(0xFF05080F)
val surfaceNavy = Color(0xFF0E1422)
val surfaceElev = Color(0xFF111827)
val borderSlate = Color(0xFF1F2937)
val cyan = Color(0xFF22D3EE)
/**
 * Alpha 0x14 is 20 of 255, about 8%, laid over cyan's RGB.
 */
val cyanGlow08 = Color(0x1422D3EE)
val cyanFocusBg = Color(0x3306B6D4)
val blue = Color(0xFF3B82F6)
val red = Color(0xFFEF4444)
val textPrimary = Color(0xFFF8FAFC)
val textSecondary = Color(0xFF94A3B8)
val textMuted = Color(0xFF64748B)
val unfocusedBorder = Color(0x22FFFFFF)
