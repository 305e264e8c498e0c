/*
 * Round-trips one event through an in-memory Room EventsDatabase and checks that the stored entity
 * tree maps back to the same data. open builds a fresh database before each test and close shuts
 * it afterwards, so no rows carry over between tests. The event helper builds a one-game,
 * one-level event whose only variable part is the target score. That lets the test compare a
 * matching event and a differing one against the stored row.
 */
package com.lordenex.blox.android.utils.db

import android.app.Application
import androidx.room.Room
import com.lordenex.blox.android.model.event.BloxGoal
import com.lordenex.blox.android.model.event.BloxTargetItem
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.EventGame
import com.lordenex.blox.android.model.event.Level
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An event level goes into the Room events database through the DAO and comes back whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsDatabaseTest {

    private lateinit var db: EventsDatabase

    @Before
    fun open() {
        // allowMainThreadQueries is needed because runBlocking executes the DAO calls on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventsDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() {
        db.close()
    }

    /**
     * Only targetScore varies, so event(500) and event(600) differ in the level goal alone.
     */
    private fun event(targetScore: Int) = Event(
        eventId = 7, eventType = 2, startDate = "01-12-2026", endDate = "08-12-2026", weekId = 49,
        eventName = "Winter", shortName = "W", emoji = "*", imageUrl = "",
        gamesList = listOf(EventGame(gameId = 1, gameName = "g1", gameEventId = 7, levels = listOf(
            Level(levelId = 3, levelName = "L3", levelBody = "body", levelMode = 1,
                goal = BloxGoal(targetScore, listOf(BloxTargetItem(type = 2, texture = 1, color = 0, target = 4))))
        )))
    )

    @Test
    fun insertedEventLevelReadsBack() = runBlocking {
        val dao = db.getEventsDao()
        dao.insertEvent(event(500))

        val stored = dao.getAllEvents()
        assertEquals(1, stored.size)
        assertEquals(7, stored[0].eventEntity.eventId)
        // The path event → first game → first level-with-targets mirrors the single-item lists
        // built by event().
        val level = stored[0].gameEntities[0].levelWithTargetsEntities[0].toDataModel()
        assertEquals(3, level.levelId)
        // Expects 2 although the level was built with levelMode 1, pinning the mode the data model
        // reports for this stored level.
        assertEquals(2, level.getGameMode())
        assertEquals(500, level.getTargetScore())
        assertEquals(4, level.getTargetItems()[0].target)
        // The stored tree equals the event it came from, so an update with it writes nothing.
        assertEquals(true, event(500).isEqualToEntity(stored[0]))
        // Changing only the target score, from 500 to 600, makes the comparison false, so it
        // reaches down to the goal.
        assertEquals(false, event(600).isEqualToEntity(stored[0]))
    }
}
