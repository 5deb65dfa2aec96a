package com.dortatra.tv.ui.screens

// Click handler for a grid card: passes the card's person hit to onClick.
internal class TVPersonFilmographyScreenDeterministicGridClosure1x1x1x1x1x1(
    private val onClick: (PersonHit) -> Unit,
    private val ph: PersonHit,
) : () -> Unit {
    override fun invoke() {
        onClick(ph)
    }
}
