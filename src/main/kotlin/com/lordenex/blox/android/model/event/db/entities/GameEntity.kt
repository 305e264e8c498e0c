/*
 * Holds one game plus eventEntityId, a var starting at 0 that can be set after construction.
 */
package com.lordenex.blox.android.model.event.db.entities

data class GameEntity(
    val id: Long = 0,
    var eventEntityId: Long = 0,
    val gameId: Int,
    val gameName: String,
    val gameEventId: Int,
) {
    object Constants {
        const val COL_GAME_ID = "id"
        const val COL_GAME_EVENT_ID = "entity_id"
    }
}
