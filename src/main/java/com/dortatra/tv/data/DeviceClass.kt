package com.dortatra.tv.data

import android.app.ActivityManager
import android.content.Context

/**
 * Central device-tier decision for memory-footprint tuning.
 *
 * Tier is derived from the app heap class and the OS low-RAM flag.
 * Cached after the first read.
 */
object DeviceClass {
    enum class Tier { CONSTRAINED, BUDGET, FULL }

    private const val CONSTRAINED_HEAP_MB = 192
    private const val BUDGET_HEAP_MB = 384

    @Volatile private var cachedTier: Tier? = null

    fun tier(ctx: Context): Tier {
        cachedTier?.let { return it }
        val computed = computeTier(ctx)
        cachedTier = computed
        return computed
    }

    /** True for any tier that needs the constrained memory budget. */
    fun isLowRam(ctx: Context): Boolean = tier(ctx) !== Tier.FULL

    private fun computeTier(ctx: Context): Tier {
        return try {
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val heap = am.memoryClass
            when {
                // Hard signal: the OS itself called this a low-RAM device.
                am.isLowRamDevice -> Tier.CONSTRAINED
                heap <= CONSTRAINED_HEAP_MB -> Tier.CONSTRAINED
                heap <= BUDGET_HEAP_MB -> Tier.BUDGET
                else -> Tier.FULL                 // above the budget heap: leave uncapped
            }
        } catch (_: Throwable) {
            Tier.CONSTRAINED // fail safe toward the memory-saving path
        }
    }

    /** Coil MemoryCache fraction for this device's tier. */
    fun coilMemoryCachePercent(ctx: Context): Double = when (tier(ctx)) {
        Tier.CONSTRAINED -> 0.06
        Tier.BUDGET -> 0.10
        Tier.FULL -> 0.20
    }

    /**
     * Max decoded poster bitmap width (px), or unbounded (-1) on the FULL tier.
     */
    fun posterMaxWidthPx(ctx: Context): Int = if (isLowRam(ctx)) 360 else -1
}
