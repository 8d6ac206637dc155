/*
 * Binds the sign-up screen to the same auth view model and state as sign-in, passing the loading
 * and error fields plus callbacks that register credentials or return to the previous screen.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.login.AuthUiState
import com.ralvinex.sfuscavenger.ui.login.AuthViewModel
import com.ralvinex.sfuscavenger.ui.login.SignUpScreen

internal class SignUpRoute(
    private val navController: NavHostController,
    private val vm: AuthViewModel,
    private val stateDelegate: State<AuthUiState>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Reading the State here ties recomposition to auth state changes, so the loading flag and
        // error message stay current on screen.
        val authState = stateDelegate.value
        SignUpScreen(
            navController,
            authState.loading,
            authState.error,
            { email, password -> vm.signUp(email, password) },
            { navController.popBackStack() },
        )
    }
}
