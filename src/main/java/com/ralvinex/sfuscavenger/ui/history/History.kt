/*
 * History lists the player's ended games through the shared GameList. Each Placement button opens
 * the placement/{gameId} route, whose screen shows where the player finished in that game's
 * standings.
 */
package com.ralvinex.sfuscavenger.ui.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.done
import com.ralvinex.sfuscavenger.ended
import com.ralvinex.sfuscavenger.gameDoc
import com.ralvinex.sfuscavenger.ordinal
import com.ralvinex.sfuscavenger.player
import com.ralvinex.sfuscavenger.standings
import com.ralvinex.sfuscavenger.ui.home.GameList
import com.ralvinex.sfuscavenger.ui.home.GamesViewModel

/** The signed-in player's ended games. */
class HistoryViewModel : GamesViewModel({ player() in it.done() && it.ended() })

@Composable
fun HistoryScreen(navController: NavHostController, vm: HistoryViewModel) {
    GameList("History", vm, "Placement", { navController.navigate("placement/${it.id}") })
}

/** The player's place among the game's players by points, and their points. */
@Composable
fun PlacementScreen(navController: NavHostController, gameId: String, onExitGame: () -> Unit = { navController.popBackStack() }) {
    val standings = gameDoc(gameId)?.standings() ?: return
    // A zero-based index into the sorted standings. With points 30, 20 and 10 and the player on
    // 20, place is 1, shown as "2nd of 3".
    val place = standings.indexOfFirst { it.first == player() }
    Column(Modifier.padding(20.dp)) {
        Text("${ordinal(place + 1)} of ${standings.size}", fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Text("${standings[place].second} points")
        // Exit defaults to popping the back stack, returning to the screen that opened placement.
        Button(onExitGame) { Text("Exit") }
    }
}
