package com.dortatra.tv.ui.screens

private enum class MyRecordingsTab { RECORDINGS, SCHEDULED, PASSES }
