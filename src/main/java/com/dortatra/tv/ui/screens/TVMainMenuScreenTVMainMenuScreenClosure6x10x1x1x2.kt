/*
 * Maps a size to an offset of minus slideDir times size, divided by three.
 */
package com.dortatra.tv.ui.screens

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x1x1x2(private val slideDir: Int) : (Int) -> Int {
    /**
     * Multiplies before dividing and truncates toward zero, so slideDir 1 with size 10 gives -3.
     */
    override fun invoke(size: Int): Int = -slideDir * size / 3
}
