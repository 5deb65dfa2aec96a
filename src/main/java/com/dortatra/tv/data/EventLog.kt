package com.dortatra.tv.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.collections.ArrayDeque

/**
 * Fixed-capacity ring buffer of recent log lines, timestamped in UTC,
 * with synchronised access. The oldest line is dropped once [MAX] lines
 * are held.
 */
object EventLog {
    private const val MAX = 60
    private val ring = ArrayDeque<String>(MAX)
    private val lock = Any()

    fun log(tag: String, message: String) {
        val ts = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
        val line = "[$ts] $tag: $message"
        synchronized(lock) {
            if (ring.size >= MAX) ring.removeFirst()
            ring.addLast(line)
        }
    }

    fun snapshot(): String = synchronized(lock) {
        ring.joinToString("\n")
    }

    fun clear() {
        synchronized(lock) { ring.clear() }
    }
}
