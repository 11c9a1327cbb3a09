package app.alarm.ui;

import com.dalmezo.renewal.activity.ActAlarm;

import app.network.BaseCallback;
import e.g.c.r;

/**
 * Hands a successful response, which must be an r, to ActAlarm.finishAfterTimeout.
 */
public class AlarmCallbackA extends BaseCallback {
    public final ActAlarm alarm;

    public AlarmCallbackA(ActAlarm alarm) {
        super(true);
        this.alarm = alarm;
    }

    @Override
    public void onSuccess(Object j) {
        r json = (r) j;
        ActAlarm.finishAfterTimeout(this.alarm, json);
    }
}
