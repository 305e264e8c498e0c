/*
 * Implements EventRepository over a RoomDatabase. Each insert writes one table through that
 * table's insert adapter, and the reads rebuild a tree of events, games, levels and each level's
 * target score, target items and cells. A read steps the events query once to register every event
 * row id in a LongSparseArray with an empty list. It then rewinds the query, lets loadGames fill
 * those lists, and steps again to build each EventWithGames. loadGames and loadLevels repeat that
 * pattern one level down, and loadLevels hands level ids to three leaf loaders. The three
 * composite writes run EventRepository's default bodies in a single transaction.
 */
package com.lordenex.blox.android.utils.db

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.model.event.db.GameWithLevels
import com.lordenex.blox.android.model.event.db.LevelWithTargets
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity
import app.event.EventRepository
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class BloxEventsDaoImpl(
  __db: RoomDatabase,
) : EventRepository {
  /**
   * Database that every statement in this class runs against; the insert adapters are handed
   * connections from it per call and hold none themselves.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert into events; each adapter pairs one table's
   * INSERT OR REPLACE text with the binding of one entity's fields.
   */
  private val __insertAdapterOfEventEntity: EntityInsertAdapter<EventEntity>

  private val __insertAdapterOfGameEntity: EntityInsertAdapter<GameEntity>

  private val __insertAdapterOfLevelEntity: EntityInsertAdapter<LevelEntity>

  private val __insertAdapterOfLevelCellEntity: EntityInsertAdapter<LevelCellEntity>

  private val __insertAdapterOfTargetScoreEntity: EntityInsertAdapter<TargetScoreEntity>

  private val __insertAdapterOfTargetItemEntity: EntityInsertAdapter<TargetItemEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfEventEntity = EventEntityInsertionAdapter()
    this.__insertAdapterOfGameEntity = GameEntityInsertionAdapter()
    this.__insertAdapterOfLevelEntity = LevelEntityInsertionAdapter()
    this.__insertAdapterOfLevelCellEntity = LevelCellEntityInsertionAdapter()
    this.__insertAdapterOfTargetScoreEntity = TargetScoreEntityInsertionAdapter()
    this.__insertAdapterOfTargetItemEntity = TargetItemEntityInsertionAdapter()
  }

  /**
   * Writable connection (false means not read-only) inside a transaction; returns the row id
   * SQLite assigned, so an entity passed with id 0 comes back with its new key.
   */
  override suspend fun insertEventEntity(event: EventEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEventEntity.insertAndReturnId(_connection, event)
  }

  /**
   * The game row id returned here is the value loadLevels later matches against
   * event_levels.entity_id when reading levels back under this game.
   */
  override suspend fun insertGameEntity(game: GameEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGameEntity.insertAndReturnId(_connection, game)
  }

  /**
   * Returns the level row id; loadTargetScores, loadTargetItems and loadLevelCells match their
   * rows' entity_id against it.
   */
  override suspend fun insertLevel(level: LevelEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLevelEntity.insertAndReturnId(_connection, level)
  }

  /**
   * Blocks the calling thread instead of suspending. The whole list goes in one transaction, so an
   * exception on any element rolls back the earlier ones too, and an empty list writes nothing.
   */
  override fun insertLevelCells(levelCells: List<LevelCellEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfLevelCellEntity.insert(_connection, levelCells)
  }

  /**
   * Same blocking, transactional write for a single row; the id SQLite assigns is not returned.
   */
  override fun insertTargetScore(targetScore: TargetScoreEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfTargetScoreEntity.insert(_connection, targetScore)
  }

  /**
   * Blocking list insert like insertLevelCells, committed or rolled back as one unit.
   */
  override fun insertTargetItems(targetItems: List<TargetItemEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfTargetItemEntity.insert(_connection, targetItems)
  }

  /**
   * Wraps the EventRepository default body in one suspending transaction, so the writes it makes
   * through this DAO commit together or not at all.
   */
  override suspend fun insertEvents(events: List<Event>): Unit = performInTransactionSuspending(__db) {
    super@BloxEventsDaoImpl.insertEvents(events)
  }

  /**
   * Same transactional wrapper around the single-event default body.
   */
  override suspend fun insertEvent(event: Event): Unit = performInTransactionSuspending(__db) {
    super@BloxEventsDaoImpl.insertEvent(event)
  }

  /**
   * Same wrapper, so whatever the default update body reads and writes happens within one
   * transaction.
   */
  override suspend fun updateGameEvent(event: Event, eventWithGames: EventWithGames): Unit = performInTransactionSuspending(__db) {
    super@BloxEventsDaoImpl.updateGameEvent(event, eventWithGames)
  }

  /**
   * Returns an empty list when the events table is empty, because loadGames then returns at once
   * and the second pass finds no rows.
   */
  override suspend fun getAllEvents(): List<EventWithGames> {
    val _sql: String = "SELECT * FROM events"
    // Read-only connection inside a transaction, so the events query and every nested child query
    // see the same state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * fixes no column order, so each column is looked up by name; a missing column
        // throws here instead of yielding misplaced values.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfWeekId: Int = getColumnIndexOrThrow(_stmt, "week_id")
        val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
        val _columnIndexOfEventShortName: Int = getColumnIndexOrThrow(_stmt, "event_short_name")
        val _columnIndexOfEventEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfEventImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        // Event row id mapped to the list loadGames appends that event's games to.
        val _collectionGames: LongSparseArray<MutableList<GameWithLevels>> = LongSparseArray()
        // First pass only registers ids; the containsKey check keeps a single list per id if an id
        // repeats.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionGames.containsKey(_tmpKey)) {
            _collectionGames.put(_tmpKey, ArrayList())
          }
        }
        // Rewinds the statement so the second loop reads the same rows from the start; without it
        // step() would return false at once and the result would be empty.
        _stmt.reset()
        // Runs while this statement is still open on the same connection and fills the lists
        // registered above in place.
        loadGames(_connection, _collectionGames)
        val _result: MutableList<EventWithGames> = ArrayList()
        while (_stmt.step()) {
          val _item: EventWithGames
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEventId: Int
          // Integer columns are read as Long and narrowed with toInt to match the entity's Int
          // fields.
          _tmpEventId = _stmt.getLong(_columnIndexOfEventId).toInt()
          val _tmpEventType: Int
          _tmpEventType = _stmt.getLong(_columnIndexOfEventType).toInt()
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String
          _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          val _tmpWeekId: Int
          _tmpWeekId = _stmt.getLong(_columnIndexOfWeekId).toInt()
          val _tmpEventName: String
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
          val _tmpEventShortName: String
          _tmpEventShortName = _stmt.getText(_columnIndexOfEventShortName)
          val _tmpEventEmoji: String
          _tmpEventEmoji = _stmt.getText(_columnIndexOfEventEmoji)
          val _tmpEventImageUrl: String
          _tmpEventImageUrl = _stmt.getText(_columnIndexOfEventImageUrl)
          val _tmpEntity: EventEntity
          _tmpEntity = EventEntity(_tmpId,_tmpEventId,_tmpEventType,_tmpStartDate,_tmpEndDate,_tmpWeekId,_tmpEventName,_tmpEventShortName,_tmpEventEmoji,_tmpEventImageUrl)
          val _tmpGamesCollection: MutableList<GameWithLevels>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Cannot fail: the first pass registered every id this pass reads.
          _tmpGamesCollection = checkNotNull(_collectionGames[_tmpKey_1]) { "Required value was null." }
          // The event holds the very list loadGames filled, not a copy.
          _item = EventWithGames(_tmpEntity,_tmpGamesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and tree building as getAllEvents, but wrapped in LiveData that re-runs the whole
   * block whenever any of the six listed tables changes, so an edit to a cell or target also
   * refreshes observers; true runs each evaluation inside a transaction.
   */
  override fun getEventsLive(): LiveData<List<EventWithGames>> {
    val _sql: String = "SELECT * FROM events"
    return __db.invalidationTracker.createLiveData(arrayOf("level_target_scores",
        "level_target_items",
        "level_cells",
        "event_levels",
        "event_games",
        "events"), true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Body matches getAllEvents step for step: register ids, reset, loadGames, then build each
      // EventWithGames; a change to one needs the same change in the other.
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfWeekId: Int = getColumnIndexOrThrow(_stmt, "week_id")
        val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
        val _columnIndexOfEventShortName: Int = getColumnIndexOrThrow(_stmt, "event_short_name")
        val _columnIndexOfEventEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfEventImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _collectionGames: LongSparseArray<MutableList<GameWithLevels>> = LongSparseArray()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionGames.containsKey(_tmpKey)) {
            _collectionGames.put(_tmpKey, ArrayList())
          }
        }
        // Same rewind as in getAllEvents, required before the second pass.
        _stmt.reset()
        loadGames(_connection, _collectionGames)
        val _result: MutableList<EventWithGames> = ArrayList()
        while (_stmt.step()) {
          val _item: EventWithGames
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEventId: Int
          _tmpEventId = _stmt.getLong(_columnIndexOfEventId).toInt()
          val _tmpEventType: Int
          _tmpEventType = _stmt.getLong(_columnIndexOfEventType).toInt()
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String
          _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          val _tmpWeekId: Int
          _tmpWeekId = _stmt.getLong(_columnIndexOfWeekId).toInt()
          val _tmpEventName: String
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
          val _tmpEventShortName: String
          _tmpEventShortName = _stmt.getText(_columnIndexOfEventShortName)
          val _tmpEventEmoji: String
          _tmpEventEmoji = _stmt.getText(_columnIndexOfEventEmoji)
          val _tmpEventImageUrl: String
          _tmpEventImageUrl = _stmt.getText(_columnIndexOfEventImageUrl)
          val _tmpEntity: EventEntity
          _tmpEntity = EventEntity(_tmpId,_tmpEventId,_tmpEventType,_tmpStartDate,_tmpEndDate,_tmpWeekId,_tmpEventName,_tmpEventShortName,_tmpEventEmoji,_tmpEventImageUrl)
          val _tmpGamesCollection: MutableList<GameWithLevels>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpGamesCollection = checkNotNull(_collectionGames[_tmpKey_1]) { "Required value was null." }
          _item = EventWithGames(_tmpEntity,_tmpGamesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes only the events row whose id column equals eventId; an unknown id deletes nothing and
   * raises no error.
   */
  override suspend fun deleteEvent(eventId: Long) {
    val _sql: String = "DELETE FROM events WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind indexes start at 1, matching the single ? placeholder.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, eventId)
        // One step executes the DELETE; it yields no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills each list in _map with the games whose entity_id equals that key, an event row id, and
   * nests each game's levels through loadLevels, so one call loads everything below the given
   * events.
   */
  private fun loadGames(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<GameWithLevels>>) {
    // No keys to match; returning here also avoids building an empty IN () clause.
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one IN clause: fetch in smaller chunks
    if (_map.size() > 999) {
      // Splits the keys into batches of at most 999 and calls this method on each. true makes
      // every batch share the caller's list objects, so games land in the original lists; 2500
      // keys run as 999, 999 and 502.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        loadGames(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Explicit column list so the fixed indexes below can be used; entity_id links each game to
    // its event row.
    _stringBuilder.append("SELECT `id`,`entity_id`,`game_id`,`game_name`,`game_event_id` FROM `event_games` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    // Appends one ? per key, comma-separated: three keys give "?,?,?".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds keys in the map's own key order; the count matches the placeholders just appended.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // -1 would mean the column is absent, and the method then returns with every list left
      // empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions in the SELECT list above; reordering that list requires changing these numbers.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfEntityId: Int = 1
      val _columnIndexOfGameId: Int = 2
      val _columnIndexOfGameName: Int = 3
      val _columnIndexOfGameEventId: Int = 4
      // Game row id mapped to the levels of that game, filled by loadLevels.
      val _collectionLevels: LongSparseArray<MutableList<LevelWithTargets>> = LongSparseArray()
      while (_stmt.step()) {
        // Keyed by the game's own id (column 0), not its entity_id, because level rows point at
        // games.
        val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionLevels.containsKey(_tmpKey)) {
          _collectionLevels.put(_tmpKey, ArrayList())
        }
      }
      // Rewind before the second pass, as in getAllEvents; loadLevels runs in between on the same
      // connection.
      _stmt.reset()
      loadLevels(_connection, _collectionLevels)
      while (_stmt.step()) {
        val _tmpKey_1: Long
        _tmpKey_1 = _stmt.getLong(_itemKeyIndex)
        // Looks up the owning event's list; a row whose entity_id is not a key is skipped.
        val _tmpRelation: MutableList<GameWithLevels>? = _map[_tmpKey_1]
        if (_tmpRelation != null) {
          val _item_1: GameWithLevels
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEntityId: Long
          _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
          val _tmpGameId: Int
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId).toInt()
          val _tmpGameName: String
          _tmpGameName = _stmt.getText(_columnIndexOfGameName)
          val _tmpGameEventId: Int
          _tmpGameEventId = _stmt.getLong(_columnIndexOfGameEventId).toInt()
          val _tmpEntity: GameEntity
          _tmpEntity = GameEntity(_tmpId,_tmpEntityId,_tmpGameId,_tmpGameName,_tmpGameEventId)
          val _tmpLevelsCollection: MutableList<LevelWithTargets>
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          // Never null here: the first pass registered every game id.
          _tmpLevelsCollection = checkNotNull(_collectionLevels[_tmpKey_2]) { "Required value was null." }
          _item_1 = GameWithLevels(_tmpEntity,_tmpLevelsCollection)
          // Appends to the list the caller's EventWithGames holds, so the game appears there
          // without any return value.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each list in _map with the levels whose entity_id equals that key, a game row id, and
   * attaches each level's target score, target items and cells.
   */
  private fun loadLevels(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<LevelWithTargets>>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        loadLevels(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`level_id`,`level_name`,`level_body`,`level_mode`,`insert_item_in_blocks` FROM `event_levels` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfEntityId: Int = 1
      val _columnIndexOfLevelId: Int = 2
      val _columnIndexOfLevelName: Int = 3
      val _columnIndexOfLevelBody: Int = 4
      val _columnIndexOfLevelMode: Int = 5
      val _columnIndexOfShouldInsertItemsInBlocks: Int = 6
      // One target score per level, so this map holds a nullable entity instead of a list; each
      // level id starts as null and stays null if it has no score row.
      val _collectionTargetScore: LongSparseArray<TargetScoreEntity?> = LongSparseArray()
      val _collectionTargetItems: LongSparseArray<MutableList<TargetItemEntity>> = LongSparseArray()
      val _collectionCells: LongSparseArray<MutableList<LevelCellEntity>> = LongSparseArray()
      // Registers every level id in all three child maps during the same pass.
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
        _collectionTargetScore.put(_tmpKey, null)
        val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionTargetItems.containsKey(_tmpKey_1)) {
          _collectionTargetItems.put(_tmpKey_1, ArrayList())
        }
        val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionCells.containsKey(_tmpKey_2)) {
          _collectionCells.put(_tmpKey_2, ArrayList())
        }
      }
      _stmt.reset()
      // The three child loads share this connection and run before the second pass, so their maps
      // are complete when levels are built.
      loadTargetScores(_connection, _collectionTargetScore)
      loadTargetItems(_connection, _collectionTargetItems)
      loadLevelCells(_connection, _collectionCells)
      while (_stmt.step()) {
        val _tmpKey_3: Long
        // The level's entity_id, i.e. the game row id it belongs to.
        _tmpKey_3 = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<LevelWithTargets>? = _map[_tmpKey_3]
        if (_tmpRelation != null) {
          val _item_1: LevelWithTargets
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEntityId: Long
          _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
          val _tmpLevelId: Int
          _tmpLevelId = _stmt.getLong(_columnIndexOfLevelId).toInt()
          val _tmpLevelName: String
          _tmpLevelName = _stmt.getText(_columnIndexOfLevelName)
          val _tmpLevelBody: String
          _tmpLevelBody = _stmt.getText(_columnIndexOfLevelBody)
          val _tmpLevelMode: Int
          _tmpLevelMode = _stmt.getLong(_columnIndexOfLevelMode).toInt()
          val _tmpShouldInsertItemsInBlocks: Int
          _tmpShouldInsertItemsInBlocks = _stmt.getLong(_columnIndexOfShouldInsertItemsInBlocks).toInt()
          val _tmpEntity: LevelEntity
          _tmpEntity = LevelEntity(_tmpId,_tmpEntityId,_tmpLevelId,_tmpLevelName,_tmpLevelBody,_tmpLevelMode,_tmpShouldInsertItemsInBlocks)
          val _tmpTargetScore: TargetScoreEntity?
          val _tmpKey_4: Long
          _tmpKey_4 = _stmt.getLong(_columnIndexOfId)
          // Null when the level has no row in level_target_scores.
          _tmpTargetScore = _collectionTargetScore.get(_tmpKey_4)
          val _tmpTargetItemsCollection: MutableList<TargetItemEntity>
          val _tmpKey_5: Long
          _tmpKey_5 = _stmt.getLong(_columnIndexOfId)
          _tmpTargetItemsCollection = checkNotNull(_collectionTargetItems[_tmpKey_5]) { "Required value was null." }
          val _tmpCellsCollection: MutableList<LevelCellEntity>
          val _tmpKey_6: Long
          _tmpKey_6 = _stmt.getLong(_columnIndexOfId)
          // Target items and cells were registered for every level, so these lookups cannot fail;
          // a level with no such rows gets empty lists.
          _tmpCellsCollection = checkNotNull(_collectionCells[_tmpKey_6]) { "Required value was null." }
          _item_1 = LevelWithTargets(_tmpEntity,_tmpTargetScore,_tmpTargetItemsCollection,_tmpCellsCollection)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Leaf loader: fills each level id's list with its level_cells rows and loads nothing further.
   */
  private fun loadLevelCells(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<LevelCellEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        loadLevelCells(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`row`,`column`,`count`,`type`,`texture`,`color`,`frozen` FROM `level_cells` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions match the SELECT list; frozen at index 8 is read as an Int like the other cell
      // fields.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfEntityId: Int = 1
      val _columnIndexOfRow: Int = 2
      val _columnIndexOfCol: Int = 3
      val _columnIndexOfCount: Int = 4
      val _columnIndexOfType: Int = 5
      val _columnIndexOfTexture: Int = 6
      val _columnIndexOfColor: Int = 7
      val _columnIndexOfIsFrozen: Int = 8
      // Single pass: there are no deeper rows to register, so each row goes straight into its
      // level's list.
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<LevelCellEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: LevelCellEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEntityId: Long
          _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
          val _tmpRow: Int
          _tmpRow = _stmt.getLong(_columnIndexOfRow).toInt()
          val _tmpCol: Int
          _tmpCol = _stmt.getLong(_columnIndexOfCol).toInt()
          val _tmpCount: Int
          _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpTexture: Int
          _tmpTexture = _stmt.getLong(_columnIndexOfTexture).toInt()
          val _tmpColor: Int
          _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
          val _tmpIsFrozen: Int
          _tmpIsFrozen = _stmt.getLong(_columnIndexOfIsFrozen).toInt()
          _item_1 = LevelCellEntity(_tmpId,_tmpEntityId,_tmpRow,_tmpCol,_tmpCount,_tmpType,_tmpTexture,_tmpColor,_tmpIsFrozen)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Leaf loader for level_target_items, with the same batching and single pass as loadLevelCells.
   */
  private fun loadTargetItems(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<TargetItemEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        loadTargetItems(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`type`,`texture`,`color`,`target` FROM `level_target_items` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions match the SELECT list above.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfEntityId: Int = 1
      val _columnIndexOfType: Int = 2
      val _columnIndexOfTexture: Int = 3
      val _columnIndexOfColor: Int = 4
      val _columnIndexOfTarget: Int = 5
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<TargetItemEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: TargetItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEntityId: Long
          _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpTexture: Int
          _tmpTexture = _stmt.getLong(_columnIndexOfTexture).toInt()
          val _tmpColor: Int
          _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
          val _tmpTarget: Int
          _tmpTarget = _stmt.getLong(_columnIndexOfTarget).toInt()
          _item_1 = TargetItemEntity(_tmpId,_tmpEntityId,_tmpType,_tmpTexture,_tmpColor,_tmpTarget)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets each level id's value to its target score row; ids with no row keep the null they were
   * registered with.
   */
  private fun loadTargetScores(_connection: SQLiteConnection, _map: LongSparseArray<TargetScoreEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // false: each batch starts with null values, and its results are copied back into _map
      // afterwards, because this loader replaces values instead of appending to shared lists.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadTargetScores(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`target_score` FROM `level_target_scores` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfEntityId: Int = 1
      val _columnIndexOfTargetScore: Int = 2
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // containsKey instead of a null check, because every registered value is still null at
        // this point.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: TargetScoreEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEntityId: Long
          _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
          val _tmpTargetScore: Int
          _tmpTargetScore = _stmt.getLong(_columnIndexOfTargetScore).toInt()
          _item_1 = TargetScoreEntity(_tmpId,_tmpEntityId,_tmpTargetScore)
          // Overwrites, so if a level has several score rows the last one read is kept.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Both lists are empty: nothing is registered here for auto-migration or type conversion.
   */
  public companion object {
    public fun getAutoMigrationSpecs(): List<KClass<*>> = emptyList()

    public fun typeConverters(): List<KClass<*>> = emptyList()
  }
}
