package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$TVMainMenuScreenKt` {
    internal val lambda_1: Function3<AnimatedVisibilityScope, Composer, Int, Unit> = composableLambdaInstance(-1120021384, false, ComposableSingletonsTVMainMenuScreenKtClosure) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    internal val lambda_2: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(1718745365, false, ComposableSingletonsTVMainMenuScreenKtClosure2) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    internal val lambda_3: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(-229991477, false, ComposableSingletonsTVMainMenuScreenKtClosure3) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>

    internal val lambda_4: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(1559633720, false, ComposableSingletonsTVMainMenuScreenKtClosure4) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    internal val lambda_5: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(833779438, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(833779438,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMainMenuScreenKt.lambda-5.<anonymous> (TVMainMenuScreen.kt:1431)")
            PosterFallback(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>

    internal val lambda_6: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(-197487203, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Loading, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-197487203,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMainMenuScreenKt.lambda-6.<anonymous> (TVMainMenuScreen.kt:1501)")
            PosterFallback(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    internal val lambda_7: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(-302361645, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-302361645,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMainMenuScreenKt.lambda-7.<anonymous> (TVMainMenuScreen.kt:1500)")
            PosterFallback(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>
}
