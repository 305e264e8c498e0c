/*
 * On each broadcast, syncs data when player setup has finished and a network is connected. If no
 * user id exists yet, it first runs SuperActivity.BackgroundTask and syncs from the task's
 * callback only on success; otherwise it syncs right away. A sync asks the application to fetch
 * data. It then posts UPDATE_STATS_LAYER with false when no pending score stamps remain, or sends
 * the pending scores instead. NetworkChangeService repeats the same steps.
 */
package com.alrilin.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.util.Date;

import app.links.WebUrls;

import app.utils.AppConstants;
import app.utils.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        new Date().getTime();
        
        if (PlayerManager.getInstance().isFinishedSetup()) {
            if (WebUrls.isNetworkConnected(context)) {
                // Without a user id, the fetch waits on the background task, whose callback
                // reports whether the task succeeded.
                if (!UserManager.getInstance().hasUserId()) {
                    SuperActivity.BackgroundTask mTask
                            = new SuperActivity.BackgroundTask(null, false,
                                                               (taskId, success) -> {
                                                                   
                                                                   // Checks the captured receiver context before its
                                                                   // application context is cast to AlrilinApplication.
                                                                   if (success && context != null) {
                                                                       ((AlrilinApplication) context.getApplicationContext()).fetchDataForActivity(
                                                                               null);
                                                                       
                                                                       // An empty pending list leads only to the
                                                                       // UPDATE_STATS_LAYER post with false; otherwise
                                                                       // sendPendingScores is called in place of the post.
                                                                       if (PlayerManager.getInstance().getPendingScoreStamps2().size()
                                                                               == 0) {
                                                                           EventBus.getInstance().post(
                                                                                   EventBus.BusEvent.UPDATE_STATS_LAYER,
                                                                                   false);
                                                                       } else {
                                                                           PlayerManager.getInstance().sendPendingScores();
                                                                       }
                                                                   }
                                                                   
                                                               });
                    mTask.execute();
                } else {
                    ((AlrilinApplication) context.getApplicationContext()).fetchDataForActivity(
                            null);
                    
                    if (PlayerManager.getInstance().getPendingScoreStamps2().size()
                            == 0) {
                        EventBus.getInstance().post(
                                EventBus.BusEvent.UPDATE_STATS_LAYER, false);
                    } else {
                        PlayerManager.getInstance().sendPendingScores();
                    }
                }
                // Set in both branches once the work is dispatched, even when the background
                // task's callback reports failure and skips the fetch.
                AppConstants.lastSyncTime = new Date().getTime();
                
            }
        }
        
    }
}
