/*
 * Writes EventEntity objects into the events table: EntityInsertAdapter prepares the query text
 * below and calls bind once per entity before stepping the statement.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.EventEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class EventEntityInsertionAdapter : EntityInsertAdapter<EventEntity>() {
  /**
   * nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key; OR REPLACE makes a row with
   * an existing id overwrite that row instead of failing.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `events` (`id`,`event_id`,`event_type`,`start_date`,`end_date`,`week_id`,`event_name`,`event_short_name`,`emoji`,`image_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  /**
   * Positions 1 to 10 follow the column order in the query; Int fields are widened to Long for
   * binding.
   */
  protected override fun bind(statement: SQLiteStatement, entity: EventEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.eventId.toLong())
    statement.bindLong(3, entity.eventType.toLong())
    statement.bindText(4, entity.startDate)
    statement.bindText(5, entity.endDate)
    statement.bindLong(6, entity.weekId.toLong())
    statement.bindText(7, entity.eventName)
    statement.bindText(8, entity.eventShortName)
    statement.bindText(9, entity.eventEmoji)
    statement.bindText(10, entity.eventImageUrl)
  }
}
