package com.dortatra.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dortatra.tv.update.UpdateDialog
import com.dortatra.tv.update.UpdateManager
import com.dortatra.tv.update.VersionInfo

/**
 * Asks the update server once for a newer version of this flavour and, when there is one, shows the
 * update dialog over the app. Composed only by the canada and mate builds.
 */
@Composable
fun UpdateCheckHost() {
    val offer = remember { mutableStateOf<VersionInfo?>(null) }
    LaunchedEffect(Unit) {
        offer.value = UpdateManager.checkForUpdate()
    }
    offer.value?.let { info ->
        UpdateDialog(info, onDismiss = { offer.value = null })
    }
}
