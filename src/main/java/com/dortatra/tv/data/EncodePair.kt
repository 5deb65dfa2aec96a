package com.dortatra.tv.data

import java.net.URLEncoder

/** Encodes a key/value pair as a URL query parameter. */
internal fun Pair<String, String>.encodePair(): String =
    URLEncoder.encode(first, "UTF-8") + "=" + URLEncoder.encode(second, "UTF-8")
