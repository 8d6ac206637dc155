/*
 * Reads the fields of a game document. done maps each player's email to task indices, and
 * standings turns those into points by looking each index up in tasks. Missing or mistyped fields
 * read as empty values. gameDoc keeps one document live for a composable.
 */
package com.ralvinex.sfuscavenger

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

// The "games" collection and the shape of its documents, shared by every screen.
fun gamesCollection() = FirebaseFirestore.getInstance().collection("games")

fun player() = FirebaseAuth.getInstance().currentUser?.email ?: ""

fun DocumentSnapshot.ended() = getString("status") == "ended"

/** A list of maps such as "tasks" or "messages". */
@Suppress("UNCHECKED_CAST")
fun DocumentSnapshot.maps(field: String) = get(field) as? List<Map<String, Any>> ?: emptyList()

/**
 * Maps each player's email to the indices into "tasks" they have done. The indices are read as
 * Number because Firestore returns integers as Long.
 */
@Suppress("UNCHECKED_CAST")
fun DocumentSnapshot.done() = get("done") as? Map<String, List<Number>> ?: emptyMap()

fun DocumentSnapshot.doneBy(email: String) = done()[email].orEmpty().map { it.toInt() }

/** Each player with the sum of the points of the tasks they have done, highest first. */
fun DocumentSnapshot.standings() = done().keys
    .map { p -> p to doneBy(p).sumOf { (maps("tasks")[it]["points"] as Number).toLong() } }
    .sortedByDescending { it.second }

/**
 * The suffix comes from the last digit, but 11 to 13 and digits above 3 take "th": 2 gives "2nd",
 * 12 gives "12th", 23 gives "23rd" and 10 gives "10th".
 */
fun ordinal(n: Int) = "$n" + if (n % 100 in 11..13 || n % 10 > 3) "th" else listOf("th", "st", "nd", "rd")[n % 10]

/** The game's document, live while the caller is shown; null until it arrives. */
@Composable
fun gameDoc(gameId: String): DocumentSnapshot? {
    var doc by remember { mutableStateOf<DocumentSnapshot?>(null) }
    // Keyed on gameId: a new id removes the old listener and adds one for the new document. A
    // listener error delivers a null snapshot, so doc becomes null and callers draw nothing.
    DisposableEffect(gameId) {
        val reg = gamesCollection().document(gameId).addSnapshotListener { snap, _ -> doc = snap }
        onDispose { reg.remove() }
    }
    return doc
}
