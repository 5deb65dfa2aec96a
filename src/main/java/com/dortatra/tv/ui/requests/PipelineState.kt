package com.dortatra.tv.ui.requests

private enum class PipelineState { DONE, CURRENT, UPCOMING }
