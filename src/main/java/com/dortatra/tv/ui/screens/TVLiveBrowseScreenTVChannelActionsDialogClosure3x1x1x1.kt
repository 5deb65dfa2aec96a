/*
 * Toggles the channel's favorite state for this playlist, then bumps the shared favVersion counter
 * and closes the dialog.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x1x1(
    private val ctx: android.content.Context,
    private val playlistId: String,
    private val channel: com.dortatra.tv.data.MediaCard,
    private val onDismiss: () -> Unit,
    private val favVersion: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        unit@ run {
            com.dortatra.tv.data.FavoritesStore.toggle(
                this.ctx, this.playlistId, this.channel.streamId
            )
            // The counter is raised only after the toggle, so any reader keyed on it rereads the
            // store and sees the new state.
            this.favVersion.value = this.favVersion.value + 1
            this.onDismiss()
        }
    }
}
