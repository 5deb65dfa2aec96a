package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$HomeHeroLayerKt` {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1261956941,
      false,
      { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !(composer.skipping)) {
          if (isTraceInProgress()) {
            traceEventStart(-1261956941, changed, -1,
                "com.dortatra.tv.ui.screens.home.ComposableSingletons\$HomeHeroLayerKt.lambda-1.<anonymous> (HomeHeroLayer.kt:140)")
          }
          Text(text = "IMDb", modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
              color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black, composer =
              composer, `$changed` = 200118, `$changed1` = 0, `$default` = 131024)
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
