/*
 * Wraps the events screen as a navigation destination body: invoking an instance inside an
 * animated content scope renders EventsScreen with the held controller and ignores the back stack
 * entry.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.events.EventsScreen

internal class EventsRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        EventsScreen(navController)
    }
}
