/*
 * Writes events and their nested games, levels, level cells and targets through an
 * EventRepository. saveEventTree turns an Event into entities and inserts them parent first,
 * giving each child the id returned for its parent. mergeEventGames compares an incoming event
 * with its stored copy and, for the event cached by BloxUserManager, keeps the stored level at the
 * cached index before calling insertEvent.
 */
package app.event

import com.lordenex.blox.android.managers.BloxUserManager
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.EventGame
import com.lordenex.blox.android.model.event.Level
import com.lordenex.blox.android.model.event.db.EventWithGames

suspend fun insertEvent(repo: EventRepository, event: Event) {
    repo.saveEventTree(event)
}

suspend fun insertEvents(repo: EventRepository, events: List<Event>) {
    repo.saveEventList(events)
}

/** Merges [event] with the stored [games]; saves only if they differ. */
suspend fun updateEvent(repo: EventRepository, event: Event, games: EventWithGames) {
    repo.mergeEventGames(event, games)
}

/**
 * Order matters: the event, then each game, then each level is inserted before its children,
 * because the children need the id returned for that parent.
 */
suspend fun EventRepository.saveEventTree(event: Event) {
    val eventWithGames = event.toEntity()
    val eventId = this.insertEventEntity(eventWithGames.eventEntity)
    eventWithGames.gameEntities.forEach { gameEntityWithLevelTargetEntities ->
        gameEntityWithLevelTargetEntities.gameEntity.eventEntityId=eventId
        val gameId = this.insertGameEntity(gameEntityWithLevelTargetEntities.gameEntity)
        gameEntityWithLevelTargetEntities.levelWithTargetsEntities.forEach { levelWithTargetsEntity ->
            levelWithTargetsEntity.levelEntity.gameEntityId = gameId
            val levelId = this.insertLevel(levelWithTargetsEntity.levelEntity)
            levelWithTargetsEntity.levelCellEntities.forEach {
                it.levelEntityId = levelId
            }
            this.insertLevelCells(levelWithTargetsEntity.levelCellEntities)
            // Target items and the target score are optional; when they are null, nothing is
            // written for them.
            levelWithTargetsEntity.targetItemEntities?.forEach {
                it.levelEntityId = levelId
            }
            levelWithTargetsEntity.targetItemEntities?.let {
                this.insertTargetItems(it)
            }
            levelWithTargetsEntity.targetScoreEntity?.levelEntityId=levelId
            levelWithTargetsEntity.targetScoreEntity?.let { this.insertTargetScore(it) }
        }
    }
}

/**
 * Calls the repository's insertEvent once per event in list order; an empty list writes nothing.
 */
suspend fun EventRepository.saveEventList(list: List<Event>){
    list.forEach { event ->
        this.insertEvent(event)
    }
}


suspend fun EventRepository.mergeEventGames(event: Event, eventWithGames: EventWithGames) {

    if(event.isEqualToEntity(eventWithGames))
        return

    val newEventId = event.eventId
    // Stored level state is kept only when both the id and the type match the cached event.
    val isGoodEventType = newEventId==BloxUserManager.getCachedEventId() && event.eventType==BloxUserManager.getCachedEventType()
    val newGameList = mutableListOf<EventGame?>()
    event.gamesList.forEach { newEventGame ->
        val cachedEventWithGame = eventWithGames.gameEntities.find { cachedEventGameWithLevels ->
            newEventGame!=null && cachedEventGameWithLevels.gameEntity.gameId==newEventGame.gameId
        }
        if (cachedEventWithGame!=null && newEventGame!=null && isGoodEventType) {
            // Keep the stored state of the cached level of the current event
            val isPlayedEvent = cachedEventWithGame.levelWithTargetsEntities.getOrNull(BloxUserManager.getCachedEventLevelIndex())
            isPlayedEvent?.let { cachedLevelWithTarget ->
                newEventGame.levels = newEventGame.levels.mapIndexed { index: Int, eventLevel: Level ->
                    if(index==BloxUserManager.getCachedEventLevelIndex())
                        cachedLevelWithTarget.toDataModel()
                    else
                        eventLevel
                }
            }
        }
        // Null games and games with no stored match are added unchanged.
        newGameList.add(newEventGame)
    }
    event.gamesList = newGameList
    this.insertEvent(event)
}
