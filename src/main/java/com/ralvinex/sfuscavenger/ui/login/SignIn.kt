/*
 * Sign-in state and screen. AuthViewModel starts a Firebase Auth request and publishes a loading
 * state. When the task completes, it publishes a fresh AuthUiState whose user is read from
 * FirebaseAuth at that moment. MainActivity watches that user to leave the auth screens, and
 * SignInScreen only collects the email and password for onSignIn.
 */
package com.ralvinex.sfuscavenger.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.ralvinex.sfuscavenger.R
import com.ralvinex.sfuscavenger.ui.theme.beige
import com.ralvinex.sfuscavenger.ui.theme.maroon
import kotlinx.coroutines.flow.MutableStateFlow

/** user is the signed-in player's email, null while nobody is signed in. */
data class AuthUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val user: String? = FirebaseAuth.getInstance().currentUser?.email,
)

/**
 * One instance serves both signIn and signUp, and each call replaces the whole state, so an
 * earlier error is cleared.
 */
class AuthViewModel : ViewModel() {
    private val auth = FirebaseAuth.getInstance()
    val state = MutableStateFlow(AuthUiState())

    fun signIn(email: String, password: String) = track(auth.signInWithEmailAndPassword(email, password))

    fun signUp(email: String, password: String) = track(auth.createUserWithEmailAndPassword(email, password))

    private fun track(task: Task<AuthResult>) {
        // A fresh AuthUiState also rereads currentUser, so user stays as it was while loading and
        // error resets to null.
        state.value = AuthUiState(loading = true)
        // On success exception is null, so error is null and user becomes the signed-in email. On
        // failure the exception's message is shown and user is whatever currentUser still holds.
        task.addOnCompleteListener { state.value = AuthUiState(error = it.exception?.message) }
    }
}

@Composable
fun SignInScreen(
    navController: NavHostController,
    loading: Boolean,
    error: String?,
    onSignIn: (String, String) -> Unit,
    onGoToSignUp: () -> Unit
) {
    // Kept across recompositions, so a failed attempt leaves the typed email and password in
    // place.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(beige).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Welcome back!", color = maroon, fontSize = 36.sp, fontWeight = FontWeight.Bold)
        Image(painterResource(R.drawable.logo), "SFU Scavenger Logo", Modifier.size(200.dp))
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") })
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(),
            label = { Text("Password") }, visualTransformation = PasswordVisualTransformation()
        )
        if (error != null) Text(error, color = maroon)
        // Disabled while a request is loading and until both fields hold non-blank text.
        Button(
            { onSignIn(email, password) }, Modifier.fillMaxWidth(),
            enabled = !loading && email.isNotBlank() && password.isNotBlank()
        ) { Text(if (loading) "Signing in..." else "Sign In") }
        Text("Sign Up", Modifier.clickable(onClick = onGoToSignUp), color = maroon, fontWeight = FontWeight.Bold)
    }
}
