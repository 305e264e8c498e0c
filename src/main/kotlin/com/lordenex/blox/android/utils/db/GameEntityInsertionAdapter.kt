/*
 * Writes GameEntity objects into event_games; entity_id takes eventEntityId, the events row that
 * loadGames later groups the game under.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.GameEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class GameEntityInsertionAdapter : EntityInsertAdapter<GameEntity>() {
  /**
   * Same id handling as the events adapter: 0 becomes NULL for a new key, and an existing id is
   * replaced.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `event_games` (`id`,`entity_id`,`game_id`,`game_name`,`game_event_id`) VALUES (nullif(?, 0),?,?,?,?)"

  /**
   * Bind positions follow the column order in the query above.
   */
  protected override fun bind(statement: SQLiteStatement, entity: GameEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.eventEntityId)
    statement.bindLong(3, entity.gameId.toLong())
    statement.bindText(4, entity.gameName)
    statement.bindLong(5, entity.gameEventId.toLong())
  }
}
