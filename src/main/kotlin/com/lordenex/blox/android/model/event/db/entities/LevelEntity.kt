/*
 * Holds one level's id, name, body, mode and item-insert flag, linked to its game through the
 * mutable gameEntityId.
 */
package com.lordenex.blox.android.model.event.db.entities

data class LevelEntity(
    val id: Long = 0,
    var gameEntityId: Long = 0,
    val levelId: Int,
    val levelName: String,
    val levelBody: String,
    val levelMode: Int,
    val shouldInsertItemsInBlocks: Int,
) {
    object Constants {
        const val COL_LEVEL_ID = "id"
        const val COL_LEVEL_GAME_ID = "entity_id"
    }
}
