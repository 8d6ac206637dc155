/*
 * Binds the sign-in screen to the shared auth view model: it reads the current auth state for
 * loading and error display, and passes callbacks that start sign-in or move to the sign-up route.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.login.AuthUiState
import com.ralvinex.sfuscavenger.ui.login.AuthViewModel
import com.ralvinex.sfuscavenger.ui.login.SignInScreen

internal class SignInRoute(
    private val navController: NavHostController,
    private val vm: AuthViewModel,
    private val stateDelegate: State<AuthUiState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Reading value during composition subscribes this body to the State, so changes to
        // loading or error trigger recomposition.
        val authState = stateDelegate.value
        SignInScreen(
            navController,
            authState.loading,
            authState.error,
            { email, password -> vm.signIn(email, password) },
            { navController.navigate("signup") },
        )
    }
}
