/*
 * Fetches push messages for the logged-in user each time the service is started and shows each one
 * as a status-bar notification. onCreate prepares one notification builder with an icon and the
 * default sound. onStart runs the getData task. Its success callback parses the response into
 * PushMsg items and passes each one to showNotification. The builder is shared and reused for
 * every message, so each call overwrites its time, title and ticker before building.
 */
package com.evterix.doctor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evterix.doctor.R;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.PushMsg;
import com.evterix.doctor.ui.activity.EmptyActivity;

import java.util.List;

public class PushMessageService extends Service {
    public static final String ACTION = PushMessageService.class.getName() + "_ACTION";
    private NotificationManager mManager;
    private Notification.Builder builder;

    /**
     * Posts the user's parameters to the push-message endpoint. The start and failure callbacks do
     * nothing, so a failed request shows no notification.
     */
    private Runnable getData = new Runnable() {
        @Override
        public void run() {
            Params p = new Params();
            p.setUser();
            p.post("http://203.0.113.10/app/pushmsg.do", new Params.ReHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(NetEntity entity) {
                    // Each parsed item becomes one notification; an empty list shows none.
                    List<PushMsg> list = entity.toList(PushMsg.class);
                    for (PushMsg msg : list)
                        showNotification(msg);
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    };

    @Override
    public void onCreate() {
        initNotifiManager();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        getData.run();
    }

    private void initNotifiManager() {
        mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_launcher;
        // Built once here and reused by every showNotification call. The service lifecycle runs
        // onCreate before onStart, so the builder exists before any message arrives.
        builder = new Notification.Builder(this);
        builder.setSmallIcon(icon);
        builder.setDefaults(Notification.DEFAULT_SOUND);


    }


    private void showNotification(PushMsg mNotice) {

        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(mNotice.getMessage());
        builder.setTicker(mNotice.getMessage());

        Intent i = new Intent(this, EmptyActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time instead
        // of creating a new one per message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification mNotification = builder.getNotification();
        // Assigning the flags replaces any flags the builder set with auto-cancel alone, so
        // tapping the notification removes it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // Every notification is posted under id 0, so each one replaces the previous one; when a
        // response holds several messages, only the last stays visible.
        mManager.notify(0, mNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

}
