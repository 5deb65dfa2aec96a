package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.StreamingService

class StreamingServicesRowItem(
    private val items: List<Any?>,
    private val kind: String,
    private val nav: NavController,
    private val playlistId: String,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var `$dirty` = changed
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        if ((`$dirty` and 0b0110) == 0) {
            `$dirty` = `$dirty` or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        if ((`$dirty` and 0b00110000) == 0) {
            `$dirty` = `$dirty` or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        if ((`$dirty` and 0b10010011) == 0b10010010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val item = items[index]
            composer.startReplaceGroup(-1942384332)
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
                    composer.startReplaceGroup(-2008911498)
                    val invalid = composer.changed(kind) or composer.changed(service) or
                        composer.changedInstance(nav) or composer.changed(playlistId)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = StreamingServiceClickAction(kind, service, nav, playlistId)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    SsTile(service = service, modifier = Modifier.weight(1f), onClick = onClick as () -> Unit, composer = composer, `$changed` = 0, `$default` = 0)
                }
                if (services.size == 1) {
                    // A lone tile keeps half of the row's width; the spacer takes the other half.
                    Spacer(Modifier.weight(1f))
                }
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    }
