package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$HomeStreamingServicesHeroLayerKt` {
  internal val `lambda-1`:
      Function4<AnimatedContentScope, StreamingService, Composer, Int, Unit> =
      composableLambdaInstance(
          -977726219,
          false,
          { it: AnimatedContentScope, item: StreamingService, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
              traceEventStart(-977726219, changed, -1,
                  "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeStreamingServicesHeroLayerKt.lambda-1.<anonymous> (HomeStreamingServicesHeroLayer.kt:83)")
            }
            BrandedHeroBackdrop(item, composer, changed shr 3 and 0xe)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          }) as Function4<AnimatedContentScope, StreamingService, Composer, Int, Unit>
}
