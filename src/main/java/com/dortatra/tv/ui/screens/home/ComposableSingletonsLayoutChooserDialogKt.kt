package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable

/** The two layout previews of [LayoutChooserDialog] (LayoutChooserDialog.kt:144 and :154). */
internal object `ComposableSingletons$LayoutChooserDialogKt` {
  internal val `lambda-1`: @Composable () -> Unit = {
    TopBarPreview()
  }

  internal val `lambda-2`: @Composable () -> Unit = {
    SidebarPreview()
  }
}
