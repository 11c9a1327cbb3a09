/*
 * Tests the push service. Data messages whose control is dailyCheck, quiz or report start
 * ActAlarm, ActQuiz or ActReport in a new task, with the payload as a HashMap "data" extra. A
 * payload missing any field checked here starts nothing and posts no notification. A message
 * control or a notification body posts a notification that opens ActMain. A new token is saved to
 * the "FCM" preferences and posted to the server.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalmezo.renewal.activity.ActAlarm;
import com.dalmezo.renewal.activity.ActMain;
import com.dalmezo.renewal.activity.ActQuiz;
import com.dalmezo.renewal.activity.ActReport;
import com.dalmezo.renewal.fcm.FCMMessageService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class PushTest extends HostedCase {

    private FCMMessageService service;

    @Before
    public void createService() {
        // Only created, not bound; tests call onMessageReceived and onNewToken directly.
        service = Robolectric.buildService(FCMMessageService.class).create().get();
    }

    /**
     * Pairs up the arguments as key, value; an odd count throws at i + 1. For example ("control",
     * "report", "response", "80") gives {control=report, response=80}. A null body makes a
     * data-only message.
     */
    private Intent deliver(String body, String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data, body));
        // Returns the activity the service started, or null when it started none.
        return Host.nextStarted();
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0, or null when none was posted.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void eachControlOpensItsScreenWithThePayload() {
        Intent alarm = deliver(null, "control", "dailyCheck", "checktime", "09:00:00", "checktime2", "18:00:00",
                "retry", "0", "telephone", "0101", "password", "1234", "method", "password");
        assertEquals(ActAlarm.class.getName(), alarm.getComponent().getClassName());
        assertEquals("09:00:00", ((HashMap<?, ?>) alarm.getSerializableExtra("data")).get("checktime"));
        // A service has no activity task of its own, so the start needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent quiz = deliver(null, "control", "quiz", "question", "q", "answers", "a|b", "correct", "1", "count", "30", "type", "multiple");
        assertEquals(ActQuiz.class.getName(), quiz.getComponent().getClassName());

        Intent report = deliver(null, "control", "report", "response", "80");
        assertEquals(ActReport.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void incompletePayloadsOpenNothing() {
        // The same dailyCheck payload as above but without checktime2.
        assertNull(deliver(null, "control", "dailyCheck", "checktime", "09:00:00", "retry", "0", "telephone", "0101",
                "password", "1234", "method", "password"));
        // The quiz payload lacks its type.
        assertNull(deliver(null, "control", "quiz", "question", "q", "answers", "a|b", "correct", "1", "count", "30"));
        // Report without its response value.
        assertNull(deliver(null, "control", "report"));
        // No control key at all, only a stray field.
        assertNull(deliver(null, "checktime", "09:00:00"));
        // None of the incomplete payloads posts a notification either.
        assertNull(lastNotification());
    }

    @Test
    public void messagesAndNotificationsAreShownAndOpenTheMainScreen() {
        // The message control shows its body text as a notification.
        deliver(null, "control", "message", "body", "오늘도 좋은 하루 되세요");
        Notification message = lastNotification();
        assertEquals("오늘도 좋은 하루 되세요", message.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the main screen.
        Intent opens = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(ActMain.class.getName(), opens.getComponent().getClassName());

        // A plain notification body with no control key is shown as well.
        deliver("공지가 있습니다", "other", "x");
        assertEquals("공지가 있습니다", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsKeptAndSentToTheServer() {
        // The token is stored in the "FCM" preferences under "token", then sent on.
        service.onNewToken("token-1");
        assertEquals("token-1", app.getSharedPreferences("FCM", Context.MODE_PRIVATE).getString("token", null));
        // The upload is asynchronous, so the test waits for the server to see the token; it
        // arrives as exactly one POST.
        assertTrue(Host.waitFor(() -> "token-1".equals(server.appToken)));
        assertEquals("[POST /auth/edit.json]", server.requests.toString());
    }
}
