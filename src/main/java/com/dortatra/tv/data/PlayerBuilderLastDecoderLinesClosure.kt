package com.dortatra.tv.data

// Matches log lines that report the selected video or audio decoder.
internal object PlayerBuilderLastDecoderLinesClosure : (String) -> Boolean {
    override fun invoke(line: String): Boolean =
        line.contains(": video → ") || line.contains(": audio → ")
}
