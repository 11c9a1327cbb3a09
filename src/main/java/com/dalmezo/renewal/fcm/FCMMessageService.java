/*
 * Receives Firebase Cloud Messaging messages and turns them into screens or system notifications.
 * A data payload is dispatched on its "control" value: "dailyCheck", "quiz" and "report" each open
 * their own activity with a copy of the payload, but only when all the keys that branch checks for
 * are present, and "message" posts a notification. A notification payload is always shown through
 * showNotification as well. onNewToken stores a refreshed token in shared preferences and sends it
 * to the server. showNotification caches the NotificationManager in a field and posts every
 * notification under the same id, so each one replaces the last.
 */
package com.dalmezo.renewal.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;
import com.dalmezo.renewal.activity.ActAlarm;
import com.dalmezo.renewal.activity.ActMain;
import com.dalmezo.renewal.activity.ActQuiz;
import com.dalmezo.renewal.activity.ActReport;

import app.network.api.ApiClient;
import app.prefs.PrefsHolder;
import app.prefs.SyncCallback;

import java.util.HashMap;
import java.util.Map;

public class FCMMessageService extends FirebaseMessagingService {

    public NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // An empty data map skips dispatch entirely, but the notification part below is still
        // handled.
        if (remoteMessage.getData().size() > 0) {
            // only the keys are logged, the payload may carry a password
            Log.d("aaaaa", "Message data payload: " + remoteMessage.getData().keySet());

            Intent intent;
            Map<String, String> params = remoteMessage.getData();
            // A payload without "control", or with a value none of the branches match, is dropped
            // without any log or notification.
            if (params.containsKey("control")) {
                String control = params.get("control");

                if ("dailyCheck".equals(control)) {
                    // All six keys must be present; if any one is missing, nothing is shown and
                    // there is no fallback.
                    if (params.containsKey("checktime") && params.containsKey("checktime2")
                            && params.containsKey("retry") && params.containsKey("telephone")
                            && params.containsKey("password") && params.containsKey("method")) {
                        //안부확인 push
                        intent = new Intent(this, ActAlarm.class);
                        // The map is copied into a HashMap so that it goes through putExtra as a
                        // Serializable.
                        intent.putExtra("data", new HashMap<>(params));
                        // NEW_TASK is required to start an activity from a service context, and
                        // CLEAR_TASK empties that task so the started screen is the only activity
                        // in it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else if ("quiz".equals(control)) {
                    //퀴즈 push
                    if (params.containsKey("question") && params.containsKey("answers")
                            && params.containsKey("correct") && params.containsKey("count")
                            && params.containsKey("type")) {
                        intent = new Intent(this, ActQuiz.class);
                        intent.putExtra("data", new HashMap<>(params));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else if ("report".equals(control)) {
                    //리포트 push
                    if (params.containsKey("response")) {
                        intent = new Intent(this, ActReport.class);
                        intent.putExtra("data", new HashMap<>(params));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } else if ("message".equals(control)) {
                    //메시지 push
                    showNotification(params.get("body"));
                }
            }
        }

        // A message with both a "message" data payload and a notification part posts twice, and
        // the second notify under id 0 replaces the first.
        if (remoteMessage.getNotification() != null) {
            Log.d("aaaaa", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("aaaaa", "Refreshed token");

        // The preferences handle is created lazily in the "FCM" file if nothing has set it yet.
        if (PrefsHolder.prefs == null) {
            PrefsHolder.prefs = App.instance.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = PrefsHolder.prefs.edit();
        editor.putString("token", token);
        // commit writes synchronously, so the token is stored before the server request below is
        // queued.
        editor.commit();

        HashMap<String, String> params = new HashMap<>();
        params.put("app_token", token);
        // getInstance is called before ApiClient.authApi is read.
        ApiClient.getInstance();
        // The token is sent under the "app_token" key, and the response goes to a SyncCallback
        // built with this service.
        ApiClient.authApi.editProfile(params).enqueue(new SyncCallback(this));
    }

    public final void resFCMToken() {
        Log.d("aaaaa", "resFCMToken");
    }

    public final void showNotification(String msg) {

        // The manager is fetched once and reused on later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only the first time; Android keeps a channel's settings once
            // it is created, so changing the importance or vibration here has no effect on a
            // channel that already exists.
            if (notificationManager.getNotificationChannel("dalmezo_foreground_channel_id3") == null) {
                CharSequence name = getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel("dalmezo_foreground_channel_id3", name, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent notificationIntent = new Intent(this, ActMain.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse and update one
        // PendingIntent that opens the main screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "dalmezo_foreground_channel_id3");
        } else {
            // Before Android O, the priority set below is used instead of a channel.
            builder = new Notification.Builder(this);
        }

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL);

        // With public visibility, the full text is shown on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // Because the id is fixed at 0, only the latest notification is ever visible.
        notificationManager.notify(0, builder.build());
    }
}
