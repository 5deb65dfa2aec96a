/*
 * Reads, checks and deletes the crash log file, and swallows any I/O failure in read and clear.
 */
package com.dortatra.tv.data

import android.content.Context
import java.io.File

/**
 * Crash log kept in the app's internal files directory as `crash.log`.
 */
object CrashLogStore {

    private fun file(ctx: Context): File = File(ctx.filesDir, "crash.log")

    fun read(ctx: Context): String {
        val f = file(ctx)
        if (!f.exists()) return ""
        // A missing file and an unreadable file both give an empty string.
        return runCatching { f.readText() }.getOrDefault("")
    }

    fun clear(ctx: Context) {
        runCatching { file(ctx).delete() }
    }

    fun hasContent(ctx: Context): Boolean {
        val f = file(ctx)
        // An existing empty file counts as having no content.
        return f.exists() && f.length() > 0L
    }
}
