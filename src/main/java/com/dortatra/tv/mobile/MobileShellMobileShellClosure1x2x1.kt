/*
 * When invoked, navigates to a route built from the fixed playlist id; id 42 gives msearch/42.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController

internal class MobileShellMobileShellClosure1x2x1(private val nav: NavController, private val playlistId: String) :
    () -> Unit {
    override fun invoke() = nav.navigate("msearch/$playlistId")
}
