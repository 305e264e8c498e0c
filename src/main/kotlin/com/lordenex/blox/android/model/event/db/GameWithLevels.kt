/*
 * Holds one game row together with the level rows whose game-id column matches the game's id
 * column, and converts them into an EventGame whose levels each come from LevelWithTargets.
 */
package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.EventGame
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity

data class GameWithLevels(
    @Embedded
    val gameEntity: GameEntity,
    @Relation(
        entity = LevelEntity::class,
        parentColumn = GameEntity.Constants.COL_GAME_ID,
        entityColumn = LevelEntity.Constants.COL_LEVEL_GAME_ID
    )
    val levelWithTargetsEntities: List<LevelWithTargets>
) {
    fun toDataModel(): EventGame {
        val levels = levelWithTargetsEntities.map { it.toDataModel() }
        // All four arguments are positional, so their order must match EventGame's constructor.
        return EventGame(gameEntity.gameId, gameEntity.gameName, gameEntity.gameEventId, levels)
    }
}
