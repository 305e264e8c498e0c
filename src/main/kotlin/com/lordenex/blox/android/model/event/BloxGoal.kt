/*
 * Holds a level goal, a target score and target items named by Gson field names, and compares or
 * converts it against the stored score and item entities.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity
import com.google.gson.annotations.SerializedName

data class BloxGoal(
    @SerializedName("targetScore")
    val targetScore: Int = 0,
    @SerializedName("targetItems")
    val targetItems: List<BloxTargetItem> = listOf()
) {
    fun isEqualToItemsEntity(entityList: List<TargetItemEntity>): Boolean {
        // The lists must match in length and in order, because item i is compared only with entity
        // i.
        if (targetItems.size != entityList.size) return false
        for (item in targetItems.indices) {
            if (!targetItems[item].isEqualToEntity(entityList[item]))
                return false
        }
        return true
    }

    fun isEqualToScoreEntity(entity: TargetScoreEntity): Boolean {
        return targetScore == entity.targetScore
    }

    fun toItemsEntity(): List<TargetItemEntity> {
        return targetItems.map { it.toEntity() }
    }

    fun toScoreEntity(): TargetScoreEntity? {
        // A score of 0 gives no entity, so an unset score is not stored.
        return if (targetScore == 0) null else TargetScoreEntity(targetScore = targetScore)
    }
}
