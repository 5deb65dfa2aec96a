package com.dortatra.tv.ui.mate

/** The Mate shell's top tabs, in bar order. */
enum class MateTab(val label: String) {
    TVGuide("TV Guide"),
    Channels("Channels"),
    Movies("Movies"),
    Series("Series"),
    Settings("Settings"),
}
