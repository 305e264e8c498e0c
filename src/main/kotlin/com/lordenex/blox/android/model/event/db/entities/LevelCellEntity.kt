/*
 * Holds one level cell's grid position, count and appearance, linked to its level by
 * levelEntityId, and converts itself to a BloxLevelCell.
 */
package com.lordenex.blox.android.model.event.db.entities

import com.lordenex.blox.android.model.event.BloxLevelCell

data class LevelCellEntity(
    val id: Long = 0,
    var levelEntityId: Long = 0,
    val row: Int,
    val col: Int,
    val count: Int,
    val type: Int,
    val texture: Int,
    val color: Int,
    val isFrozen: Int,
) {
    fun toDataModel(): BloxLevelCell = BloxLevelCell(
        row = row,
        col = col,
        count = count,
        type = type,
        texture = texture,
        color = color,
        isFrozen = isFrozen == 1,
    )

    object Constants {
        const val COL_CELL_LEVEL_ID = "entity_id"
    }
}
