package com.dortatra.tv.ui

import androidx.compose.runtime.staticCompositionLocalOf

/** True on a phone or tablet driven by touch; false on a TV driven by a D-pad. */
val LocalIsTouchDevice = staticCompositionLocalOf { false }
