/*
 * Declares the events data access: single-row inserts for an event, its games and levels, blocking
 * bulk inserts for level cells, target scores and target items, and reads and deletes of events
 * with their games. The three methods that take whole Event models pass them on to saveEventList,
 * saveEventTree and mergeEventGames.
 */
package app.event

import androidx.lifecycle.LiveData
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity

/**
 * The events DAO (EventsDatabase.getEventsDao). Plain inserts return the new row id; the event
 * inserts below insert a whole tree and the Room implementation runs each one in a transaction.
 */
interface EventRepository {
    suspend fun insertEventEntity(event: EventEntity): Long

    suspend fun insertGameEntity(game: GameEntity): Long

    suspend fun insertLevel(level: LevelEntity): Long

    /**
     * These three inserts do not suspend, so they block whichever thread calls them.
     */
    fun insertLevelCells(levelCells: List<LevelCellEntity>)

    fun insertTargetScore(targetScore: TargetScoreEntity)

    fun insertTargetItems(targetItems: List<TargetItemEntity>)

    suspend fun insertEvents(events: List<Event>) {
        saveEventList(events)
    }

    suspend fun insertEvent(event: Event) {
        saveEventTree(event)
    }

    /**
     * Both the incoming Event model and the stored EventWithGames are handed to mergeEventGames.
     */
    suspend fun updateGameEvent(event: Event, eventWithGames: EventWithGames) {
        mergeEventGames(event, eventWithGames)
    }

    suspend fun getAllEvents(): List<EventWithGames>

    /**
     * Returns at once; the list arrives later through LiveData, which Room re-queries when the
     * tables it reads change.
     */
    fun getEventsLive(): LiveData<List<EventWithGames>>

    suspend fun deleteEvent(eventId: Long)
}
