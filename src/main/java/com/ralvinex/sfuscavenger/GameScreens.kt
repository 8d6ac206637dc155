/*
 * Compose screens for one game. Each reads the live document through gameDoc and draws nothing
 * until it arrives. Tasks and Chat write back by replacing a whole field (done or messages) with
 * the snapshot's value plus the new entry, and the resulting snapshot recomposes every screen.
 * Leaderboard and Results rank players with standings, and Chat clears the activity-wide unread
 * badge.
 */
package com.ralvinex.sfuscavenger

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.ralvinex.sfuscavenger.ui.chat.ChatBadgeViewModel
import com.ralvinex.sfuscavenger.ui.theme.maroon

/** The game's tasks with their points; the player marks one done. */
@Composable
fun TasksRoute(gameId: String, navController: NavHostController) {
    val doc = gameDoc(gameId) ?: return
    val mine = doc.doneBy(player())
    LazyColumn(Modifier.padding(16.dp)) {
        itemsIndexed(doc.maps("tasks")) { i, task ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${task["title"]}: ${task["points"]} points", Modifier.weight(1f))
                if (i in mine) Text("Done")
                else Button({ gamesCollection().document(gameId).update("done", doc.done() + (player() to mine + i)) }) {
                    Text("Mark done")
                }
            }
        }
    }
}

/** The tasks as markers at their lat/lng, scaled to fit; done ones are green. */
@Composable
fun MapRoute(gameId: String) {
    val doc = gameDoc(gameId) ?: return
    val tasks = doc.maps("tasks")
    val mine = doc.doneBy(player())
    // Maps a task's lat or lng onto 0..1 across all tasks, so lng -122.92 and -122.91 give 0 and
    // 1. With one task or equal values the span is 0 and the marker sits at 0.5. It is only called
    // inside forEachIndexed, so tasks is never empty here.
    fun scale(field: String, i: Int): Float {
        val all = tasks.map { (it[field] as Number).toFloat() }
        val span = all.max() - all.min()
        return if (span > 0) (all[i] - all.min()) / span else 0.5f
    }
    // The wider end and bottom padding leave room for a marker at scale 1, because offset moves
    // the column's top-left corner.
    BoxWithConstraints(Modifier.fillMaxSize().padding(16.dp, 16.dp, 96.dp, 48.dp)) {
        // Latitude is flipped with 1 - scale, so the northernmost task is drawn at the top.
        tasks.forEachIndexed { i, task ->
            Column(Modifier.offset(maxWidth * scale("lng", i), maxHeight * (1 - scale("lat", i)))) {
                Canvas(Modifier.size(16.dp)) { drawCircle(if (i in mine) Color(0xFF2E7D32) else maroon) }
                Text("${task["title"]}")
            }
        }
    }
}

/** The players ranked by points, highest first. */
@Composable
fun LeaderboardRoute(gameId: String) {
    val standings = gameDoc(gameId)?.standings() ?: return
    LazyColumn(Modifier.padding(16.dp)) {
        // Ranks are list positions plus one, so tied players still get distinct numbers.
        itemsIndexed(standings) { i, (email, points) -> Text("${i + 1}. $email: $points points") }
    }
}

/** The final standings once the game has ended. */
@Composable
fun ResultsRoute(gameId: String, navController: NavHostController, onExitGame: () -> Unit) {
    Column {
        Button({ navController.navigate("placement") }, Modifier.padding(16.dp)) { Text("My placement") }
        LeaderboardRoute(gameId)
    }
}

/** The game's messages, oldest first, and a field to send one. */
@Composable
fun ChatRoute(gameId: String) {
    // The activity's instance, the one GameApp shows the badge from.
    val badge = viewModel<ChatBadgeViewModel>(LocalContext.current as ComponentActivity)
    var text by remember { mutableStateOf("") }
    val doc = gameDoc(gameId) ?: return
    val messages = doc.maps("messages")
    // Keyed on doc, so every snapshot that arrives while Chat is shown marks all messages seen.
    // This clears a badge the view model's own listener may have just set.
    LaunchedEffect(doc) { badge.markSeen() }
    Column(Modifier.padding(16.dp)) {
        LazyColumn(Modifier.weight(1f)) { items(messages) { Text("${it["from"]}: ${it["text"]}") } }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text("Message") })
            Button({
                // Appends to the list from the shown snapshot and writes it back whole, so
                // messages stay in send order. The field is cleared right after the write is
                // issued.
                gamesCollection().document(gameId).update("messages", messages + mapOf("from" to player(), "text" to text))
                text = ""
            }, enabled = text.isNotBlank()) { Text("Send") }
        }
    }
}
