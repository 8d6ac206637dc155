/*
 * Robolectric UI tests that drive the real screens against in-memory Firebase stubs. Each test
 * creates an account or seeds a game, launches MainActivity or GameActivity, then clicks and
 * checks text through an empty compose rule that attaches to whichever activity is launched. The
 * stub singletons hold every account and game.
 */
package com.ralvinex.sfuscavenger

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

// Games are seeded as the organiser's console would; each test has a player of its own.
@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val auth = FirebaseAuth.getInstance()
    private lateinit var game: GameActivity

    /**
     * Every seeded game has task 0 worth 10 points and task 1 worth 20, placed a hundredth of a
     * degree apart in lat and lng.
     */
    private fun seed(id: String, done: Map<String, List<Long>>, status: String = "active") = gamesCollection().document(id).set(
        mapOf(
            "name" to "Game $id", "status" to status, "done" to done,
            "tasks" to listOf(
                mapOf("title" to "Find the clock", "points" to 10L, "lat" to 49.28, "lng" to -122.92),
                mapOf("title" to "Visit the library", "points" to 20L, "lat" to 49.27, "lng" to -122.91),
            ),
        )
    )

    private fun node(text: String) = rule.onNodeWithText(text)

    /**
     * The i-th text field on screen in layout order, for example email then password on sign-in.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]

    private fun signInAs(email: String, password: String) {
        field(0).performTextReplacement(email)
        field(1).performTextReplacement(password)
        node("Sign In").performClick()
    }

    private fun play(id: String, me: String) {
        // Creating the account also signs it in through the stub, so player() is me. rival has
        // done task 0, worth 10 points.
        auth.createUserWithEmailAndPassword(me, "secret1")
        seed(id, mapOf(me to emptyList(), "rival@sfu.ca" to listOf(0L)))
        val intent = Intent(ApplicationProvider.getApplicationContext(), GameActivity::class.java)
        // Keeps the launched activity so tests can check isFinishing after Exit or Back.
        ActivityScenario.launch<GameActivity>(intent.putExtra("gameId", id)).onActivity { game = it }
    }

    @Test
    fun signUpNeedsSixCharactersAndLandsOnHome() {
        auth.createUserWithEmailAndPassword("new@sfu.ca", "taken1")
        auth.currentUser = null
        ActivityScenario.launch(MainActivity::class.java)
        node("Sign Up").performClick()
        field(0).performTextInput("new@sfu.ca")
        field(1).performTextInput("abc12")
        // Five characters keep Sign Up disabled; the sixth enables it.
        node("Sign Up").assertIsNotEnabled()
        field(1).performTextInput("3")
        node("Sign Up").performClick()
        node("The email address is already in use.").assertExists()
        field(0).performTextReplacement("two@sfu.ca")
        node("Sign Up").performClick()
        node("My Games").assertExists()
    }

    @Test
    fun wrongPasswordShowsTheErrorThenTheRightOneLandsOnHome() {
        auth.createUserWithEmailAndPassword("old@sfu.ca", "right1")
        auth.currentUser = null
        ActivityScenario.launch(MainActivity::class.java)
        signInAs("old@sfu.ca", "wrong1")
        node("Wrong email or password.").assertExists()
        signInAs("old@sfu.ca", "right1")
        node("My Games").assertExists()
    }

    @Test
    fun joinFromEventsOpensTheGameAndHomeListsIt() {
        auth.createUserWithEmailAndPassword("joiner@sfu.ca", "secret1")
        seed("join", emptyMap())
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        node("Game join").assertDoesNotExist()
        node("Events").performClick()
        // The stub lists games in the order they were first seeded, so the last Join belongs to
        // the newest game, the one seeded here.
        rule.onAllNodesWithText("Join").onLast().performClick()
        scenario.onActivity {
            // Robolectric records the intent instead of starting GameActivity. The test reads the
            // intent back, then presses Back from Events to Home, which now lists the joined game.
            val started = shadowOf(it).nextStartedActivity
            assertEquals(GameActivity::class.java.name, started.component?.className)
            assertEquals("join", started.getStringExtra("gameId"))
            it.onBackPressedDispatcher.onBackPressed()
        }
        node("Game join").assertExists()
    }

    @Test
    fun historyListsTheEndedGameAndItsPlacement() {
        auth.createUserWithEmailAndPassword("second@sfu.ca", "secret1")
        // Points are first 10 + 20 = 30, second 20 and third 10, so this player is 2nd of 3 with
        // 20 points.
        seed("ended", mapOf("first@sfu.ca" to listOf(0L, 1L), "second@sfu.ca" to listOf(1L), "third@sfu.ca" to listOf(0L)), "ended")
        ActivityScenario.launch(MainActivity::class.java)
        node("Game ended").assertDoesNotExist()
        node("History").performClick()
        node("Placement").performClick()
        node("2nd of 3").assertExists()
        node("20 points").assertExists()
        node("Exit").performClick()
        node("Game ended").assertExists()
    }

    @Test
    fun markingATaskDoneShowsItAndRanksThePlayer() {
        play("tasks", "tasker@sfu.ca")
        // Index 1 is the 20-point task, which puts tasker above rival's 10.
        rule.onAllNodesWithText("Mark done")[1].performClick()
        node("Done").assertExists()
        node("Leaderboard").performClick()
        node("1. tasker@sfu.ca: 20 points").assertExists()
        node("2. rival@sfu.ca: 10 points").assertExists()
    }

    @Test
    fun mapShowsTaskTitlesAndBackLeavesTheGame() {
        play("map", "mapper@sfu.ca")
        node("Map").performClick()
        node("Find the clock").assertExists()
        node("Visit the library").assertExists()
        node("Back").performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun endingTheGameShowsResultsThenPlacementWhoseExitLeaves() {
        play("end", "ender@sfu.ca")
        // Ends the game from outside. The player has 0 points to rival's 10, hence "2nd of 2".
        gamesCollection().document("end").update("status", "ended")
        node("Results").assertExists()
        node("Back").assertDoesNotExist()
        node("Chat").assertDoesNotExist()
        node("My placement").performClick()
        node("2nd of 2").assertExists()
        node("Exit").performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun sentMessageShowsAndEmptiesTheField() {
        play("chat", "talker@sfu.ca")
        node("Chat").performClick()
        field(0).performTextInput("hello")
        node("Send").performClick()
        node("talker@sfu.ca: hello").assertExists()
        // The field is empty after sending, so Send is disabled again.
        node("Send").assertIsNotEnabled()
    }

    @Test
    fun anotherPlayersMessageLightsTheBadgeUntilChatOpens() {
        play("badge", "reader@sfu.ca")
        // A message from someone else after the listener started sets the "new" badge, and opening
        // Chat marks it seen.
        gamesCollection().document("badge").update("messages", listOf(mapOf("from" to "rival@sfu.ca", "text" to "hi")))
        node("new").assertExists()
        node("Chat").performClick()
        node("new").assertDoesNotExist()
    }
}
