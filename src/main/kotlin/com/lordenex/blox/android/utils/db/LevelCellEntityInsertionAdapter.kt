/*
 * Writes LevelCellEntity objects into level_cells, one row per cell, with entity_id holding the
 * owning level's row id; loadLevelCells reads rows back by that column.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class LevelCellEntityInsertionAdapter : EntityInsertAdapter<LevelCellEntity>() {
  /**
   * An id of 0 is turned into NULL so SQLite assigns a key; any other id replaces an existing row
   * with that id.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `level_cells` (`id`,`entity_id`,`row`,`column`,`count`,`type`,`texture`,`color`,`frozen`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

  /**
   * Nine positions in query column order; isFrozen is stored as an integer like the other cell
   * fields.
   */
  protected override fun bind(statement: SQLiteStatement, entity: LevelCellEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.levelEntityId)
    statement.bindLong(3, entity.row.toLong())
    statement.bindLong(4, entity.col.toLong())
    statement.bindLong(5, entity.count.toLong())
    statement.bindLong(6, entity.type.toLong())
    statement.bindLong(7, entity.texture.toLong())
    statement.bindLong(8, entity.color.toLong())
    statement.bindLong(9, entity.isFrozen.toLong())
  }
}
