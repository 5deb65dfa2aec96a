package com.dortatra.tv.data

import androidx.annotation.DrawableRes

/**
 * A selectable profile avatar, backed by a bundled drawable resource.
 */
data class HushAvatar(
    val id: String,
    @DrawableRes val drawableRes: Int,
    val label: String,
    val kind: Kind,
) {
    enum class Kind { HUMAN, ANIMAL }
}
