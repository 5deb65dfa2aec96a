package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.StreamingService

/** One row of the streaming-services page: its services side by side, each browsing its category of [kind]. */
class StreamingServicesRowItem(
    private val items: List<Any?>,
    private val kind: String,
    private val nav: NavController,
    private val playlistId: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        @Suppress("UNCHECKED_CAST")
        val services = (item as IndexedValue<*>).component2() as List<StreamingService>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            services.forEach { service ->
                // The click action is remembered per kind, service, nav and playlist.
                val onClick = remember(kind, service, nav, playlistId) { CategoryBrowseAction(kind, service, nav, playlistId) }
                SsTile(service = service, modifier = Modifier.weight(1f), onClick = onClick)
            }
            if (services.size == 1) {
                // A lone tile keeps half of the row's width; the spacer takes the other half.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
