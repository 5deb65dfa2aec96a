package com.dortatra.tv.data

/**
 * A recording counts as active iff its status is exactly `"recording"` AND
 * its channel name is non-blank.
 */
internal val ActiveRecordingFilter: (DvrApi.Recording) -> Boolean = { r ->
    r.status == "recording" && r.channel_name.isNotBlank()
}
