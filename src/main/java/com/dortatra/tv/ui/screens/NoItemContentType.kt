/*
 * A singleton function that maps any argument, null included, to null.
 */
package com.dortatra.tv.ui.screens

private object NoItemContentType : (Any?) -> Nothing? {
    override fun invoke(whatever: Any?) = null
}
