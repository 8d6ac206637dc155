/*
 * Lists every game that has not ended, through a GamesViewModel created here with that filter, and
 * lets the player join one.
 */
package com.ralvinex.sfuscavenger.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.done
import com.ralvinex.sfuscavenger.ended
import com.ralvinex.sfuscavenger.gamesCollection
import com.ralvinex.sfuscavenger.openGame
import com.ralvinex.sfuscavenger.player
import com.ralvinex.sfuscavenger.ui.home.GameList
import com.ralvinex.sfuscavenger.ui.home.GamesViewModel

/** Every game that has not ended; Join adds the player (keeping any tasks done) and opens it. */
@Composable
fun EventsScreen(navController: NavHostController) {
    val context = LocalContext.current
    GameList("Events", viewModel { GamesViewModel { !it.ended() } }, "Join", { game ->
        gamesCollection().document(game.id).update("done", mapOf(player() to emptyList<Long>()) + game.done())
        openGame(context, game.id)
    })
}
