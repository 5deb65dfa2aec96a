/*
 * Defines a private function object that ignores its argument and always returns null.
 */
package com.dortatra.tv.ui.requests

private object RequestsRowNoContentType : (Any?) -> Nothing?  {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
