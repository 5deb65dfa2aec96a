/*
 * Navigation options that pop the back stack up to the "home" destination, removing "home" itself
 * as well.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavOptionsBuilder

internal object MobileProfilePickerScreenMobileProfilePickerScreenClosure1x1x1x1x1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("home") {
            inclusive = true
        }
    }
}
