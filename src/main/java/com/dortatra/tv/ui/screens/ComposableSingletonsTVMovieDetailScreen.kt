package com.dortatra.tv.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Slots de l'AsyncImage du poster : le chargement n'affiche rien, seule la
 * dernière erreur affiche [PosterMissing].
 */
internal object `ComposableSingletons$TVMovieDetailScreenKt` {
    // TVMovieDetailScreen.kt:183
    internal val lambda_1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {}

    // TVMovieDetailScreen.kt:182
    internal val lambda_2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {}

    // TVMovieDetailScreen.kt:259
    internal val lambda_3: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {}

    // TVMovieDetailScreen.kt:258
    internal val lambda_4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PosterMissing()
    }
}
