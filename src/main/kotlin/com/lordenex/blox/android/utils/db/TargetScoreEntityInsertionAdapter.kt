/*
 * Writes TargetScoreEntity objects into level_target_scores; entity_id links a score to its level,
 * and loadTargetScores keeps one score per level.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
internal class TargetScoreEntityInsertionAdapter : EntityInsertAdapter<TargetScoreEntity>() {
  /**
   * Same id rule as the other adapters: 0 gets a new key, a nonzero id replaces that row.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `level_target_scores` (`id`,`entity_id`,`target_score`) VALUES (nullif(?, 0),?,?)"

  /**
   * Binds in column order; targetScore is widened to Long.
   */
  protected override fun bind(statement: SQLiteStatement, entity: TargetScoreEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.levelEntityId)
    statement.bindLong(3, entity.targetScore.toLong())
  }
}
