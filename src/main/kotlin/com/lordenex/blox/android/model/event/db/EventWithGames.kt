/*
 * Holds one event row as Room loads it together with its games, and converts that tree into an
 * Event. Room fills gameEntities with every game row whose event-id column matches the event's id
 * column, and loads each one as a GameWithLevels with its own levels.
 */
package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity

data class EventWithGames(
    @Embedded
    val eventEntity: EventEntity,
    @Relation(
        entity = GameEntity::class,
        parentColumn = EventEntity.Constants.COL_EVENT_ID,
        entityColumn = GameEntity.Constants.COL_GAME_EVENT_ID
    )
    val gameEntities: List<GameWithLevels>
) {
    fun toDataModel(): Event {
        val games = gameEntities.map { it.toDataModel() }
        // Games are converted first. The first five arguments are positional, so their order must
        // match Event's constructor parameters.
        return Event(
            eventEntity.id,
            eventEntity.eventId,
            eventEntity.eventType,
            eventEntity.startDate,
            eventEntity.endDate,
            weekId = eventEntity.weekId,
            eventName = eventEntity.eventName,
            shortName = eventEntity.eventShortName,
            emoji = eventEntity.eventEmoji,
            imageUrl = eventEntity.eventImageUrl,
            gamesList = games
        )
    }
}
