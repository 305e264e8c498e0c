/*
 * Writes TargetItemEntity objects into level_target_items, each linked by entity_id to its level
 * row; loadTargetItems groups them back under that level.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class TargetItemEntityInsertionAdapter : EntityInsertAdapter<TargetItemEntity>() {
  /**
   * nullif maps id 0 to NULL so a new key is assigned; other ids overwrite any row with that id.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `level_target_items` (`id`,`entity_id`,`type`,`texture`,`color`,`target`) VALUES (nullif(?, 0),?,?,?,?,?)"

  /**
   * Six positions in the query's column order, each integer field widened to Long.
   */
  protected override fun bind(statement: SQLiteStatement, entity: TargetItemEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.levelEntityId)
    statement.bindLong(3, entity.type.toLong())
    statement.bindLong(4, entity.texture.toLong())
    statement.bindLong(5, entity.color.toLong())
    statement.bindLong(6, entity.target.toLong())
  }
}
