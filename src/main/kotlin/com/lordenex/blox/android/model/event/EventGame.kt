/*
 * Holds a game parsed by Gson and maps it to and from its stored GameWithLevels form. Comparison
 * and conversion cover only gameId, gameName, gameEventId and levels, so overwriteLocal and
 * completed never affect either.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.GameWithLevels
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.google.gson.annotations.SerializedName

data class EventGame(
    @SerializedName("gameId") val gameId: Int = 0,
    @SerializedName("gameName") val gameName: String = "",
    @SerializedName("gameEventId") val gameEventId: Int = 0,
    @SerializedName("levels") var levels: List<Level> = emptyList(),
    @SerializedName("overwriteLocal") val overwriteLocal: Boolean = false,
    var completed: Boolean = false,
) {
    // Compares this game with its stored entity, level by level
    fun isEqualToEntity(gameWithLevels: GameWithLevels): Boolean {
        val gameEntity = gameWithLevels.gameEntity

        if (gameId != gameEntity.gameId) return false

        if (gameName != gameEntity.gameName) return false

        if (gameEventId != gameEntity.gameEventId) return false

        val levelsEntity = gameWithLevels.levelWithTargetsEntities

        // Sizes must match before the loop so that indexing levelsEntity with the same index stays
        // in range; levels are compared by position, so the same levels in another order count as
        // different.
        if (levels.size != levelsEntity.size) return false

        for (index in levels.indices) {
            val level = levels[index]
            if (level != null && !level.isEqualToEntity(levelsEntity[index])) return false
        }

        return true
    }

    fun toEntity(): GameWithLevels {
        // mapNotNull drops null level slots, so the stored list can be shorter than levels.
        return GameWithLevels(
            GameEntity(
                gameId = gameId,
                gameName = gameName,
                gameEventId = gameEventId,
            ),
            levels.mapNotNull { it?.toEntity() }
        )
    }
}
