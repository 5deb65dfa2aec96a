/*
 * Renders one thread-to-stack map entry as a header line followed by indented frames, one per
 * line.
 */
package com.dortatra.tv.data

/** Formats one thread with its top 20 stack frames. */
internal object PlaybackFreezeMonitorBuildPayloadThreadsClosure2 : (Map.Entry<Thread, Array<StackTraceElement>>) -> CharSequence {
    override fun invoke(entry: Map.Entry<Thread, Array<StackTraceElement>>): CharSequence {
        val (thread, stack) = entry
        // Shorter stacks keep every frame; an empty stack leaves the text ending in a newline.
        val topStack = stack.take(20).joinToString("\n") { "  at $it" }
        return "Thread ${thread.name} (state=${thread.state}, daemon=${thread.isDaemon}):\n$topStack"
    }
}
