/*
 * Stateless function object whose invocation does nothing and returns Unit.
 */
package com.dortatra.tv.ui.requests

// No-op callback.
internal object MyRequestsScreensMyRequestsListClosure : () -> Unit {
    public override operator fun invoke(): Unit {}
}
