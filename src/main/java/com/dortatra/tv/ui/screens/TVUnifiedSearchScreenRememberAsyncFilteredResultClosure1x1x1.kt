package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TitleMatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Garde les éléments dont le titre normalisé contient la requête, ou dont
 * chaque mot de la requête est le préfixe d'un mot du titre. Au plus 40
 * résultats, dans l'ordre de la source.
 */
internal class TVUnifiedSearchScreenRememberAsyncFilteredResultClosure1x1x1<T>(
    private val source: List<T>,
    private val titleOf: (T) -> String,
    private val q: String,
    private val queryWords: List<String>,
) : suspend (CoroutineScope) -> List<T> {
    override suspend fun invoke(scope: CoroutineScope): List<T> {
        return source
            .asSequence()
            .mapNotNull { obj ->
                val title = TitleMatcher.normalize(titleOf.invoke(obj))
                if (title.isBlank()) return@mapNotNull null
                val matches = title.contains(q) || title
                    .split(" ")
                    .run { queryWords.all { p -> any { it.startsWith(p) } } }
                if (matches) obj else null
            }
            .take(40)
            .toList()
    }
}
