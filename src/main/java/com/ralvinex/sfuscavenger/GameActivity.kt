/*
 * Runs one game session in its own activity, with the game id passed in the launching intent. A
 * Compose tree shows a top bar, a bottom navigation bar and a nav host of per-game routes. A
 * Firestore snapshot listener on the game document tracks its "status" and opens the results route
 * when the status changes to "ended". The listener is removed when the tree leaves composition or
 * the id changes. A chat badge view model started for the same id supplies the unread flag shown
 * in the bottom bar.
 */
package com.ralvinex.sfuscavenger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.GameBottomNavBar
import com.ralvinex.sfuscavenger.ui.chat.ChatBadgeViewModel
import com.ralvinex.sfuscavenger.ui.components.TopBar
import com.ralvinex.sfuscavenger.ui.theme.SFUScavengerTheme
import com.google.firebase.firestore.FirebaseFirestore

/** Plays the game whose id is the intent's "gameId" extra; leaving the game finishes it. */
class GameActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id, which is passed on unchanged.
        val gameId = intent.getStringExtra("gameId") ?: ""
        setContent { SFUScavengerTheme { GameApp(gameId) { finish() } } }
    }
}

/**
 * Uses the same "gameId" extra key that onCreate reads.
 */
fun openGame(context: Context, gameId: String) =
    context.startActivity(Intent(context, GameActivity::class.java).putExtra("gameId", gameId))

@Composable
fun GameApp(gameId: String, onExitGame: () -> Unit) {
    val nav = rememberNavController()
    val chatBadgeVm: ChatBadgeViewModel = viewModel()
    val hasUnreadChat by chatBadgeVm.hasUnreadChat.collectAsStateWithLifecycle()
    // Stays null until the first snapshot arrives, so the first snapshot can never count as a
    // status change.
    var gameStatus by remember { mutableStateOf<String?>(null) }

    // Begin tracking "new chat" badge for this game.
    LaunchedEffect(gameId) {
        chatBadgeVm.start(gameId)
    }

    DisposableEffect(gameId) {
        val docRef = FirebaseFirestore.getInstance().collection("games").document(gameId)
        val reg = docRef.addSnapshotListener { snap, err ->
            if (err != null || snap == null) return@addSnapshotListener

            val newStatus = snap.getString("status")
            val prevStatus = gameStatus
            gameStatus = newStatus

            // Navigation happens only on a change. For example, "active" then "ended" navigates. A
            // first snapshot that already reads "ended" does not, since prevStatus is null, and
            // later "ended" snapshots do nothing.
            if (prevStatus != null &&
                prevStatus != "ended" &&
                newStatus == "ended"
            ) {
                nav.navigate("results") {
                    // Removes every entry above "tasks" but keeps "tasks", so results sits
                    // directly on the start screen.
                    popUpTo("tasks") { inclusive = false }
                }
            }
        }

        // Runs when gameId changes or the composable leaves, so only one listener is ever
        // attached.
        onDispose { reg.remove() }
    }

    val navStackEntry by nav.currentBackStackEntryAsState()
    // Before the back stack has an entry, this falls back to "tasks", the start destination.
    val currentRoute = navStackEntry?.destination?.route ?: "tasks"

    /** Map the current route to the page title shown in the [com.ralvinex.sfuscavenger.ui.components.TopBar]. */
    val topTitle = when (currentRoute) {
        "leaderboard" -> "Leaderboard"
        "map" -> "Map"
        "chat" -> "Chat"
        "tasks" -> "Tasks"
        "results" -> "Results"
        else -> "Game"
    }

    // On "results", both the bottom bar and the top bar's back arrow are hidden.
    val showBottomBar = currentRoute != "results"

    // With zero contentWindowInsets, innerPadding comes only from the bars, not from system
    // insets.
    Scaffold(
        topBar = {
            TopBar(
                title = topTitle,
                showBack = currentRoute != "results",
                onBackClick = onExitGame
            )
        },
        bottomBar = {
            if (showBottomBar) {
                GameBottomNavBar(nav, hasUnreadChat)
            }
        },
        contentWindowInsets = WindowInsets(0)
    ) { innerPadding ->
        MaterialTheme {
            GameNavHost(nav, gameId, onExitGame, Modifier.padding(innerPadding))
        }
    }
}

@Composable
internal fun GameNavHost(navController: NavHostController, gameId: String, onExitGame: () -> Unit, modifier: Modifier = Modifier) {
    NavHost(navController, "tasks", modifier) {
        composable("tasks") { TasksRoute(gameId, navController) }
        composable("map") { MapRoute(gameId) }
        composable("leaderboard") { LeaderboardRoute(gameId) }
        composable("chat") { ChatRoute(gameId) }
        composable("results") { ResultsRoute(gameId, navController, onExitGame) }
        composable("placement") {
            // The call returns a function, which is called at once with the composable's scope and
            // its back stack entry.
            GameNavHostPlacementContent(navController, gameId, onExitGame)(this, it)
        }
    }
}
