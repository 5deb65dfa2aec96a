/*
 * Searches online subtitles for the playing title in one of a few languages and lets the user pick
 * a result to download. A language chip writes langState, and the effect keyed on langState runs
 * the search on the IO dispatcher and stores the list or a null for failure. Each result row hands
 * its hit to a click closure along with the coroutine scope, downloadingFileId, onPicked, the
 * context and the error state. downloadingFileId marks the busy row and also chooses what
 * dismissing the dialog does.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dortatra.tv.data.OpenSubtitlesApi
import com.dortatra.tv.data.SubtitleLangPrefStore
import com.dortatra.tv.data.SubtitleSearchContext
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Language codes offered as chips, each shown by its English display name.
 */
private val LANGUAGES = listOf("en", "fr", "es", "pt", "de", "it")

/**
 * Searches OpenSubtitles for [query] in a chosen language (remembered) and downloads the picked result;
 * [onPicked] gets the .srt file and its language.
 */
@Composable
fun SubtitleDownloadDialog(
    query: SubtitleSearchContext.Query,
    onDismiss: () -> Unit,
    onPicked: (File, String) -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeded from the stored preference. The chip closures receive the context and this state.
    val langState = remember { mutableStateOf(SubtitleLangPrefStore.get(ctx)) }
    // The file id currently downloading, or null when there is none.
    val downloadingFileId = remember { mutableStateOf<Long?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // null means no search has finished yet, or the last one failed.
    var results by remember { mutableStateOf<List<OpenSubtitlesApi.Hit>?>(null) }
    var searching by remember { mutableStateOf(true) }
    // A new language cancels the running search and starts a new one, because the effect is keyed
    // on langState.
    LaunchedEffect(langState.value) {
        searching = true
        error.value = null
        // The search block is built from the query and the language state, and runs on the IO
        // dispatcher.
        results = withContext(Dispatchers.IO, SubtitleDownloadDialogSubtitleDownloadDialogResultsClosure1x1x1(query, langState))
        // Only a null result counts as failure. An empty list is a successful search and shows "No
        // subtitles found." below.
        if (results == null) error.value = "Search failed. Check the connection."
        searching = false
    }
    // While a file downloads the dialog stays.
    Dialog(onDismissRequest = if (downloadingFileId.value != null) SubtitleDownloadDialogSubtitleDownloadDialogClosure2x1 else onDismiss) {
        Column(
            Modifier
                .width(520.dp)
                .background(Color(0xF20A0F1A), RoundedCornerShape(16.dp))
                .border(1.dp, cyan.copy(alpha = 0.33f), RoundedCornerShape(16.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Episodes are labelled without zero padding. For example, season 2 episode 5 gives
            // "Title S2E5". Anything else gets the title and year, or just the title when the year
            // is null.
            val what = if (query.kind == "episode" && query.seasonNumber != null && query.episodeNumber != null) {
                "${query.title} S${query.seasonNumber}E${query.episodeNumber}"
            } else {
                listOfNotNull(query.title, query.year?.toString()).joinToString(" ")
            }
            Text("Subtitles for $what", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                LANGUAGES.forEach { code ->
                    Choice(
                        Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH),
                        code == langState.value,
                        SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x2x1x1x1(code, ctx, langState),
                    )
                }
            }
            // The error shows whatever state the list is in.
            error.value?.let { Text(it, color = red, fontSize = 12.sp) }
            val list = results
            // The branches are checked in order. While searching, any older results are hidden. A
            // null list with no search running shows nothing under the error.
            when {
                searching -> Text("Searching…", color = textSecondary, fontSize = 13.sp)
                list != null && list.isEmpty() -> Text("No subtitles found.", color = textSecondary, fontSize = 13.sp)
                list != null -> LazyColumn(Modifier.heightIn(max = 300.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    items(list, key = SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x5x1x1) { hit ->
                        val busy = downloadingFileId.value == hit.fileId
                        Choice(
                            "${hit.release} · ${hit.language} · ${hit.downloadCount} downloads" +
                                (if (hit.fromTrusted) " · trusted" else "") + (if (busy) " · downloading…" else ""),
                            false,
                            SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x5x1x2x1x1(
                                hit, scope, downloadingFileId, onPicked, ctx, error,
                            ),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Text(
        label,
        color = if (selected) Color.Black else Color.White,
        fontSize = 13.sp,
        modifier = Modifier
            .background(
                when {
                    // The selected state outranks focus for the background, but the border still
                    // follows focus.
                    selected -> cyan
                    focused -> Color(0x3306B6D4)
                    else -> Color(0x14FFFFFF)
                },
                RoundedCornerShape(8.dp),
            )
            .border(1.dp, if (focused) cyan else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
    )
}
