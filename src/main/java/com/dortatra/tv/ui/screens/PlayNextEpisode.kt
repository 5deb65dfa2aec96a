/*
 * Suspend callback that switches playback to the next episode. It waits 200 ms, advances
 * NextEpisodeContext with the captured context and builds the stream URL through XtreamApi. It
 * then stores a subtitle query for that episode before navigating to a fresh player route.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.data.NextEpisodeContext
import com.dortatra.tv.data.SubtitleSearchContext
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Avança para o próximo episódio: prepara o contexto de legendas e abre o
 * player substituindo o atual na pilha de navegação.
 */
internal class TVPlayerScreenTVPlayerScreenClosure27x1x1(
    private val cAlive: NextEpisodeContext.Context,
    private val nx: NextEpisodeContext.Episode,
    private val nav: NavController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        NextEpisodeContext.advance(cAlive)
        val url = XtreamApi.episodeUrl(
            cAlive.host,
            cAlive.username,
            cAlive.password,
            nx.xtreamId,
            nx.container,
        )
        // Sem título do episódio, monta "Série S<temporada>E<episódio>".
        val title = nx.title.ifBlank {
            cAlive.displayTitle + " S" + nx.seasonNumber + "E" + nx.episodeNumber
        }
        val episodeNumber = nx.episodeNumber
        SubtitleSearchContext.set(
            SubtitleSearchContext.Query(
                cAlive.displayTitle,
                season = nx.seasonNumber,
                episode = if (episodeNumber <= 0) null else episodeNumber,
                kind = "episode",
                directUrl = url,
            )
        )
        // Uri.encode escapes slashes, so URL and title each stay one segment; playlist 3 gives
        // "player/3/<url>/<title>/false", with false filling isLive.
        val route = "player/" + cAlive.playlistId + "/" + Uri.encode(url) + "/" + Uri.encode(title) + "/false"
        nav.navigate(route) {
            // Inclusive popUpTo drops the current player entry, so Back skips the previous
            // episode.
            popUpTo("player/{playlistId}/{streamUrl}/{channelName}/{isLive}") {
                inclusive = true
            }
        }
    }
}
