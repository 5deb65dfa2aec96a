/*
 * Default home profile button, used until another is installed; rendering it draws nothing.
 */
package com.dortatra.tv.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

object NoOpHomeProfileButton : HomeProfileButtonApi {
    /**
     * Emits no nodes and ignores the modifier, so it takes no layout space.
     */
    @Composable
    override fun Render(
        xtreamUsername: String,
        avatarFocusRequester: FocusRequester,
        onDownFromAvatar: () -> Unit,
        modifier: Modifier,
    ) {
        // Renders nothing.
    }
}
