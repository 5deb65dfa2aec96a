/*
 * Declares three states, in order: DONE, CURRENT, then UPCOMING.
 */
package com.dortatra.tv.ui.requests

internal enum class PipelineState { DONE, CURRENT, UPCOMING }
