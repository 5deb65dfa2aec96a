package com.dortatra.tv.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Camada de fundo com opacidade reduzida. */
internal object TVSeriesDetailScreenTVSeriesDetailScreenClosure4x1x1 : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = 0.28f
    }
}
