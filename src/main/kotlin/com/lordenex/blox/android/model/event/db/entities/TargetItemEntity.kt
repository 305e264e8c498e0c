/*
 * Holds one target item's type, texture, color and target count, linked to its level by
 * levelEntityId.
 */
package com.lordenex.blox.android.model.event.db.entities

import com.lordenex.blox.android.model.event.BloxTargetItem

data class TargetItemEntity(
    val id: Long = 0,
    var levelEntityId: Long = 0,
    val type: Int,
    val texture: Int,
    val color: Int,
    val target: Int,
) {
    /**
     * Arguments go by position, so their order must match BloxTargetItem's; both ids are dropped.
     */
    fun toDataModel(): BloxTargetItem = BloxTargetItem(
        type,
        texture,
        color,
        target,
    )

    object Constants {
        const val COL_TARGET_ITEM_LEVEL_ID = "entity_id"
    }
}
