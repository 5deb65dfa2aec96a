/*
 * Key selector for pillar pairs: each pair's key is its first string.
 */
package com.dortatra.tv.ui.hushplus

internal object TVHushPlusScreenTVHushPlusScreenClosure2x1x1x2 : (Pair<String, String>) -> Any {
    override fun invoke(pair: Pair<String, String>): Any {
        return pair.first
    }
}
