package com.dortatra.tv.data

/**
 * Tracks category PIN unlock state for the current app process.
 */
object SessionPinGate {
    private val unlocked = mutableSetOf<String>()

    fun isUnlocked(categoryId: String): Boolean = categoryId in unlocked

    fun markUnlocked(categoryId: String) {
        unlocked.add(categoryId)
    }

    fun reset() {
        unlocked.clear()
    }
}
