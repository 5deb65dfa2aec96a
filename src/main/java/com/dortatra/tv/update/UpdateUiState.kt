/*
 * UI stages of the update flow, covering permission, download, install and failure.
 */
package com.dortatra.tv.update

enum class UpdateUiState {
    PROMPT,
    NEEDS_PERMISSION,
    DOWNLOADING,
    INSTALLING,
    NEEDS_PERMISSION_POST,
    FAILED
}
