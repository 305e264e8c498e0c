/*
 * Describes one target item of a goal read from JSON, with a full comparison against its stored
 * entity and a looser comparison between two items.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.google.gson.annotations.SerializedName

data class BloxTargetItem(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("texture")
    var texture: Int = 0,
    @SerializedName("color")
    var color: Int = 0,
    @SerializedName("target")
    var target: Int = 0,
) {
    fun isEqualToEntity(entity: TargetItemEntity): Boolean {
        return this.type == entity.type &&
                this.texture == entity.texture &&
                this.color == entity.color &&
                this.target == entity.target
    }

    /**
     * Unlike isEqualToEntity, this ignores target, so two items with the same type, texture and
     * color match whatever their targets.
     */
    fun isEquals(bloxTargetItem: BloxTargetItem): Boolean {
        return type == bloxTargetItem.type &&
                texture == bloxTargetItem.texture &&
                color == bloxTargetItem.color
    }

    fun toEntity() = TargetItemEntity(
        type = type,
        texture = texture,
        color = color,
        target = target
    )
}
