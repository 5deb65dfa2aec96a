/*
 * Applies an on-screen key to the query: ⌫ drops the last character (an empty query stays empty),
 * × clears it, and any other key is appended.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x4x1x1x1(private val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(k: String) {
        query.value = when (k) {
            "⌫" -> if (query.value.isNotEmpty()) query.value.dropLast(1) else query.value
            "×" -> ""
            else -> query.value + k
        }
    }
}
