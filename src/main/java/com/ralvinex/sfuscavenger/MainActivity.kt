/*
 * Hosts the sign-in, sign-up, home, events, history and placement destinations in one NavHost. A
 * single activity-scoped AuthViewModel supplies the state for the auth screens and triggers the
 * jump to home after signing in.
 */
package com.ralvinex.sfuscavenger

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ralvinex.sfuscavenger.ui.login.AuthViewModel
import com.ralvinex.sfuscavenger.ui.theme.SFUScavengerTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SFUScavengerTheme {
                val nav = rememberNavController()
                val vm: AuthViewModel = viewModel()
                val state = vm.state.collectAsState()
                val user = state.value.user
                // Fixed at first composition, so the graph's start destination never changes. A
                // later sign-in is handled by the navigate below instead.
                val start = remember { if (user == null) "signin" else "home" }
                // A player who signs in or signs up lands on home, with the auth screens cleared.
                LaunchedEffect(user) {
                    // Navigates only when the graph started at signin; an app opened already
                    // signed in starts on home and needs no jump.
                    if (user != null && start == "signin") nav.navigate("home") { popUpTo("signin") { inclusive = true } }
                }
                NavHost(nav, start) {
                    composable("signin") { with(SignInRoute(nav, vm, state)) { invoke(it) } }
                    composable("signup") { with(SignUpRoute(nav, vm, state)) { invoke(it) } }
                    composable("home") { with(HomeRoute(null, nav)) { invoke(it) } }
                    composable("events") { with(EventsRoute(nav)) { invoke(it) } }
                    composable("history") { with(HistoryRoute(null, nav)) { invoke(it) } }
                    // gameId is a path argument, so callers navigate to "placement/<id>", as
                    // History does.
                    composable("placement/{gameId}") { with(PlacementRoute(nav)) { invoke(it) } }
                }
            }
        }
    }
}
