/*
 * Tracks whether another player has posted since the chat was last viewed. start opens a document
 * listener, markSeen moves the seen mark to the current count, and onCleared removes the listener.
 */
package com.ralvinex.sfuscavenger.ui.chat

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import com.ralvinex.sfuscavenger.gamesCollection
import com.ralvinex.sfuscavenger.maps
import com.ralvinex.sfuscavenger.player
import kotlinx.coroutines.flow.MutableStateFlow

class ChatBadgeViewModel : ViewModel() {
    val hasUnreadChat = MutableStateFlow(false)
    private var reg: ListenerRegistration? = null
    private var count = 0
    /**
     * -1 until the first snapshot, then a message count: 3 messages at start give seen 3, so a 4th
     * from someone else sets the badge.
     */
    private var seen = -1

    /** Follows the game's messages; those already there at the start count as seen. */
    fun start(gameId: String) {
        reg?.remove()
        reg = gamesCollection().document(gameId).addSnapshotListener { snap, _ ->
            val messages = snap?.maps("messages") ?: return@addSnapshotListener
            count = messages.size
            if (seen < 0) seen = count
            hasUnreadChat.value = messages.drop(seen).any { it["from"] != player() }
        }
    }

    /** Called while Chat is shown. */
    fun markSeen() {
        seen = count
        hasUnreadChat.value = false
    }

    override fun onCleared() {
        reg?.remove()
    }
}
