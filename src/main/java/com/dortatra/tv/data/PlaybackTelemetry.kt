package com.dortatra.tv.data

/**
 * Byte-level substring search. Returns the start index
 * or -1 when not found.
 */
private fun ByteArray.indexOf2(needle: ByteArray): Int {
    if (needle.isEmpty()) return 0
    val max = size - needle.size
    var i = 0
    while (i <= max) {
        var ok = true
        for (j in needle.indices) {
            if (this[i + j] != needle[j]) { ok = false; break }
        }
        if (ok) return i
        i++
    }
    return -1
}
