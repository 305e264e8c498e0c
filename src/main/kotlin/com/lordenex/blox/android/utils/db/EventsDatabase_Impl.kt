/*
 * Implements the events database on Room by creating, checking, tracking and clearing six tables
 * that form a tree. Events own event_games, games own event_levels, and each level owns rows in
 * level_cells, level_target_items and level_target_scores. Every link is an entity_id foreign key
 * to the parent's local id, with cascading delete. onValidateSchema compares each live table to
 * the shape it expects. onOpen turns foreign keys on and starts the invalidation tracker over the
 * same six tables, and the repository is built lazily once per database object.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.event.EventRepository
import kotlin.reflect.KClass

/**
 * Concrete EventsDatabase that Room.databaseBuilder in EventsDatabase returns. It supplies the
 * open delegate, the invalidation tracker and the repository that RoomDatabase asks for.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EventsDatabase_Impl : EventsDatabase() {
  /**
   * Built on the first getEventsDao call and then reused, so every caller of this database shares
   * one BloxEventsDaoImpl. Kotlin's default lazy is synchronized, so concurrent first calls still
   * build it only once.
   */
  private val eventsDaoLazy: Lazy<EventRepository> = lazy {
    BloxEventsDaoImpl(this)
  }


  /**
   * Deletes every row from the six tables but keeps the tables and their schema. The leading true
   * tells performClear that these tables use foreign keys.
   */
  override fun clearAllTables() {
    super.performClear(true, "events", "event_games", "event_levels", "level_cells",
        "level_target_items", "level_target_scores")
  }

  /**
   * Returns the delegate Room uses to build, drop, check and open the schema at version 1. The two
   * hash strings identify that schema and are compared against what an existing file stores.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "b9845eb29566a6282fdca34597c3b318", "77e6e9045560a0f45138ef69a5f89195") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // id is the local autoincrement row id that child tables point to, while event_id and
        // event_type come from the event data. start_date and end_date are TEXT, so SQLite
        // compares and sorts them as strings.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `event_type` INTEGER NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `week_id` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `event_short_name` TEXT NOT NULL, `emoji` TEXT NOT NULL, `image_url` TEXT NOT NULL)")
        // Unique over the pair, so the same event_id may appear with different event_type values.
        // A second row repeating a pair already stored, say event_id 7 with event_type 2, breaks
        // the constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_events_event_id_event_type` ON `events` (`event_id`, `event_type`)")
        // Games reference events.id, the local row id, not event_id, and deleting an event removes
        // its games through ON DELETE CASCADE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `game_name` TEXT NOT NULL, `game_event_id` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Allows one row per game_id within a given event; the same game_id may still appear under
        // other events.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_event_games_entity_id_game_id` ON `event_games` (`entity_id`, `game_id`)")
        // Levels hang off event_games.id and go away with their game. Deleting one event therefore
        // cascades through its games and levels down to the three per-level tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `level_id` INTEGER NOT NULL, `level_name` TEXT NOT NULL, `level_body` TEXT NOT NULL, `level_mode` INTEGER NOT NULL, `insert_item_in_blocks` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_event_levels_entity_id_level_id` ON `event_levels` (`entity_id`, `level_id`)")
        // Cells, target items and target scores each have only a non-unique index on entity_id. A
        // level may therefore own any number of rows in them, even two cells with the same row and
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_cells` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `row` INTEGER NOT NULL, `column` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` INTEGER NOT NULL, `texture` INTEGER NOT NULL, `color` INTEGER NOT NULL, `frozen` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_cells_entity_id` ON `level_cells` (`entity_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_target_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `texture` INTEGER NOT NULL, `color` INTEGER NOT NULL, `target` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_target_items_entity_id` ON `level_target_items` (`entity_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_target_scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `target_score` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_target_scores_entity_id` ON `level_target_scores` (`entity_id`)")
        // Records the schema's identity hash, the same string given first to the delegate above,
        // so a later open can tell whether the file matches this schema. The fixed id with INSERT
        // OR REPLACE keeps this to a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9845eb29566a6282fdca34597c3b318')")
      }

      // Drops the six entity tables and leaves room_master_table and its stored hash in place.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `events`")
        connection.execSQL("DROP TABLE IF EXISTS `event_games`")
        connection.execSQL("DROP TABLE IF EXISTS `event_levels`")
        connection.execSQL("DROP TABLE IF EXISTS `level_cells`")
        connection.execSQL("DROP TABLE IF EXISTS `level_target_items`")
        connection.execSQL("DROP TABLE IF EXISTS `level_target_scores`")
      }

      // No extra work runs after first creation; the tables themselves come from createAllTables.
      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking on this connection for the tables listed in
        // createInvalidationTracker, so observers of those tables are told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Removes any full-text-search sync triggers before a migration. No table here is
        // full-text, which matches the empty shadow-table map in createInvalidationTracker.
        dropFtsSyncTriggers(connection)
      }

      // No follow-up work runs after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Checks the live schema one table at a time, in this order: events, event_games,
      // event_levels, level_cells, level_target_items, level_target_scores. At the first table
      // that differs, it returns a failed result whose message shows the expected and found
      // shapes, and later tables go unchecked.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary key position, default value
        // and origin. Only id has position 1 and the rest have 0; every column here is not null
        // and has no default.
        _columnsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_type", TableInfo.Column("event_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("start_date", TableInfo.Column("start_date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("end_date", TableInfo.Column("end_date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("week_id", TableInfo.Column("week_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_name", TableInfo.Column("event_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_short_name", TableInfo.Column("event_short_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("emoji", TableInfo.Column("emoji", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // events has no parent, so its expected foreign key set is empty, and a live events table
        // with any foreign key fails the match.
        val _foreignKeysEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. This one must be unique
        // over event_id then event_type, both ascending, to match the CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesEvents.add(TableInfo.Index("index_events_event_id_event_type", true,
            listOf("event_id", "event_type"), listOf("ASC", "ASC")))
        val _infoEvents: TableInfo = TableInfo("events", _columnsEvents, _foreignKeysEvents,
            _indicesEvents)
        // read loads the table's actual columns, foreign keys and indices from the connection, so
        // a single equals compares the whole shape.
        val _existingEvents: TableInfo = read(connection, "events")
        // Any difference fails here, for example an events table lacking image_url or with a
        // non-unique event_id index. The message names the table and its entity class, then prints
        // the expected and found descriptions.
        if (!_infoEvents.equals(_existingEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |events(com.lordenex.blox.android.model.event.db.entities.EventEntity).
              | Expected:
              |""".trimMargin() + _infoEvents + """
              |
              | Found:
              |""".trimMargin() + _existingEvents)
        }
        val _columnsEventGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_name", TableInfo.Column("game_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_event_id", TableInfo.Column("game_event_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventGames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are the parent table, the delete action, the update action, the
        // child columns and the parent columns. This pairs event_games.entity_id with events.id
        // and cascades on delete.
        _foreignKeysEventGames.add(TableInfo.ForeignKey("events", "CASCADE", "NO ACTION",
            listOf("entity_id"), listOf("id")))
        val _indicesEventGames: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEventGames.add(TableInfo.Index("index_event_games_entity_id_game_id", true,
            listOf("entity_id", "game_id"), listOf("ASC", "ASC")))
        val _infoEventGames: TableInfo = TableInfo("event_games", _columnsEventGames,
            _foreignKeysEventGames, _indicesEventGames)
        val _existingEventGames: TableInfo = read(connection, "event_games")
        if (!_infoEventGames.equals(_existingEventGames)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |event_games(com.lordenex.blox.android.model.event.db.entities.GameEntity).
              | Expected:
              |""".trimMargin() + _infoEventGames + """
              |
              | Found:
              |""".trimMargin() + _existingEventGames)
        }
        val _columnsEventLevels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventLevels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_id", TableInfo.Column("level_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_name", TableInfo.Column("level_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_body", TableInfo.Column("level_body", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_mode", TableInfo.Column("level_mode", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("insert_item_in_blocks",
            TableInfo.Column("insert_item_in_blocks", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventLevels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The parent is event_games, matching the FOREIGN KEY clause in the CREATE TABLE for
        // event_levels.
        _foreignKeysEventLevels.add(TableInfo.ForeignKey("event_games", "CASCADE", "NO ACTION",
            listOf("entity_id"), listOf("id")))
        val _indicesEventLevels: MutableSet<TableInfo.Index> = mutableSetOf()
        // Must be unique over entity_id then level_id, so the same level_id can repeat only under
        // different games.
        _indicesEventLevels.add(TableInfo.Index("index_event_levels_entity_id_level_id", true,
            listOf("entity_id", "level_id"), listOf("ASC", "ASC")))
        val _infoEventLevels: TableInfo = TableInfo("event_levels", _columnsEventLevels,
            _foreignKeysEventLevels, _indicesEventLevels)
        val _existingEventLevels: TableInfo = read(connection, "event_levels")
        if (!_infoEventLevels.equals(_existingEventLevels)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |event_levels(com.lordenex.blox.android.model.event.db.entities.LevelEntity).
              | Expected:
              |""".trimMargin() + _infoEventLevels + """
              |
              | Found:
              |""".trimMargin() + _existingEventLevels)
        }
        val _columnsLevelCells: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelCells.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("row", TableInfo.Column("row", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("column", TableInfo.Column("column", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("texture", TableInfo.Column("texture", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("color", TableInfo.Column("color", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("frozen", TableInfo.Column("frozen", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLevelCells: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLevelCells.add(TableInfo.ForeignKey("event_levels", "CASCADE", "NO ACTION",
            listOf("entity_id"), listOf("id")))
        val _indicesLevelCells: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks a plain index; a live index on entity_id that was unique would differ from
        // this and fail validation.
        _indicesLevelCells.add(TableInfo.Index("index_level_cells_entity_id", false,
            listOf("entity_id"), listOf("ASC")))
        val _infoLevelCells: TableInfo = TableInfo("level_cells", _columnsLevelCells,
            _foreignKeysLevelCells, _indicesLevelCells)
        // Suppose an existing level_cells table lacked the frozen column. read would return eight
        // columns against the nine expected here, equals would be false, and the method would
        // return a failed result for level_cells.
        val _existingLevelCells: TableInfo = read(connection, "level_cells")
        if (!_infoLevelCells.equals(_existingLevelCells)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |level_cells(com.lordenex.blox.android.model.event.db.entities.LevelCellEntity).
              | Expected:
              |""".trimMargin() + _infoLevelCells + """
              |
              | Found:
              |""".trimMargin() + _existingLevelCells)
        }
        // The target item and target score checks follow the level_cells pattern. Each row belongs
        // to one event_levels row through entity_id, with cascading delete and a non-unique
        // entity_id index.
        val _columnsLevelTargetItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelTargetItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("texture", TableInfo.Column("texture", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("color", TableInfo.Column("color", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("target", TableInfo.Column("target", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLevelTargetItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLevelTargetItems.add(TableInfo.ForeignKey("event_levels", "CASCADE", "NO ACTION",
            listOf("entity_id"), listOf("id")))
        val _indicesLevelTargetItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLevelTargetItems.add(TableInfo.Index("index_level_target_items_entity_id", false,
            listOf("entity_id"), listOf("ASC")))
        val _infoLevelTargetItems: TableInfo = TableInfo("level_target_items",
            _columnsLevelTargetItems, _foreignKeysLevelTargetItems, _indicesLevelTargetItems)
        val _existingLevelTargetItems: TableInfo = read(connection, "level_target_items")
        if (!_infoLevelTargetItems.equals(_existingLevelTargetItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |level_target_items(com.lordenex.blox.android.model.event.db.entities.TargetItemEntity).
              | Expected:
              |""".trimMargin() + _infoLevelTargetItems + """
              |
              | Found:
              |""".trimMargin() + _existingLevelTargetItems)
        }
        val _columnsLevelTargetScores: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelTargetScores.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetScores.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetScores.put("target_score", TableInfo.Column("target_score", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLevelTargetScores: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLevelTargetScores.add(TableInfo.ForeignKey("event_levels", "CASCADE", "NO ACTION",
            listOf("entity_id"), listOf("id")))
        val _indicesLevelTargetScores: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLevelTargetScores.add(TableInfo.Index("index_level_target_scores_entity_id", false,
            listOf("entity_id"), listOf("ASC")))
        val _infoLevelTargetScores: TableInfo = TableInfo("level_target_scores",
            _columnsLevelTargetScores, _foreignKeysLevelTargetScores, _indicesLevelTargetScores)
        val _existingLevelTargetScores: TableInfo = read(connection, "level_target_scores")
        if (!_infoLevelTargetScores.equals(_existingLevelTargetScores)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |level_target_scores(com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity).
              | Expected:
              |""".trimMargin() + _infoLevelTargetScores + """
              |
              | Found:
              |""".trimMargin() + _existingLevelTargetScores)
        }
        // Reached only when all six tables matched, so no message is attached.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Empty shadow-table and view maps mean there are no full-text tables or views. A table added to
   * the schema has to be listed here as well as in clearAllTables, createAllTables, dropAllTables
   * and onValidateSchema for every path to cover it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "events", "event_games",
        "event_levels", "level_cells", "level_target_items", "level_target_scores")
  }

  /**
   * Returns the one lazily created repository held by eventsDaoLazy.
   */
  public override fun getEventsDao(): EventRepository = eventsDaoLazy.value

  /**
   * Tells Room which type converter classes the EventRepository implementation needs, as reported
   * by BloxEventsDaoImpl's typeConverters.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EventRepository::class, BloxEventsDaoImpl.Companion.typeConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist, which matches a schema still at version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in, so no automatic migration is ever offered.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }
}
