package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$HomeCollectionsHeroLayerKt` {
  internal val `lambda-1`:
      Function4<AnimatedContentScope, MovieCollection, Composer, Int, Unit> =
      composableLambdaInstance(
          1453138104,
          false,
          { it: AnimatedContentScope, item: MovieCollection, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
              traceEventStart(1453138104, changed, -1,
                  "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeCollectionsHeroLayerKt.lambda-1.<anonymous> (HomeCollectionsHeroLayer.kt:73)")
            }
            // The item's change bits sit one slot after the scope's.
            CollectionBackdrop(item, composer, changed shr 3 and 0xe)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
          }) as Function4<AnimatedContentScope, MovieCollection, Composer, Int, Unit>
}
