package com.dortatra.tv.ui.screens.sports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial state for the sports page's picked game id; no game is picked at first. */
internal fun pickerGameIdState(): MutableState<Int?> = mutableStateOf(null)
