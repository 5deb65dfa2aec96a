/*
 * Pops back to the target destination but keeps that destination on the stack.
 */
package com.dortatra.tv.ui.screens.home

import androidx.navigation.PopUpToBuilder

internal val PopUpToNotInclusive: PopUpToBuilder.() -> Unit = {
    inclusive = false
}
