/*
 * Runs as a suspend lambda, reading trimmed credentials from Compose state and writing the outcome
 * back to loading, success and error states. If authenticate succeeds, it stores a new playlist,
 * saves it as the last profile and navigates after a pause. Any exception stops loading and shows
 * its message.
 */
package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.XtreamApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Signs in against the fixed server, stores the new playlist and opens its menu.
internal class TVAddAccountScreenTVAddAccountScreenClosure3x1x3x5x1x1x1(
    private val ctx: Context,
    private val nav: NavController,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val nickname: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val success: MutableState<Boolean>,
    private val error: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val server = Servers.xtream
            val info = XtreamApi.authenticate(server, username.value.trim(), password.value.trim())
            // This check fails when auth is 0 or server_info is missing. A null user_info alone
            // passes.
            if (info.user_info?.auth == 0 || info.server_info == null) throw RuntimeException("Invalid username or password.")
            val id = PlaylistStore.newId()
            PlaylistStore.add(
                ctx,
                Playlist(
                    id = id,
                    name = nickname.value.trim(),
                    username = username.value.trim(),
                    password = password.value.trim(),
                    host = server
                )
            )
            // If this call throws, the playlist added just above stays stored.
            LastProfileStore.save(ctx, id)
            loading.value = false
            success.value = true
            // Keeps the success state on screen for 800 ms before navigating.
            delay(800)
            nav.navigate("menu/$id") {
                // Home and everything above it leave the back stack, so back cannot return here.
                popUpTo("home") { inclusive = true }
            }
        } catch (e: Exception) {
            loading.value = false
            error.value = e.message ?: "Failed to sign in. Please try again."
        }
    }
}
