/*
 * A sign-in form of three fields whose text lives in remembered state, plus a submit that signs in
 * on the composition's coroutine scope. On success it stores the trimmed credentials as a new
 * playlist on the Servers.xtream host, records its id as the last profile and navigates to home.
 * On failure it shows the exception's message under the fields and enables the button again. The
 * private LabelledField draws each field, with a show or hide toggle for the password.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.DortaTraLogo
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.launch

/**
 * Signs in to the provider with a username and password (and an optional name for the account), saves the
 * account as the current one and opens it.
 */
@Composable
fun MobileAddAccountScreen(nav: NavController) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var nickname by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Kept as a State object, not a delegated var, so it can be handed to the toggle callback
    // built below.
    val showPassword = remember { mutableStateOf(false) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }

    // loading disables the button, so a second tap cannot start a parallel sign-in.
    fun submit() {
        loading = true
        error = ""
        // The coroutine belongs to this composition, so leaving the screen cancels a pending
        // sign-in.
        scope.launch {
            try {
                val server = Servers.xtream
                // The same trimmed values are saved below, so the stored account matches the one
                // that signed in; an HTTP error status arrives as an IOException, and a 401 answer
                // shows as "HTTP 401".
                val info = XtreamApi.authenticate(server, username.trim(), password.trim())
                // Only an auth of exactly 0, or a missing server_info, counts as a rejection; a
                // missing user_info with server_info present is accepted.
                if (info.user_info?.auth == 0 || info.server_info == null) throw RuntimeException("Invalid username or password.")
                val id = PlaylistStore.newId()
                // A blank account name is saved as an empty string after trimming.
                PlaylistStore.add(
                    ctx,
                    Playlist(id = id, name = nickname.trim(), username = username.trim(), password = password.trim(), host = server),
                )
                // Makes the new account the last-used profile before leaving the screen.
                LastProfileStore.save(ctx, id)
                nav.navigate("home", MobileAddAccountScreenMobileAddAccountScreenSubmitClosure1x1)
            } catch (e: Exception) {
                // loading is reset only on failure; on success the screen is left with the button
                // still disabled.
                loading = false
                // The exception's own text is shown, which for the check above is the rejection
                // message.
                error = e.message ?: "Failed to sign in. Please try again."
            }
        }
    }

    // The column scrolls, so the button stays reachable when the keyboard covers part of the
    // screen.
    Column(
        Modifier.fillMaxSize().background(bgBlack).statusBarsPadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        DortaTraLogo(fontSize = 32.sp)
        Text("Add your account", color = textPrimary, fontSize = 24.sp, fontFamily = inter, fontWeight = FontWeight.Bold)
        Text("Use the username and password of your IPTV subscription.", color = textSecondary, fontSize = 14.sp)
        LabelledField("Account name (optional)", nickname, { nickname = it })
        LabelledField("Username", username, { username = it })
        LabelledField(
            "Password", password, { password = it },
            secret = true,
            showSecret = showPassword.value,
            onToggleSecret = MobileAddAccountScreenMobileAddAccountScreenClosure1x1x6x1x1(showPassword),
        )
        // The error text appears only after a failed submit and is cleared when the next submit
        // starts.
        if (error.isNotEmpty()) Text(error, color = red, fontSize = 14.sp)
        Button(
            onClick = ::submit,
            enabled = !loading,
            colors = ButtonDefaults.buttonColors(containerColor = cyan, contentColor = bgBlack),
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) { Text(if (loading) "Signing in…" else "Sign in", fontWeight = FontWeight.Bold) }
    }
}

/** A text field with its label; a [secret] one hides its text until the eye button shows it. */
@Composable
private fun LabelledField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    secret: Boolean = false,
    showSecret: Boolean = false,
    onToggleSecret: () -> Unit = MobileAddAccountScreenLabelledFieldClosure,
) {
    // The text is masked only when the field is secret and not shown. A secret field also gets the
    // password keyboard and the eye button, while other fields have no trailing icon, so their
    // default toggle is never called.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret && !showSecret) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (secret) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
        trailingIcon = if (secret) {
            {
                IconButton(onClick = onToggleSecret) {
                    // The icon shows the action a tap will take: VisibilityOff while the text is
                    // visible.
                    Icon(
                        if (showSecret) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = if (showSecret) "Hide password" else "Show password",
                        tint = textSecondary,
                    )
                }
            }
        } else null,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary, unfocusedTextColor = textPrimary,
            focusedBorderColor = cyan, focusedLabelColor = cyan, cursorColor = cyan,
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}
