package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$LayoutChooserDialogKt` {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(915888525,
      false,
      { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !(composer.skipping)) {
          if (isTraceInProgress()) {
            traceEventStart(915888525, changed, -1,
                "com.dortatra.tv.ui.screens.home.ComposableSingletons\$LayoutChooserDialogKt.lambda-1.<anonymous> (LayoutChooserDialog.kt:144)")
          }
          TopBarPreview(composer, 0)
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(-63022332,
      false,
      { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !(composer.skipping)) {
          if (isTraceInProgress()) {
            traceEventStart(-63022332, changed, -1,
                "com.dortatra.tv.ui.screens.home.ComposableSingletons\$LayoutChooserDialogKt.lambda-2.<anonymous> (LayoutChooserDialog.kt:154)")
          }
          SidebarPreview(composer, 0)
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
