/*
 * Describes one board cell read from JSON and maps it to and from a stored cell entity, where the
 * frozen flag is kept as an integer.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.google.gson.annotations.SerializedName

data class BloxLevelCell(
    @SerializedName("row")
    val row: Int = 0,
    @SerializedName("col")
    val col: Int = 0,
    @SerializedName("placed")
    val placed: Int = 0,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("texture")
    val texture: Int = 0,
    @SerializedName("color")
    val color: Int = 0,
    @SerializedName("isFrozen")
    val isFrozen: Boolean = false,
) {
    /**
     * placed is neither compared nor stored, and an entity isFrozen of 1 means true while any
     * other value means false.
     */
    fun isEqualToEntity(entity: LevelCellEntity): Boolean {
        return this.row == entity.row &&
                this.col == entity.col &&
                this.count == entity.count &&
                this.type == entity.type &&
                this.texture == entity.texture &&
                this.color == entity.color &&
                this.isFrozen == (entity.isFrozen == 1)
    }

    /**
     * isFrozen becomes 1 when true and 0 otherwise.
     */
    fun toEntity() = LevelCellEntity(
        row = row, col = col, count = count, type = type,
        texture = texture, color = color, isFrozen = if (isFrozen) 1 else 0
    )
}
