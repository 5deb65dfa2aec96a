/*
 * Pairs a person credit with an optional library entry and a decorated flag.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.TmdbService

internal data class PersonHit(
    val credit: TmdbService.PersonCredit,
    val libraryEntry: LibraryIndex.Entry?,
    val decorated: Boolean
)
