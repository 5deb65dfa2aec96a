/*
 * File predicate where directories and missing paths return false.
 */
package com.dortatra.tv.ui.boot

import java.io.File

/** Keeps only regular files. */
internal object BootRefreshScreenTrimCoilCacheFilesClosure1x1 : (File) -> Boolean {
    override fun invoke(it: File): Boolean = it.isFile
}
