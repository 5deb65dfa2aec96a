package com.dortatra.tv.ui.keyboard

/** The key set the on-screen keyboard shows. */
enum class LayoutMode { LETTERS, NUMBERS }
