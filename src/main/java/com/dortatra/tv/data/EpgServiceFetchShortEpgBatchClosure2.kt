package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Fetch short-EPG for [streamIds] in parallel, capped at [maxConcurrency]
 * in-flight requests at once. Returns one EPG list per input stream, in
 * the same order.
 */
internal class EpgServiceFetchShortEpgBatchClosure2(
    private val maxConcurrency: Int,
    private val streamIds: List<Int>,
    private val host: String,
    private val username: String,
    private val password: String,
) : suspend (CoroutineScope) -> List<List<EpgProgram>> {

    override suspend fun invoke(scope: CoroutineScope): List<List<EpgProgram>> {
        val semaphore = Semaphore(maxConcurrency)
        val jobs = streamIds.map { streamId ->
            scope.async {
                semaphore.withPermit {
                    runCatching { EpgService.fetchShortEpg(host, username, password, streamId) }.getOrDefault(emptyList())
                }
            }
        }
        return jobs.awaitAll()
    }
}
