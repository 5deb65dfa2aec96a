/*
 * Renders one lazy-list item: a back header built from the captured navigation controller, the
 * decade's label and its accent colour.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.data.HushDecade

internal class MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x1(private val nav: NavController, private val decade: HushDecade) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MobileBackHeader(nav, decade.label, decade.accent)
    }
}
