/*
 * One shared callback whose invocation does nothing.
 */
package com.dortatra.tv.ui.requests

private object TVRequestsPageNoOp : () -> Unit {
    override fun invoke() {
    }
}
