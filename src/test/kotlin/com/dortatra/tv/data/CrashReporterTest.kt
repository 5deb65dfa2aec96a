package com.dortatra.tv.data

import com.dortatra.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The crash handler the Application installs, CrashLogStore, and the upload to the collector stand-in. */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun crashWrittenByTheHandlerIsReadBackAndPosted() {
        Stubs.startAll()
        // Calling the installed default handler directly records the crash without ending the test
        // thread; the !! fails the test if the Application installed none.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // The log holds the crash until an upload (this start's own, queued at launch, or the next start's) delivers it.
        CrashReporter.uploadPending(ctx) // what the next start does
        // Delivery is asynchronous, so poll up to 10 s for the log to empty instead of asserting
        // at once.
        val deadline = System.currentTimeMillis() + 10_000
        while (CrashLogStore.hasContent(ctx) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertFalse(CrashLogStore.hasContent(ctx)) // cleared once delivered
        // Other crash reports may already sit in the collector, so take the latest one whose trace
        // names this crash.
        val report = Stubs.collector.reports("crash").last { (it["trace"] as String).contains("boom") }
        assertEquals("crash", report["kind"])
        assertEquals("1.44.184-debug", report["app_version"])
        assertTrue((report["trace"] as String).contains("IllegalStateException: boom"))
    }
}
