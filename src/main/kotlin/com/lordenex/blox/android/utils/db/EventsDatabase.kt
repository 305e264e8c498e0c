/*
 * Declares the Room database for event data and exposes its EventRepository. It keeps a single
 * instance per process, built on the first getDatabase call from the application context and
 * stored under the name game_events_db.
 */
package com.lordenex.blox.android.utils.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.event.EventRepository

abstract class EventsDatabase : RoomDatabase() {
    abstract fun getEventsDao(): EventRepository

    companion object {
        /**
         * Volatile so that an unlocked read on one thread sees an instance another thread has
         * already published.
         */
        @Volatile
        private var INSTANCE: EventsDatabase? = null

        // Double-checked locking so only one database instance is ever built.
        fun getDatabase(context: Context): EventsDatabase {
            return INSTANCE ?: synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        EventsDatabase::class.java,
                        "game_events_db"
                    ).build()
                    INSTANCE = instance
                }
                instance
            }
        }
    }
}
