// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: accounts live in memory.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser(val email: String)

class AuthResult

class FirebaseAuth private constructor() {
    private val passwords = mutableMapOf<String, String>()
    var currentUser: FirebaseUser? = null

    /**
     * This stub accepts passwords of any length, unlike Firebase Auth, which rejects passwords
     * under six characters.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in passwords) return Tasks.forException(Exception("The email address is already in use."))
        passwords[email] = password
        return signInWithEmailAndPassword(email, password)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (passwords[email] != password) return Tasks.forException(Exception("Wrong email or password."))
        currentUser = FirebaseUser(email)
        return Tasks.forResult(AuthResult())
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
