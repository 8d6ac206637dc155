/*
 * Renders a sign-up form that keeps the typed email and password in local state and passes them to
 * a callback supplied by the caller. The caller owns the loading and error state and feeds it back
 * in through parameters, which drive the button label, whether the button is enabled and the error
 * line. A "Sign In" link calls a separate callback so the caller decides where to go. A preview
 * renders the screen with fixed inputs and callbacks that do nothing.
 */
package com.ralvinex.sfuscavenger.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.ralvinex.sfuscavenger.R
import com.ralvinex.sfuscavenger.ui.theme.SFUScavengerTheme
import com.ralvinex.sfuscavenger.ui.theme.beige
import com.ralvinex.sfuscavenger.ui.theme.black
import com.ralvinex.sfuscavenger.ui.theme.maroon
import com.ralvinex.sfuscavenger.ui.theme.white

/**
 * Stateless apart from the two input fields. Sign-up progress and failure come only from `loading`
 * and `error`, so the screen changes state only when the caller recomposes it with new values.
 */
@Composable
fun SignUpScreen(
    navController: NavHostController,
    loading: Boolean,
    error: String?,
    onSignUp: (String, String) -> Unit,
    onGoToLogin: () -> Unit
) {
    // `remember` keeps the typed text across recompositions. It is lost when the screen leaves
    // composition or the activity is recreated, since `rememberSaveable` is not used.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // The two padding calls stack, so the content sits 20dp from the sides and bottom and 40dp
    // from the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(beige)
            .padding(20.dp)
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("New?", color = maroon, fontSize = 36.sp, fontWeight = FontWeight.Bold)
        Text("Create an Account!", color = black, fontSize = 20.sp, fontWeight = FontWeight.Bold)

        // `align` on the child overrides the column's `Alignment.Start`, so only the logo and
        // title are centred and the headings stay left-aligned.
        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = "SFU Scavenger Logo",
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Fit
        )
        Text("SFU Scavenger", modifier = Modifier.align(Alignment.CenterHorizontally), color = black, fontSize = 30.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(60.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Email", color = black, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // The visible rounded outline comes from the `border` modifier. Both indicator colours
            // are transparent so that the default underline does not draw on top of it.
            TextField(
                value = email,
                onValueChange = { s -> email = s },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, black, RoundedCornerShape(10.dp)),
                placeholder = { Text("Enter your email") },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = white,
                    unfocusedContainerColor = white,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
            Spacer(Modifier.height(10.dp))
            Text("Password", color = black, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // `PasswordVisualTransformation` only masks what is drawn. `password` still holds the
            // plain text that is handed to `onSignUp`.
            TextField(
                value = password,
                onValueChange = { s -> password = s },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, black, RoundedCornerShape(10.dp)),
                placeholder = { Text("Enter your password") },
                visualTransformation = PasswordVisualTransformation(),
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = white,
                    unfocusedContainerColor = white,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
            // Shown only when `error` is non-null. An empty string would still add an empty `Text`
            // here.
            if (error != null) Text(error, color = maroon)

            Spacer(Modifier.height(25.dp))

            // For example, `email` "   " with any password is disabled because the email is blank.
            // `email` "a@b" with `password` "abc12" (length 5) is disabled. "a@b" with "abc123"
            // (length 6) is enabled while not loading. The email format is not checked.
            val enabled = !loading && email.isNotBlank() && password.length >= 6

            // The click passes the current field values exactly as typed, without trimming them.
            Button(
                onClick = { onSignUp(email, password) },
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(
                    containerColor = maroon,
                    contentColor = white
                ),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
            ) {
                // The label changes while loading. Because `enabled` also requires `!loading`, the
                // button cannot be pressed again until the caller clears `loading`.
                Text(if (loading) "Creating..." else "Sign Up", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }

            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text("Already have an account? ", color = black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The interaction source is remembered so it survives recomposition. Together with
                // `indication = null`, the link reacts to taps without showing any press feedback.
                val clickSrc = remember { MutableInteractionSource() }
                Text(
                    text = "Sign In",
                    modifier = Modifier.clickable(
                        interactionSource = clickSrc,
                        indication = null,   // disables ripple
                        onClick = onGoToLogin
                    ),
                    color = maroon,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Preview with no error and not loading. The button stays disabled until text is typed into both
 * fields.
 */
@Preview
@Composable
fun SignUpPreview() {
    // NavController for the preview
    val nav = rememberNavController()

    SFUScavengerTheme {
        // The empty callbacks mean that pressing Sign Up or Sign In in the preview has no effect.
        SignUpScreen(
            navController = nav,
            loading = false,
            error = null,
            onSignUp = { _, _ -> },
            onGoToLogin = {}
        )
    }
}
