/*
 * Chooses the app's top-level screen from the session state an AuthViewModel publishes, and draws
 * the e-mail code sign-in form. FlashcardsApp collects that state and shows one of three things: a
 * labelled spinner while the session is restoring, AuthScreen when signed out, or ProductApp for
 * signed-in and offline sessions. AuthScreen holds only the typed e-mail and code locally and
 * reports them through its callbacks. codeSent, loading and error come back in the next
 * AuthUiState. authErrorText turns each AuthError into a localised message.
 */
package com.ixsalor.flashcards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.session.SessionState

/** The root: a loading state while the session is restored, sign-in when signed out, else the product. */
@Composable
fun FlashcardsApp(authViewModel: AuthViewModel = viewModel()) {
    // collectAsState recomposes this function whenever the view model emits a new state, and the
    // delegate always reads its latest value.
    val state by authViewModel.state.collectAsState()
    // Offline is grouped with SignedIn below, so losing the network keeps the user in the product
    // rather than sending them back to sign-in.
    when (state.session) {
        SessionState.Restoring -> Surface(Modifier.fillMaxSize()) {
            // The label is resolved during composition and then captured by the semantics block,
            // so screen readers announce the spinner.
            val loading = stringResource(R.string.loading)
            Box(contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.semantics { contentDescription = loading })
            }
        }
        // Only method references are passed, so the screen never holds the view model itself; the
        // e-mail typed there reaches requestCode as its argument.
        SessionState.SignedOut ->
            AuthScreen(state, authViewModel::requestCode, authViewModel::verify, authViewModel::changeEmail)
        is SessionState.SignedIn, is SessionState.Offline -> ProductApp(authViewModel)
    }
}

/** Sign-in by e-mail code: the e-mail step, then the code step once [AuthUiState.codeSent]. */
@Composable
fun AuthScreen(
    state: AuthUiState,
    onRequestCode: (String) -> Unit,
    onVerify: (String) -> Unit,
    onChangeEmail: () -> Unit,
) {
    // This is seeded from state.email on first composition only, and remember ignores later
    // changes to state.email. Plain remember is not saveable, so recreating the activity resets
    // the field.
    var email by remember { mutableStateOf(state.email) }
    // The code is held at this level rather than inside the code step, so its value outlives
    // switching between the two steps while AuthScreen stays composed.
    var code by remember { mutableStateOf("") }
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.safeDrawingPadding().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(R.string.auth_subtitle), textAlign = TextAlign.Center)
            // The step is decided by the caller's state alone; this screen moves to the code step
            // only when a new AuthUiState arrives with codeSent true.
            if (!state.codeSent) {
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.email_hint)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                )
                // The field text is sent untrimmed. Both action buttons are disabled while
                // loading, so a request in flight cannot be started again from here.
                Button({ onRequestCode(email) }, Modifier.fillMaxWidth(), enabled = !state.loading) {
                    Text(stringResource(R.string.send_code))
                }
            } else {
                // This shows the address held in the view model's state, not the local field.
                Text(state.email, style = MaterialTheme.typography.titleMedium)
                // NumberPassword only selects a digit keypad; nothing here masks, filters or
                // limits the length of what is entered.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.code_hint)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                Button({ onVerify(code) }, Modifier.fillMaxWidth(), enabled = !state.loading) {
                    Text(stringResource(R.string.verify))
                }
                // This takes no argument. The screen returns to the e-mail step only if the
                // resulting state has codeSent false.
                TextButton(onChangeEmail, enabled = !state.loading) { Text(stringResource(R.string.change_email)) }
            }
            // The spinner is shown below whichever step is active while any request is in flight.
            if (state.loading) CircularProgressIndicator()
            // At most one error is shown, and it stays until the state's error becomes null.
            state.error?.let { Text(authErrorText(it), color = MaterialTheme.colorScheme.error) }
        }
    }
}

/**
 * This must be composable because stringResource reads the current configuration's resources. A
 * Server error passes its status as the message's format argument.
 */
@Composable
private fun authErrorText(error: AuthError): String = when (error) {
    AuthError.InvalidEmail -> stringResource(R.string.error_invalid_email)
    AuthError.InvalidCodeFormat -> stringResource(R.string.error_enter_code)
    AuthError.InvalidOrExpiredCode -> stringResource(R.string.error_invalid_or_expired_code)
    AuthError.Network -> stringResource(R.string.error_no_network)
    is AuthError.Server -> stringResource(R.string.error_server, error.status)
    AuthError.Unknown -> stringResource(R.string.error_unknown)
}
