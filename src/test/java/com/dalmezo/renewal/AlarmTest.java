/*
 * Tests ActAlarm when it is started with alarm extras. They check the two times shown, the ringing
 * and vibration, confirmation by code or by button, dialing, and the report of a missed check as
 * the server's dailyChecks records it.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.dalmezo.renewal.activity.ActAlarm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AlarmTest extends HostedCase {

    /**
     * Extras are given as name/value pairs. The first time is in the morning and the second in the
     * evening, so the tests check both AM/PM markers.
     */
    private ActAlarm alarm(String method, String retry) {
        return start(ActAlarm.class, "checktime", "09:05:30", "checktime2", "21:40:00", "retry", retry,
                "telephone", "01012345678", "password", "1234", "method", method, "volume", "7");
    }

    @Test
    public void showsBothTimesRingsAndTheRightCodeConfirms() {
        ActAlarm alarm = alarm("password", "0");
        // hh:mm drops the seconds, and 21:40:00 reads 09:40, so only the marker tells morning (오전)
        // from afternoon (오후).
        assertEquals("09:05", alarm.tvTime.getText().toString());
        assertEquals("오전", alarm.tvAmPm.getText().toString());
        assertEquals("09:40", alarm.tvTime2.getText().toString());
        assertEquals("오후", alarm.tvAmPm2.getText().toString());
        assertTrue(alarm.mediaPlayer.isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, alarm.otp_view.getVisibility());
        assertEquals(View.GONE, alarm.btnCancellation.getVisibility());

        alarm.otp_view.setText("4321");
        // A wrong four-digit code clears the field, shows a toast and sends nothing.
        assertEquals("", alarm.otp_view.getText().toString());
        assertEquals(app.getString(R.string.dailycheck_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        alarm.otp_view.setText("1234");
        // This is checked before any waiting because the stop happens at once, while finishing is
        // awaited with waitFor.
        assertFalse("sound and vibration stop at once", shadowOf(vibrator).isVibrating());
        assertTrue(Host.waitFor(alarm::isFinishing));
        assertEquals("[done]", server.dailyChecks.toString());
    }

    @Test
    public void withoutAPasswordTheButtonConfirmsAndThePhoneIconDials() {
        ActAlarm alarm = alarm("button", "0");
        assertEquals(View.GONE, alarm.otp_view.getVisibility());
        alarm.phone.performClick();
        // The phone icon opens a dial screen filled with the telephone extra rather than placing
        // the call.
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());

        alarm.btnCancellation.performClick();
        assertTrue(Host.waitFor(alarm::isFinishing));
        assertEquals("[done]", server.dailyChecks.toString());
    }

    @Test
    public void unansweredForThirtySecondsReportsTheMissFromTheSecondRetry() {
        ActAlarm first = alarm("button", "1");
        // Thirty seconds on the main looper's clock is the unanswered timeout; with retry 1 the
        // alarm closes without sending a request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(first.isFinishing());
        assertTrue(server.requests.isEmpty());

        ActAlarm second = alarm("button", "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(Host.waitFor(second::isFinishing));
        // Only the alarm with retry 2 reports the miss, and it reports it as fail.
        assertEquals("[fail]", server.dailyChecks.toString());
    }
}
