package com.dortatra.tv.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Slots de l'AsyncImage du poster : le chargement n'affiche rien, seule la
 * dernière erreur affiche [PosterMissing].
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$TVMovieDetailScreenKt` {
    internal val lambda_1: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(-2032488986, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Loading, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-2032488986,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMovieDetailScreenKt.lambda-1.<anonymous> (TVMovieDetailScreen.kt:183)")
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    internal val lambda_2: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(-2131838692, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-2131838692,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMovieDetailScreenKt.lambda-2.<anonymous> (TVMovieDetailScreen.kt:182)")
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>

    internal val lambda_3: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(878265670, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Loading, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(878265670,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMovieDetailScreenKt.lambda-3.<anonymous> (TVMovieDetailScreen.kt:259)")
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>

    internal val lambda_4: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(337822844, false) {
            scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error, composer: Composer, changed: Int ->
        if (changed and 0b1000_0001 != 0b1000_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(337822844,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMovieDetailScreenKt.lambda-4.<anonymous> (TVMovieDetailScreen.kt:258)")
            PosterMissing(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    } as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>
}
