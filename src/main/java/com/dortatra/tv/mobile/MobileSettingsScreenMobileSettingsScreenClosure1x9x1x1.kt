package com.dortatra.tv.mobile

import android.content.Context
import androidx.navigation.NavController
import com.dortatra.tv.data.LastProfileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Forgets the persisted profile on the IO dispatcher, then jumps to the global "home" route.
internal class MobileSettingsScreenMobileSettingsScreenClosure1x9x1x1(
    private val nav: NavController,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { LastProfileStore.clear(ctx) }
        nav.navigate("home") {
            // Pop everything up to and including the start destination.
            popUpTo(nav.graph.startDestinationId) { inclusive = true }
        }
    }
}
