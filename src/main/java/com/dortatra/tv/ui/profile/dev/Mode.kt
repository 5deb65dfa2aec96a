/*
 * Screens of the profile chooser; only Editing carries data, the profile being edited.
 */
package com.dortatra.tv.ui.profile.dev

import com.dortatra.tv.data.HushProfile

internal sealed interface Mode {
    data object Picking : Mode
    data object Adding : Mode
    data object Managing : Mode
    data class Editing(val profile: HushProfile) : Mode
}
