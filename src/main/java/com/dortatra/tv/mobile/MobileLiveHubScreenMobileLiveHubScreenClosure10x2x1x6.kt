package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

import kotlin.collections.IndexedValue

// Stable list key for a recent channel card.
internal object MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x6 : Function1<kotlin.collections.IndexedValue<com.dortatra.tv.data.MediaCard>, kotlin.Any> {
    override fun invoke(indexed: IndexedValue<MediaCard>): kotlin.Any {
        // Keyed by channel id rather than index, so item state follows the channel when the list
        // reorders. Duplicate ids give duplicate keys, which a lazy list rejects.
        return "ch-" + indexed.value.id
    }
}
