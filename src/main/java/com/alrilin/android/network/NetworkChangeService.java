/*
 * A JobService that runs the same sync steps as NetworkChangeReceiver, using the service itself as
 * the context. With setup finished and a network connected, it syncs right away when a user id
 * exists. Otherwise it runs SuperActivity.BackgroundTask first and syncs from its callback on
 * success. A sync fetches data through AlrilinApplication, then posts UPDATE_STATS_LAYER with
 * false if no pending score stamps remain, or calls sendPendingScores otherwise.
 */
package com.alrilin.android.network;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.util.Date;

import app.links.WebUrls;

import app.utils.AppConstants;
import app.utils.EventBus;

public class NetworkChangeService extends JobService {
    
    @Override
    public boolean onStartJob(JobParameters params) {
        
        // Does nothing unless player setup has finished and a network is connected. Either way the
        // job returns false.
        if (PlayerManager.getInstance().isFinishedSetup()) {
            if (WebUrls.isNetworkConnected(this)) {
                // With no user id, the sync moves into the task's callback; the task is built with
                // a null first argument and false, as in the receiver.
                if (!UserManager.getInstance().hasUserId()) {
                    SuperActivity.BackgroundTask mTask
                            = new SuperActivity.BackgroundTask(null, false,
                                                               (taskId, success) -> {
                                                                   
                                                                   // A failed task skips both the fetch and the score
                                                                   // handling, and nothing here retries it.
                                                                   if (!success) {
                                                                       return;
                                                                   }
                                                                   
                                                                   ((AlrilinApplication) getApplicationContext()).fetchDataForActivity(
                                                                           null);
                                                                   
                                                                   // With zero pending stamps, only the
                                                                   // UPDATE_STATS_LAYER event is posted; any stamps
                                                                   // lead to sendPendingScores instead of the event.
                                                                   if (PlayerManager.getInstance().getPendingScoreStamps2().size()
                                                                           == 0) {
                                                                       EventBus.getInstance().post(
                                                                               EventBus.BusEvent.UPDATE_STATS_LAYER,
                                                                               false);
                                                                   } else {
                                                                       PlayerManager.getInstance().sendPendingScores();
                                                                   }
                                                                   
                                                               });
                    mTask.execute();
                } else {
                    ((AlrilinApplication) getApplicationContext()).fetchDataForActivity(
                            null);
                    if (PlayerManager.getInstance().getPendingScoreStamps2().size()
                            == 0) {
                        EventBus.getInstance().post(
                                EventBus.BusEvent.UPDATE_STATS_LAYER, false);
                    } else {
                        PlayerManager.getInstance().sendPendingScores();
                    }
                }
                // This sits outside both branches, so it is recorded on every connected run,
                // including when the background task fails.
                AppConstants.lastSyncTime = new Date().getTime();
            }
        }
        
        // Returning false tells JobScheduler the job is done once this method returns.
        return false;
    }
    
    @Override
    public boolean onStopJob(JobParameters params) {
        // Under the JobService contract, returning false here means the job is not rescheduled if
        // the system stops it.
        return false;
    }
}
