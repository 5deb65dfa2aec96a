/*
 * A function object that negates its integer argument, e.g. 5 to -5.
 */
package com.dortatra.tv.ui.requests

internal object RemovedRequestToastRemovedRequestToastClosure2x1 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return -value
    }
}
