/*
 * A callback that pops the top entry off the navigation back stack.
 */
package com.dortatra.tv

internal class MainActivityAppContentClosure1x1x16x2x1(private val nav: androidx.navigation.NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.popBackStack()
    }
}
