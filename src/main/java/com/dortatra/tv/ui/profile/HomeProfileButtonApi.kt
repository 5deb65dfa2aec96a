package com.dortatra.tv.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/**
 * Profile button shown at the top of the home screen.
 *
 * The parent passes its focus callbacks so it keeps control of where
 * focus moves when the user presses DOWN off the button.
 */
interface HomeProfileButtonApi {
    @Composable
    fun Render(
        xtreamUsername: String,
        avatarFocusRequester: FocusRequester,
        onDownFromAvatar: () -> Unit,
        modifier: Modifier,
    )
}
