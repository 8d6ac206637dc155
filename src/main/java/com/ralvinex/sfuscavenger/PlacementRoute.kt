/*
 * Renders the placement screen for one game, reading the game id from the navigation arguments of
 * the back stack entry before handing it on.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.history.PlacementScreen

internal class PlacementRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or a missing "gameId" key both yield an empty string, so
        // PlacementScreen always gets a non-null id.
        val gameId = backStackEntry.arguments?.getString("gameId") ?: ""
        PlacementScreen(navController, gameId)
    }
}
