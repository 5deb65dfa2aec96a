/*
 * Callable that opens the person screen for one cast member.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.data.TmdbCastMember

internal class OpenPersonAction(
    private val nav: NavController,
    private val playlistId: String,
    private val c: TmdbCastMember,
) : () -> Unit {
    override fun invoke() {
        // Uri.encode keeps a name with spaces or slashes inside a single route segment.
        nav.navigate("person/$playlistId/${c.id}/${Uri.encode(c.name)}")
    }
}
