package com.dortatra.tv.mobile

import androidx.navigation.NavOptionsBuilder

// Pops the back stack up to and including "home".
internal object MobileAddAccountScreenMobileAddAccountScreenSubmitClosure1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("home") { inclusive = true }
    }
}
