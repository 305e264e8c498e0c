/*
 * Writes LevelEntity objects into event_levels; entity_id holds gameEntityId, the game row that
 * loadLevels later groups levels under.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.LevelEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class LevelEntityInsertionAdapter : EntityInsertAdapter<LevelEntity>() {
  /**
   * Id 0 becomes NULL for a fresh key, while a known id replaces the existing level row.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `event_levels` (`id`,`entity_id`,`level_id`,`level_name`,`level_body`,`level_mode`,`insert_item_in_blocks`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

  /**
   * Bind positions follow the query's column order; shouldInsertItemsInBlocks goes to
   * insert_item_in_blocks as an integer.
   */
  protected override fun bind(statement: SQLiteStatement, entity: LevelEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.gameEntityId)
    statement.bindLong(3, entity.levelId.toLong())
    statement.bindText(4, entity.levelName)
    statement.bindText(5, entity.levelBody)
    statement.bindLong(6, entity.levelMode.toLong())
    statement.bindLong(7, entity.shouldInsertItemsInBlocks.toLong())
  }
}
