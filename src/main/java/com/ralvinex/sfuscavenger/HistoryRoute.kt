/*
 * Renders the history screen for a navigation destination, using a view model passed to the
 * constructor when there is one and otherwise one taken from the composition's view model store.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.history.HistoryScreen
import com.ralvinex.sfuscavenger.ui.history.HistoryViewModel

internal class HistoryRoute(
    private val historyViewModel: HistoryViewModel?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A null constructor argument falls back to viewModel keyed "history", so recompositions
        // get the same stored instance rather than a fresh one each time.
        val hv = historyViewModel ?: viewModel<HistoryViewModel>(key = "history")
        HistoryScreen(navController, hv)
    }
}
