package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.dortatra.tv.ui.DortaTraLogo

/**
 * The capture-free pieces of [TVMainMenuScreen]: the top bar's logo (shown while the bar is) and
 * the loading / error slots of the poster, channel and backdrop images, all [PosterFallback].
 */
internal object `ComposableSingletons$TVMainMenuScreenKt` {
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        DortaTraLogo(fontSize = 26.sp)
    }

    internal val lambda_2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        PosterFallback()
    }

    internal val lambda_3: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PosterFallback()
    }

    internal val lambda_4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        PosterFallback()
    }

    // TVMainMenuScreen.kt:1431
    internal val lambda_5: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PosterFallback()
    }

    // TVMainMenuScreen.kt:1501
    internal val lambda_6: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        PosterFallback()
    }

    // TVMainMenuScreen.kt:1500
    internal val lambda_7: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PosterFallback()
    }
}
