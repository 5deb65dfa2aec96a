/*
 * Orders files by file name only, using case-sensitive string comparison and ignoring their
 * directories.
 */
package com.dortatra.tv.data

import kotlin.comparisons.compareValues

private class UploadPendingComparator : java.util.Comparator<java.io.File> {
    override fun compare(a: java.io.File, b: java.io.File): Int =
        compareValues(a.name, b.name)
}
