/*
 * Describes one level (body, mode, goal and cells) as parsed by Gson. Small helpers read the goal
 * and cells to derive the game mode and whether certain target or cell kinds occur.
 * isEqualToEntity and toEntity work over the same LevelWithTargets shape, with cells kept in list
 * order; completed and cached are neither compared nor stored.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.LevelWithTargets
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.google.gson.annotations.SerializedName

data class Level(
    @SerializedName("levelId") val levelId: Int = 0,
    @SerializedName("levelName") val levelName: String = "",
    @SerializedName("levelBody") val levelBody: String = "",
    @SerializedName("levelMode") val levelMode: Int = 0,
    @SerializedName("shouldInsertItemsInBlocks") val shouldInsertItemsInBlocks: Boolean = false,
    @SerializedName("goal") val goal: BloxGoal = BloxGoal(),
    @SerializedName("cells") val cells: List<BloxLevelCell> = emptyList(),
    var completed: Boolean = false,
    var cached: Boolean = false,
) {

    fun getGameMode(): Int {
        // levelMode 1 gives game mode 2, and any other value, including the default 0, gives 1.
        return if (levelMode == 1) 2 else 1
    }

    fun getTargetItems(): List<BloxTargetItem> {
        return goal.targetItems
    }

    fun getTargetScore(): Int {
        return goal.targetScore
    }

    fun hasBox(): Boolean {
        return goal.targetItems.any { item ->
            item.type == 2
        }
    }

    fun hasGem(): Boolean {
        return goal.targetItems.any { item ->
            item.type == 1
        }
    }

    fun hasFrozen(): Boolean {
        return cells.any { cell ->
            cell.isFrozen
        }
    }

    fun isEqualToEntity(gameLevelEntity: LevelWithTargets): Boolean {
        val levelEntity = gameLevelEntity.levelEntity

        if (levelId != levelEntity.levelId) return false

        if (levelMode != levelEntity.levelMode) return false

        if (levelName != levelEntity.levelName) return false

        if (levelBody != levelEntity.levelBody) return false

        // The entity keeps this flag as an int, and only 1 reads as true, which matches toEntity
        // writing 1 or 0.
        if (shouldInsertItemsInBlocks != (levelEntity.shouldInsertItemsInBlocks == 1)) return false

        // When the score or item entities are null, that check is skipped, so the goal's score or
        // items then go uncompared.
        gameLevelEntity.targetScoreEntity?.let {
            if (!goal.isEqualToScoreEntity(it)) return false
        }
        gameLevelEntity.targetItemEntities?.let {
            if (!goal.isEqualToItemsEntity(it)) return false
        }

        val levelCellEntities = gameLevelEntity.levelCellEntities

        // The size check keeps index access below in range; cells match by position, so reordered
        // cells compare unequal.
        if (cells.size != levelCellEntities.size) return false

        for (index in cells.indices) {
            val cell = cells[index]
            val cellEntity = levelCellEntities[index]
            if (!cell.isEqualToEntity(cellEntity)) return false
        }

        return true
    }

    fun toEntity(): LevelWithTargets {
        return LevelWithTargets(
            LevelEntity(
                levelId = levelId,
                levelName = levelName,
                levelBody = levelBody,
                levelMode = levelMode,
                shouldInsertItemsInBlocks = shouldInsertItemsInBlocks.let {
                    if (it) 1 else 0
                }
            ),
            goal.toScoreEntity(),
            goal.toItemsEntity(),
            cells.map { cell ->
                cell.toEntity()
            }
        )
    }
}
