package com.dortatra.tv.data

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

/** True inside the Mate (lite) flavour's screens: lighter heroes, no heavy animation. */
val LocalIsLiteMode = staticCompositionLocalOf { false }

/** The profile picked for this session, provided by DevProfileGate; null before one is picked. */
val LocalActiveProfile = compositionLocalOf<HushProfile?> { null }
