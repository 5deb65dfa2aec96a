package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.UserContactStore
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A title the library already holds, handed to the sheet's caller to open instead of requesting it. */
data class LibraryEntry(val kind: String, val streamId: Int, val seriesId: Int, val title: String, val poster: String?)

/**
 * The request flow, in a dialog: the user's contact (asked once), then the TMDB picker. A movie is requested
 * as soon as it is picked; a series goes through its detail (the whole series, or episodes chosen season by
 * season). A title typed with no TMDB match is requested as typed (a series first asks scope, seasons and
 * episodes). A title the library already holds goes to [onAlreadyAvailable] instead.
 */
@Composable
fun RequestContentSheet(
    playlistId: String,
    onDismiss: () -> Unit,
    onAlreadyAvailable: ((LibraryEntry) -> Unit)? = null,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val saved = remember { UserContactStore.get(ctx) }
    val contactName = remember { mutableStateOf(saved?.name.orEmpty()) }
    val contactEmail = remember { mutableStateOf(saved?.email.orEmpty()) }
    val contactError = remember { mutableStateOf<String?>(null) }
    val phase = remember { mutableStateOf(if (saved == null) Phase.CONTACT else Phase.PICK) }
    val type = remember { mutableStateOf("movie") }
    val pickedTmdb = remember { mutableStateOf<TmdbPick?>(null) }
    val freeTextTitle = remember { mutableStateOf<String?>(null) }
    val notes = remember { mutableStateOf("") }
    val seriesScope = remember { mutableStateOf("entire_series") }
    val seasons = remember { mutableStateOf("") }
    val episodes = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val submitError = remember { mutableStateOf<String?>(null) }
    val lastResult = remember { mutableStateOf<ContentRequestApi.SubmitResult.Success?>(null) }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier
                .widthIn(max = 720.dp)
                .heightIn(max = 600.dp)
                .padding(16.dp)
                .background(surfaceNavy, RoundedCornerShape(16.dp))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("Request content", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Black)
            when (phase.value) {
                Phase.CONTACT -> {
                    Text("Who should we tell when it arrives?", color = textSecondary, fontSize = 14.sp)
                    RequestField("Your name", getContactName(contactName), RequestContentSheetRequestContentSheetClosure1x1x1x1x1(contactName))
                    RequestField("Email", getContactEmail(contactEmail), RequestContentSheetRequestContentSheetClosure1x1x1x2x1(contactEmail))
                    contactError.value?.let { Text(it, color = red, fontSize = 13.sp) }
                    RequestButton("Continue", RequestContentSheetRequestContentSheetClosure1x1x1x3x1(ctx, contactName, contactEmail, contactError, phase))
                }
                Phase.PICK -> TmdbPickerPhase(
                    type = getType(type),
                    playlistId = playlistId,
                    onTypeChange = RequestContentSheetRequestContentSheetClosure1x1x1x4x1(type),
                    onPicked = RequestContentSheetRequestContentSheetClosure1x1x1x5x1(
                        pickedTmdb, freeTextTitle, type, phase, scope, submitError, submitting, ctx,
                        notes, seriesScope, seasons, episodes, lastResult,
                    ),
                    onAlreadyAvailable = RequestContentSheetRequestContentSheetClosure1x1x1x6x1(onAlreadyAvailable, onDismiss),
                    onFreeText = RequestContentSheetRequestContentSheetClosure1x1x1x7x1(
                        pickedTmdb, freeTextTitle, type, phase, scope, submitError, submitting, ctx,
                        notes, seriesScope, seasons, episodes, lastResult,
                    ),
                )
                Phase.SERIES_DETAIL -> SeriesDetailPhase(
                    pick = getPickedTmdb(pickedTmdb)!!,
                    playlistId = playlistId,
                    onBack = RequestContentSheetRequestContentSheetClosure1x1x1x8x1(phase),
                    onTapToWatch = RequestContentSheetRequestContentSheetClosure1x1x1x9x1(onAlreadyAvailable, onDismiss, pickedTmdb),
                    onWholeSeries = RequestContentSheetRequestContentSheetClosure1x1x1x10x1(
                        seriesScope, seasons, episodes, pickedTmdb, freeTextTitle, scope, submitError, submitting, ctx,
                        notes, lastResult, phase,
                    ),
                    onChooseEpisodes = RequestContentSheetRequestContentSheetClosure1x1x1x11x1(seriesScope, phase),
                )
                Phase.MULTI_EPISODE_PICKER -> MultiEpisodePickerPhase(
                    pick = getPickedTmdb(pickedTmdb)!!,
                    playlistId = playlistId,
                    onBack = RequestContentSheetRequestContentSheetClosure1x1x1x12x1(phase),
                    onSubmit = RequestContentSheetRequestContentSheetClosure1x1x1x13x1(
                        seriesScope, seasons, episodes, pickedTmdb, freeTextTitle, scope, submitError, submitting, ctx,
                        notes, lastResult, phase,
                    ),
                    onWatchLibrary = RequestContentSheetRequestContentSheetClosure1x1x1x14x1(onAlreadyAvailable, onDismiss, pickedTmdb),
                )
                Phase.DETAILS -> {
                    Text("Series: ${getFreeTextTitle(freeTextTitle).orEmpty()}", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    val onScope = RequestContentSheetRequestContentSheetClosure1x1x1x15x1(seriesScope)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        RequestChip("Whole series", getSeriesScope(seriesScope) == "entire_series") { onScope("entire_series") }
                        RequestChip("Specific episodes", getSeriesScope(seriesScope) == "specific_episodes") { onScope("specific_episodes") }
                    }
                    if (getSeriesScope(seriesScope) == "specific_episodes") {
                        RequestField("Seasons", getSeasons(seasons), RequestContentSheetRequestContentSheetClosure1x1x1x16x1(seasons))
                        RequestField("Episodes", getEpisodes(episodes), RequestContentSheetRequestContentSheetClosure1x1x1x17x1(episodes))
                    }
                    RequestField("Notes (optional)", getNotes(notes), RequestContentSheetRequestContentSheetClosure1x1x1x18x1(notes))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        RequestButton("Back", RequestContentSheetRequestContentSheetClosure1x1x1x19x1(phase))
                        RequestButton(
                            "Send request",
                            RequestContentSheetRequestContentSheetClosure1x1x1x20x1(
                                pickedTmdb, freeTextTitle, scope, submitError, submitting, ctx, notes,
                                seriesScope, seasons, episodes, lastResult, phase,
                            ),
                        )
                    }
                }
                Phase.SUCCESS -> {
                    Text("Request sent", color = cyan, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "We'll let you know when ${getPickedTmdb(pickedTmdb)?.title ?: getFreeTextTitle(freeTextTitle).orEmpty()} is ready.",
                        color = textSecondary, fontSize = 14.sp,
                    )
                    RequestButton("Done", onDismiss)
                }
            }
            if (submitting.value) Text("Sending your request…", color = textSecondary, fontSize = 13.sp)
            submitError.value?.let { Text(it, color = red, fontSize = 13.sp) }
        }
    }
}

/** Sends the request (once at a time); on success keeps its TMDB artwork against the new id and shows the success step. */
internal fun doSubmit(
    scope: CoroutineScope,
    submitError: MutableState<String?>,
    submitting: MutableState<Boolean>,
    ctx: Context,
    notes: MutableState<String>,
    seriesScope: MutableState<String>,
    seasons: MutableState<String>,
    episodes: MutableState<String>,
    lastResult: MutableState<ContentRequestApi.SubmitResult.Success?>,
    phase: MutableState<Phase>,
    finalType: String,
    finalTitle: String,
    tmdbMeta: TmdbPick?,
) {
    if (submitting.value || finalTitle.isBlank()) return
    submitting.value = true
    submitError.value = null
    val meta = tmdbMeta?.let { RequestMetaStore.Meta(it.posterPath, it.backdropPath, it.year) }
    scope.launch {
        val res = withContext(Dispatchers.IO) {
            RequestContentSheetRequestContentSheetDoSubmitResClosure1x1x1(
                ctx, finalType, finalTitle, meta, notes, seriesScope, seasons, episodes,
            ).invoke(this)
        }
        submitting.value = false
        when (res) {
            is ContentRequestApi.SubmitResult.Success -> {
                if (meta != null) withContext(Dispatchers.IO) { RequestContentSheetRequestContentSheetDoSubmitClosure1x1x1(ctx, res, meta).invoke(this) }
                lastResult.value = res
                setPhase(phase, Phase.SUCCESS)
            }
            is ContentRequestApi.SubmitResult.Error -> submitError.value = res.message
        }
    }
}

// The sheet's state, read and written through these as the closures do.
internal fun getContactName(s: MutableState<String>) = s.value
internal fun setContactName(s: MutableState<String>, v: String) { s.value = v }
internal fun getContactEmail(s: MutableState<String>) = s.value
internal fun setContactEmail(s: MutableState<String>, v: String) { s.value = v }
internal fun setContactError(s: MutableState<String?>, v: String?) { s.value = v }
internal fun setPhase(s: MutableState<Phase>, v: Phase) { s.value = v }
internal fun getType(s: MutableState<String>) = s.value
internal fun setType(s: MutableState<String>, v: String) { s.value = v }
internal fun getPickedTmdb(s: MutableState<TmdbPick?>) = s.value
internal fun setPickedTmdb(s: MutableState<TmdbPick?>, v: TmdbPick?) { s.value = v }
internal fun getFreeTextTitle(s: MutableState<String?>) = s.value
internal fun setFreeTextTitle(s: MutableState<String?>, v: String?) { s.value = v }
internal fun getNotes(s: MutableState<String>) = s.value
internal fun setNotes(s: MutableState<String>, v: String) { s.value = v }
internal fun getSeriesScope(s: MutableState<String>) = s.value
internal fun setSeriesScope(s: MutableState<String>, v: String) { s.value = v }
internal fun getSeasons(s: MutableState<String>) = s.value
internal fun setSeasons(s: MutableState<String>, v: String) { s.value = v }
internal fun getEpisodes(s: MutableState<String>) = s.value
internal fun setEpisodes(s: MutableState<String>, v: String) { s.value = v }

@Composable
internal fun RequestField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary, unfocusedTextColor = textPrimary,
            focusedBorderColor = cyan, focusedLabelColor = cyan, cursorColor = cyan,
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** A D-pad and touch button of the request screens: cyan while focused. */
@Composable
internal fun RequestButton(label: String, onClick: () -> Unit, focus: FocusRequester? = null) {
    var focused by remember { mutableStateOf(false) }
    Box(
        (if (focus != null) Modifier.focusRequester(focus) else Modifier)
            .background(if (focused) cyan else Color(0x14FFFFFF), RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
    ) {
        Text(label, color = if (focused) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun RequestChip(label: String, selected: Boolean, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .background(if (selected) cyan.copy(alpha = 0.25f) else Color(0x14FFFFFF), RoundedCornerShape(18.dp))
            .border(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(18.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        Text(label, color = if (selected) cyan else textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
