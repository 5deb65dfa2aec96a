package com.dortatra.tv

import androidx.compose.runtime.Composable

/** The whole UI: boot-phase marks, the theme, the splash, then the licence gate around the TV or phone navigation. */
@Composable
fun DortaTraApp() {
    `ComposableSingletons$MainActivityKt`.lambda_3()
}
