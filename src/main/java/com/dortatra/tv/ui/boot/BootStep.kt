/*
 * Pairs a display label with the suspending work for one boot step.
 */
package com.dortatra.tv.ui.boot

internal data class BootStep(val label: String, val action: suspend () -> Unit)
