/*
 * Holds one level row as Room loads it with its optional target score, its target items and its
 * cells, all matched on the level id column, and converts them into a Level. The score and the
 * items become a BloxGoal, and each child row converts itself.
 */
package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.BloxGoal
import com.lordenex.blox.android.model.event.Level
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity
import util.toSizeCode

data class LevelWithTargets(
    @Embedded
    val levelEntity: LevelEntity,
    @Relation(
        parentColumn = LevelEntity.Constants.COL_LEVEL_ID,
        entityColumn = TargetScoreEntity.Constants.COL_TARGET_SCORE_LEVEL_ID,
    )
    val targetScoreEntity: TargetScoreEntity?,
    @Relation(
        entity = TargetItemEntity::class,
        parentColumn = LevelEntity.Constants.COL_LEVEL_ID,
        entityColumn = TargetItemEntity.Constants.COL_TARGET_ITEM_LEVEL_ID,
    )
    val targetItemEntities: List<TargetItemEntity>?,
    @Relation(
        entity = LevelCellEntity::class,
        parentColumn = LevelEntity.Constants.COL_LEVEL_ID,
        entityColumn = LevelCellEntity.Constants.COL_CELL_LEVEL_ID,
    )
    val levelCellEntities: List<LevelCellEntity>

    ) {
    /**
     * Target items are ordered by descending key: type 2 items get key 0 and the rest get their
     * color's size code. Keys 3, 0 and 5 would come out as 5, 3, 0, and equal keys keep their
     * loaded order because the sort is stable. A null item list gives an empty list.
     */
    fun toDataModel(): Level {
        // The stored flag is an integer: only 1 gives true, and any other value gives false. A
        // missing target score becomes 0.
        return Level(
            levelId = levelEntity.levelId,
            levelName = levelEntity.levelName,
            levelBody = levelEntity.levelBody,
            levelMode = levelEntity.levelMode,
            shouldInsertItemsInBlocks = levelEntity.shouldInsertItemsInBlocks == 1,
            goal = BloxGoal(
                targetScoreEntity?.toDataModel() ?: 0,
                targetItemEntities?.map { it.toDataModel() }?.sortedByDescending {
                    // items of type 2 are ranked with key 0
                    if (it.type == 2) 0 else it.color.toSizeCode()
                } ?: emptyList()
            ),
            cells = levelCellEntities.map { it.toDataModel() }
        )
    }
}
