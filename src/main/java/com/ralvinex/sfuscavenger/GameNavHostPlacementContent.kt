/*
 * Shows the placement screen for one game, passing along the navigation controller, game id and
 * exit callback that the class holds.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.history.PlacementScreen

// Content of the placement destination in the game navigation graph.
internal class GameNavHostPlacementContent(
    private val navController: NavHostController,
    private val gameId: String,
    private val onExitGame: () -> Unit
) {
    /**
     * Neither parameter is read, so the screen depends only on the constructor values and shows
     * the same game for every back stack entry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        PlacementScreen(gameId = gameId, navController = navController, onExitGame = onExitGame)
    }
}
