package com.dortatra.tv.ui.profile.dev

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.LocalActiveProfile
import com.dortatra.tv.ui.profile.HomeProfileButtonApi

/**
 * Home profile button that shows the active profile.
 */
object DevHomeProfileButton : HomeProfileButtonApi {
    @Composable
    override fun Render(
        xtreamUsername: String,
        avatarFocusRequester: FocusRequester,
        onDownFromAvatar: () -> Unit,
        modifier: Modifier,
    ) {
        // Falls back to the stored active profile when the composition provides none.
        val profile = LocalActiveProfile.current ?: ActiveProfile.get()
        HomeTopProfileButton(
            profile = profile,
            xtreamUsername = xtreamUsername,
            focusRequester = avatarFocusRequester,
            onDownFromAvatar = onDownFromAvatar,
            modifier = modifier,
        )
    }
}
