/*
 * GamesViewModel keeps a live list of game documents filtered by a predicate. GameList renders any
 * such view model as a titled list of named games, each with one action button. Home uses them for
 * running games the player is in, and adds buttons for the events and history routes.
 */
package com.ralvinex.sfuscavenger.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import com.google.firebase.firestore.DocumentSnapshot
import com.ralvinex.sfuscavenger.done
import com.ralvinex.sfuscavenger.ended
import com.ralvinex.sfuscavenger.gamesCollection
import com.ralvinex.sfuscavenger.openGame
import com.ralvinex.sfuscavenger.player
import kotlinx.coroutines.flow.MutableStateFlow

/** The games that keep accepts, live while the view model lives. */
open class GamesViewModel(keep: (DocumentSnapshot) -> Boolean) : ViewModel() {
    /**
     * Starts empty, so no games show until the first snapshot.
     */
    val games = MutableStateFlow(emptyList<DocumentSnapshot>())
    /**
     * Listens to the whole collection from construction and refilters every snapshot. keep runs
     * each time, so player() is read anew, and an error snapshot (null) empties the list.
     */
    private val reg = gamesCollection().addSnapshotListener { snap, _ -> games.value = snap?.documents.orEmpty().filter(keep) }

    /**
     * Removes the listener so a cleared view model stops receiving snapshots.
     */
    override fun onCleared() = reg.remove()
}

/** The signed-in player's games that have not ended. */
class HomeViewModel : GamesViewModel({ player() in it.done() && !it.ended() })

/** The view model's games under a title, each with its name and a button that acts on it. */
@Composable
fun GameList(title: String, vm: GamesViewModel, action: String, onClick: (DocumentSnapshot) -> Unit, content: @Composable ColumnScope.() -> Unit = {}) {
    val games by vm.games.collectAsState()
    Column(Modifier.padding(20.dp)) {
        Text(title, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        games.forEach { game ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(game.getString("name") ?: game.id, Modifier.weight(1f))
                Button({ onClick(game) }) { Text(action) }
            }
        }
        // Extra content, such as Home's buttons, goes below the games.
        content()
    }
}

@Composable
fun HomeScreen(navController: NavHostController, vm: HomeViewModel) {
    val context = LocalContext.current
    GameList("My Games", vm, "Open", { openGame(context, it.id) }) {
        Button({ navController.navigate("events") }) { Text("Events") }
        Button({ navController.navigate("history") }) { Text("History") }
    }
}
