package com.dortatra.tv.data

/**
 * In-memory copy of the last fetched content-request list, so the home rail
 * can skip a refetch for a short while.
 */
object RequestCache {

    @Volatile
    private var requests: List<ContentRequestApi.Request> = emptyList()

    @Volatile
    private var storedAt: Long = 0L

    fun all(): List<ContentRequestApi.Request> = requests

    /** Milliseconds since the last [put]; [Long.MAX_VALUE] before any. */
    fun ageMs(): Long = if (storedAt == 0L) Long.MAX_VALUE else System.currentTimeMillis() - storedAt

    fun put(list: List<ContentRequestApi.Request>) {
        requests = list
        storedAt = System.currentTimeMillis()
    }
}
