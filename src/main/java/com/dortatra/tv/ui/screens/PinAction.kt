package com.dortatra.tv.ui.screens

// PIN action that does nothing.
internal val pinAction: () -> Unit = {}
