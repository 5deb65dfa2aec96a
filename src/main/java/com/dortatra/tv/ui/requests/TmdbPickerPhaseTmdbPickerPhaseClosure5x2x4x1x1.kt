/*
 * Gives each hit's id, used as its key.
 */
package com.dortatra.tv.ui.requests

internal object TmdbPickerPhaseTmdbPickerPhaseClosure5x2x4x1x1 : (TmdbHitWithLibrary) -> Int {
    override fun invoke(it: TmdbHitWithLibrary) = it.hit.id
}
