package com.dortatra.tv.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily

/** The UI font. Inter is not bundled, so the platform's sans-serif stands in for it. */
val inter: FontFamily = FontFamily.SansSerif

val hushTypography = Typography()
