/*
 * Builds the account sign-in form: three text fields, a status line, Sign in and Back buttons, and
 * a compact on-screen keyboard beside them. All form data lives in remembered states local to the
 * screen. A state of states, target, records which field the keyboard edits, and each field sets
 * it to itself when it gains focus. Sign in marks the form as loading, clears the last error and
 * starts a coroutine from the screen's scope, handing it the field states and the loading, success
 * and error states that drive the status line and button.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.keyboard.KEY_BACKSPACE
import com.dortatra.tv.ui.keyboard.KEY_CLEAR
import com.dortatra.tv.ui.keyboard.TVOnScreenKeyboard
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.launch

/**
 * Signs in to the provider with a username and password (and an optional name for the account), saves the
 * account and opens its menu. The on-screen keyboard types into the field last focused.
 */
@Composable
fun TVAddAccountScreen(nav: NavController) {
    val ctx = LocalContext.current
    // The scope is tied to this screen's composition, so a sign-in coroutine still running is
    // cancelled once the screen leaves composition.
    val scope = rememberCoroutineScope()
    // These use remember rather than rememberSaveable, so typed text survives recomposition but
    // not recreation of the activity.
    val nickname = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val success = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    // Starts at the username state, so keys pressed before any field gains focus go into Username.
    val target = remember { mutableStateOf(username) }

    Row(
        Modifier.fillMaxSize().background(bgBlack).padding(32.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.width(340.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("Add your account", color = textPrimary, fontSize = 28.sp, fontFamily = inter, fontWeight = FontWeight.Bold)
            Text("Sign in with the username and password of your IPTV subscription.", color = textSecondary, fontSize = 15.sp)
            AccountField("Account name (optional)", nickname, target)
            AccountField("Username", username, target)
            AccountField("Password", password, target, secret = true)
            // Success wins over an error; with neither, no status line is shown.
            when {
                success.value -> Text("Signed in!", color = cyan, fontSize = 16.sp)
                error.value.isNotEmpty() -> Text(error.value, color = red, fontSize = 15.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // loading is set before the coroutine starts, so the button turns disabled before
                // the work runs; it also stays disabled after a success.
                Button(
                    onClick = {
                        loading.value = true
                        error.value = ""
                        scope.launch {
                            TVAddAccountScreenTVAddAccountScreenClosure3x1x3x5x1x1x1(
                                ctx, nav, username, password, nickname, loading, success, error,
                            ).invoke(this)
                        }
                    },
                    enabled = !loading.value && !success.value,
                    colors = ButtonDefaults.buttonColors(containerColor = cyan, contentColor = bgBlack),
                ) { Text(if (loading.value) "Signing in…" else "Sign in") }
                // Leaves the form as it is; nothing typed is kept once the screen is gone.
                OutlinedButton(onClick = { nav.popBackStack() }) { Text("Back") }
            }
        }
        // target.value is read as each key arrives, not at composition, so keys follow whichever
        // field was focused last.
        TVOnScreenKeyboard(
            onKey = { key ->
                val field = target.value
                field.value = when (key) {
                    // dropLast on an empty string gives an empty string, so Backspace on an empty
                    // field changes nothing; "abc" becomes "ab".
                    KEY_BACKSPACE -> field.value.dropLast(1)
                    KEY_CLEAR -> ""
                    else -> field.value + key
                }
            },
            modifier = Modifier.fillMaxWidth(),
            compact = true,
        )
    }
}

/**
 * One labelled single-line field bound to value: typing through a hardware or system keyboard
 * writes via onValueChange, and gaining focus makes it the on-screen keyboard's target. With
 * secret set only the display is masked; value still holds the plain text.
 */
@Composable
private fun AccountField(
    label: String,
    value: MutableState<String>,
    target: MutableState<MutableState<String>>,
    secret: Boolean = false,
) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary, unfocusedTextColor = textPrimary,
            focusedBorderColor = cyan, focusedLabelColor = cyan, cursorColor = cyan,
        ),
        modifier = Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) target.value = value },
    )
}
