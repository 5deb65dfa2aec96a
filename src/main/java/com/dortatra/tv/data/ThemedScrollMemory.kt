package com.dortatra.tv.data

/**
 * Grid position of each themed list for this app process, so returning to a
 * theme restores where the user was.
 *
 * Per theme id: `(firstVisibleItemIndex, firstVisibleItemScrollOffset, focusedIndex)`.
 */
object ThemedScrollMemory {

    private val positions = mutableMapOf<String, Triple<Int, Int, Int>>()

    fun save(themeId: String, firstVisibleIndex: Int, scrollOffset: Int, focusedIndex: Int) {
        synchronized(positions) {
            positions[themeId] = Triple(firstVisibleIndex, scrollOffset, focusedIndex)
        }
    }

    fun get(themeId: String): Triple<Int, Int, Int>? = synchronized(positions) { positions[themeId] }
}
