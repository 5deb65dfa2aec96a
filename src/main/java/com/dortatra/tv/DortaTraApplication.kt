package com.dortatra.tv

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.data.CrashReporter
import com.dortatra.tv.data.DevBundleCache
import com.dortatra.tv.data.DeviceClass
import com.dortatra.tv.data.ExitInfoCollector
import com.dortatra.tv.ui.profile.dev.DevProfileGate
import kotlin.concurrent.thread

/**
 * Process start: the crash handler first, then the profile gate of this flavour, the dev bundle (dev builds),
 * and the reports of the previous run (boot death, exit info, crash). Also Coil's image loader, whose
 * mapper prefers bundled and overridden images.
 */
class DortaTraApplication : Application(), ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()
        CrashReporter.install(this)
        DevProfileGate.installIfDevFlavor()
        if (BuildConfig.FLAVOR == "dev") thread(name = "dortatra-dev-bundle", isDaemon = true) { DevBundleCache.load(this) }
        BootPhaseTracker.collectAndRotate(this)
        ExitInfoCollector.collect(this)
        CrashReporter.uploadPending(this)
    }

    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .components { add(HushBundleMapper) }
        .memoryCache { MemoryCache.Builder(this).maxSizePercent(DeviceClass.coilMemoryCachePercent(this)).build() }
        .diskCache { DiskCache.Builder().directory(cacheDir.resolve("image_cache")).build() }
        .build()
}
