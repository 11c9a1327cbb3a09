package app.alarm.ui;

import com.dalmezo.renewal.activity.ActAlarm;

import app.network.BaseCallback;
import e.g.c.r;

/**
 * Hands a successful response, which must be an r, to ActAlarm.finishAfterRequest.
 */
public class AlarmCallbackB extends BaseCallback {
    public final ActAlarm alarm;

    public AlarmCallbackB(ActAlarm alarm) {
        super(true);
        this.alarm = alarm;
    }

    @Override
    public void onSuccess(Object json) {
        r jsonObject = (r) json;
        ActAlarm.finishAfterRequest(alarm, jsonObject);
    }
}
