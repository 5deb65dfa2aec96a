package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$HomeGenresHeroLayerKt` {
  internal val `lambda-1`: Function4<AnimatedContentScope, Genre, Composer, Int, Unit> =
      composableLambdaInstance(
          -99830432,
          false,
          { it: AnimatedContentScope, item: Genre, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
              traceEventStart(-99830432, changed, -1,
                  "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeGenresHeroLayerKt.lambda-1.<anonymous> (HomeGenresHeroLayer.kt:75)")
            }
            GenreBackdrop(item, composer, changed shr 3 and 0xe)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          }) as Function4<AnimatedContentScope, Genre, Composer, Int, Unit>
}
