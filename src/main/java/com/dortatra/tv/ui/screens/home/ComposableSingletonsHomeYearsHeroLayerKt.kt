package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$HomeYearsHeroLayerKt` {
  internal val `lambda-1`: Function4<AnimatedContentScope, MovieYear, Composer, Int, Unit> =
      composableLambdaInstance(
          -1133172454,
          false,
          { it: AnimatedContentScope, item: MovieYear, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
              traceEventStart(-1133172454, changed, -1,
                  "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeYearsHeroLayerKt.lambda-1.<anonymous> (HomeYearsHeroLayer.kt:72)")
            }
            YearBackdrop(item, composer, changed shr 3 and 0xe)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          }) as Function4<AnimatedContentScope, MovieYear, Composer, Int, Unit>
}
