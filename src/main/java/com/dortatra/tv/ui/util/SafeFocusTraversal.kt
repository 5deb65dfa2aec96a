package com.dortatra.tv.ui.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/**
 * Sends D-pad UP to [up] and RIGHT to [right] when those requesters are given. A target that is not
 * attached (its row scrolled away or not composed yet) does not throw: the key then moves focus the
 * usual way.
 */
fun Modifier.safeFocusTraversal(up: FocusRequester? = null, right: FocusRequester? = null): Modifier =
    onPreviewKeyEvent { ev ->
        val target = when {
            ev.type != KeyEventType.KeyDown -> null
            ev.key == Key.DirectionUp -> up
            ev.key == Key.DirectionRight -> right
            else -> null
        }
        target != null && runCatching { target.requestFocus() }.isSuccess
    }
