package com.dortatra.tv.data

// Replaces the separator characters used by the encoded format so a value cannot break it.
internal object WatchProgressStoreEncodeSafeClosure : (String) -> String {
    override fun invoke(s: String): String =
        s.replace('\u001f', ' ').replace('|', '/')
}
