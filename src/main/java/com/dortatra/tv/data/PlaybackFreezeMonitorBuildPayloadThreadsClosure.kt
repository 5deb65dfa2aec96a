package com.dortatra.tv.data

/**
 * Filter for the `threads` snapshot: drops the calling thread and the
 * watchdog / freeze-monitor threads themselves.
 */
internal class PlaybackFreezeMonitorBuildPayloadThreadsClosure(private val selfThread: Thread) :
    (Map.Entry<Thread, Array<StackTraceElement>>) -> Boolean {
    override fun invoke(entry: Map.Entry<Thread, Array<StackTraceElement>>): Boolean {
        if (entry.key === selfThread) return false
        val n = entry.key.name
        if (n.contains("anr-watchdog", ignoreCase = true)) return false
        if (n.contains("freeze-monitor", ignoreCase = true)) return false
        return true
    }
}
