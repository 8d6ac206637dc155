/*
 * Bottom bar that switches between a game's tasks, map, leaderboard and chat routes. It highlights
 * the route on top of the back stack and shows a "new" badge on chat while hasUnreadChat is true.
 */
package com.ralvinex.sfuscavenger.ui

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun GameBottomNavBar(nav: NavHostController, hasUnreadChat: Boolean) {
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar {
        // Labels are the route names with a capital first letter, so "leaderboard" shows as
        // "Leaderboard".
        listOf("tasks", "map", "leaderboard", "chat").forEach { tab ->
            NavigationBarItem(
                selected = route == tab,
                // One copy of each tab stays on the back stack above "tasks".
                onClick = { nav.navigate(tab) { popUpTo("tasks"); launchSingleTop = true } },
                icon = { BadgedBox({ if (tab == "chat" && hasUnreadChat) Badge { Text("new") } }) { Text(tab.replaceFirstChar(Char::titlecase)) } },
            )
        }
    }
}
