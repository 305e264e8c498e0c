/*
 * Holds one level's target score, defaulting to 0; toDataModel returns just that Int, dropping
 * both ids.
 */
package com.lordenex.blox.android.model.event.db.entities

data class TargetScoreEntity(
    val id: Long = 0,
    var levelEntityId: Long = 0,
    val targetScore: Int = 0,
) {
    fun toDataModel(): Int = targetScore

    object Constants {
        const val COL_TARGET_SCORE_LEVEL_ID = "entity_id"
    }
}
