/*
 * Runs as a WorkManager job that hands rescheduling to RemindersHandler.scheduleNextTasks; any
 * exception becomes Result.failure, so WorkManager does not retry that run.
 */
package com.fendevik.support.reminders

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import androidx.work.Worker

internal class PeriodicWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d("Notifik", "PeriodicWorker")
        return try {
            RemindersHandler.scheduleNextTasks(appContext)
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}
