/*
 * Six pane constants; ordinal follows declaration order, with MAIN at ordinal 0.
 */
package com.dortatra.tv.ui.player

internal enum class Pane { MAIN, AUDIO, SUBTITLE, ASPECT, SPEED, SLEEP }
