package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.UserContactStore

/**
 * Validates both name (at least one trimmed char) and email (via
 * UserContactStore.isValidEmail). On valid: writes to the shared store,
 * clears the error and moves to the PICK phase. On invalid: shows one of
 * the two error messages and keeps the current phase.
 */
internal class RequestContentSheetRequestContentSheetClosure1x1x1x3x1(
    private val ctx: Context,
    private val contactName: MutableState<String>,
    private val contactEmail: MutableState<String>,
    private val contactError: MutableState<String?>,
    private val phase: MutableState<Phase>
) : Function0<Unit> {
    override fun invoke() {
        val newName = getContactName(contactName).trim()
        val newEmail = getContactEmail(contactEmail).trim()
        when {
            newName.isEmpty() -> setContactError(contactError, "Please enter your name.")
            !UserContactStore.isValidEmail(newEmail) -> setContactError(contactError, "That doesn't look like a valid email.")
            else -> {
                UserContactStore.set(ctx, newName, newEmail)
                setContactError(contactError, null)
                setPhase(phase, Phase.PICK)
            }
        }
    }
}
