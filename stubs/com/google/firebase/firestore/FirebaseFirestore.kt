// Stand-in for Cloud Firestore, a server that can't be had here: documents live in memory, and a
// listener gets the current state at once and again on every change, until it is removed.
package com.google.firebase.firestore

class FirebaseFirestoreException : Exception()

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class DocumentSnapshot(val id: String, private val data: Map<String, Any?>?) {
    fun get(field: String) = data?.get(field)
    fun getString(field: String) = get(field) as? String
}

class QuerySnapshot(val documents: List<DocumentSnapshot>)

class FirebaseFirestore private constructor() {
    private val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()
    private val listeners = mutableListOf<() -> Unit>()

    fun collection(path: String) = CollectionReference(this, collections.getOrPut(path) { mutableMapOf() })

    /**
     * Runs every listener synchronously on any write anywhere, unlike Firestore, which delivers
     * asynchronously and only for the data each listener watches.
     */
    internal fun changed() = listeners.toList().forEach { it() }

    internal fun listen(listener: () -> Unit): ListenerRegistration {
        listeners += listener
        listener()
        return ListenerRegistration { listeners -= listener }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(
    private val db: FirebaseFirestore,
    private val docs: MutableMap<String, Map<String, Any?>>,
) {
    fun document(id: String) = DocumentReference(db, docs, id)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = db.listen {
        listener.onEvent(QuerySnapshot(docs.map { (id, data) -> DocumentSnapshot(id, data) }), null)
    }
}

class DocumentReference internal constructor(
    private val db: FirebaseFirestore,
    private val docs: MutableMap<String, Map<String, Any?>>,
    val id: String,
) {
    fun set(data: Map<String, Any?>) {
        docs[id] = data.toMap()
        db.changed()
    }

    /**
     * Updating a missing document throws NoSuchElementException here at once, whereas Firestore's
     * update fails the Task it returns.
     */
    fun update(field: String, value: Any?) = set(docs.getValue(id) + (field to value))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = db.listen {
        listener.onEvent(DocumentSnapshot(id, docs[id]), null)
    }
}
