package com.dortatra.tv.ui.player

import com.dortatra.tv.data.OpenSubtitlesApi

// Uses the hit's file id as its list key.
internal object SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x5x1x1 : (OpenSubtitlesApi.Hit) -> Any {
    override fun invoke(h: OpenSubtitlesApi.Hit): Any = h.fileId
}
