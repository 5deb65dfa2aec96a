package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dortatra.tv.data.ThemedList

internal object `ComposableSingletons$HomeThemedHeroLayerKt` {
  internal val `lambda-1`: Function4<AnimatedContentScope, ThemedList, Composer, Int, Unit> =
      composableLambdaInstance(
          -459887220,
          false,
          { it: AnimatedContentScope, item: ThemedList, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
              traceEventStart(-459887220, changed, -1,
                  "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeThemedHeroLayerKt.lambda-1.<anonymous> (HomeThemedHeroLayer.kt:78)")
            }
            ThemedBackdrop(item, composer, changed shr 3 and 0xe)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          }) as Function4<AnimatedContentScope, ThemedList, Composer, Int, Unit>
}
