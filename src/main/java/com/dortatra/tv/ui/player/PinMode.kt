/*
 * Selects between the PIN dialog's two modes, Verify and SetNew.
 */
package com.dortatra.tv.ui.player

enum class PinMode { Verify, SetNew }
