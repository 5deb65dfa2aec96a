package com.dortatra.tv.ui.requests

/** Payload for the removed-request toast. */
data class RemovedRequestSnack(val requestId: String, val title: String)
