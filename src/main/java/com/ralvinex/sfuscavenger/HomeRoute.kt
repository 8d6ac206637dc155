/*
 * Renders the home screen for a navigation destination, preferring a view model handed in through
 * the constructor and otherwise obtaining one from the composition's view model store.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.home.HomeScreen
import com.ralvinex.sfuscavenger.ui.home.HomeViewModel

internal class HomeRoute(
    private val homeViewModel: HomeViewModel?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // With no injected instance, the "home" key makes every recomposition reuse one stored
        // HomeViewModel instead of building a new one.
        val hv = homeViewModel ?: viewModel<HomeViewModel>(key = "home")
        HomeScreen(navController, hv)
    }
}
