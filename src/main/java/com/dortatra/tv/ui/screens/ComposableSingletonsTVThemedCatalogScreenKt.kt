/*
 * Draws a full-screen backdrop for animated content keyed by a pair of nullable strings, of which
 * only the second, an image URL, is used. Coil's AsyncImage loads the image, and two gradient
 * boxes are stacked over it. Later Box children draw over earlier ones, so the gradients sit on
 * top.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * Holds the capture-free composable lambda of the themed catalog screen as a singleton.
 */
public object ComposableSingletonsTVThemedCatalogScreenKt {
   // Backdrop content: the second pair component is the image URL, drawn under two darkening gradients.
   internal
   val lambda_1: @Composable AnimatedContentScope.(Pair<String?, String?>) -> Unit =
       { (_, imageUrl) ->
         Box(modifier = Modifier.fillMaxSize()) {
           // With a null URL no image is drawn, and the gradients lie over whatever is behind this
           // Box.
           if (imageUrl != null) {
             // Crop with TopCenter alignment fills the screen and keeps the image's top edge,
             // trimming any overflow from the bottom or both sides.
             AsyncImage(
               model = imageUrl,
               contentDescription = null,
               modifier = Modifier.fillMaxSize(),
               alignment = Alignment.TopCenter,
               contentScale = ContentScale.Crop,
             )
           }
           // Alpha rises from 0x00 at the top, to 0x55 at 35% height, to 0xF2 at the bottom, in
           // one RGB.
           Box(
             Modifier.fillMaxSize().background(
               Brush.verticalGradient(
                 0.0f to Color(0x000A0F1C),
                 0.35f to Color(0x550A0F1C),
                 1.0f to Color(0xF20A0F1C),
               ),
             ),
           )
           // Fades from transparent at the left to opaque at the right, in that same RGB.
           Box(
             Modifier.fillMaxSize().background(
               Brush.horizontalGradient(
                 0.0f to Color.Transparent,
                 1.0f to Color(0xFF0A0F1C),
               ),
             ),
           )
         }
       }
}
